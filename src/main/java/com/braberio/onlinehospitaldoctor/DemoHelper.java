package com.braberio.onlinehospitaldoctor;

import android.content.Context;

import com.braberio.onlinehospitaldoctor.db.DemoDBManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;

/**
 * Chat glue over the Hyphenate client: sign-in state, sign-out, the cached contact list and the
 * current user's profile. MyApplication calls init once.
 */
public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private Map<String, EaseUser> contactList;
    private String currentUserName;
    private final DemoModel demoModel = new DemoModel();
    private final UserProfileManager userProfileManager = new UserProfileManager();

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Signs out of chat and drops the cached contacts; callback (may be null) answers the sign-out.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        contactList = null;
        currentUserName = null;
        demoModel.setContactSynced(false);
        DemoDBManager.getInstance().closeDB();
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** The contacts in memory, first read from the local store. */
    public Map<String, EaseUser> getContactList() {
        if (contactList == null) {
            contactList = DemoDBManager.getInstance().getContactList();
        }
        return contactList;
    }

    public void setContactList(Map<String, EaseUser> contactList) {
        this.contactList = contactList;
    }

    public DemoModel getModel() {
        return demoModel;
    }

    /** No contact-sync listeners are registered in this app, so there is no one to tell. */
    public void notifyContactsSyncListener(boolean success) {
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void setCurrentUserName(String username) {
        this.currentUserName = username;
    }

    /** Chat settings of the signed-in user. */
    public static class DemoModel {
        private boolean contactSynced;

        public void setContactSynced(boolean synced) {
            this.contactSynced = synced;
        }
    }

    /** The signed-in user's chat nick and avatar. */
    public static class UserProfileManager {
        private String nickName;
        private String avatar;

        public void updateCurrentUserNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCurrentUserAvatar(String avatar) {
            this.avatar = avatar;
        }

        /** The profile comes from the doctor's own info here; there is no chat profile server to ask. */
        public void asyncGetCurrentUserInfo() {
        }
    }
}
