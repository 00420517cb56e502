package com.braberio.onlinehospitaldoctor;

import android.content.Context;

import com.braberio.onlinehospitaldoctor.db.DemoDBManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;

/**
 * Chat glue over the Hyphenate client: sign-in state, sign-out, the cached contact list and the
 * current user's profile. MyApplication calls init once; init makes this the EaseUI profile
 * provider, so EaseUserUtils.getUserInfo finds the signed-in doctor, the saved contacts, and a bare
 * user (no nick, no avatar) for anyone else.
 */
public class DemoHelper {

    private static DemoHelper instance;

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
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    private EaseUser getUserInfo(String username) {
        if (username.equals(currentUserName)) {
            return userProfileManager.getCurrentUserInfo(username);
        }
        EaseUser user = getContactList().get(username);
        if (user == null) {
            user = new EaseUser(username);
        }
        return user;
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

        EaseUser getCurrentUserInfo(String username) {
            EaseUser user = new EaseUser(username);
            user.setNick(nickName);
            user.setAvatar(avatar);
            return user;
        }

        /** The profile comes from the doctor's own info here; there is no chat profile server to ask. */
        public void asyncGetCurrentUserInfo() {
        }
    }
}
