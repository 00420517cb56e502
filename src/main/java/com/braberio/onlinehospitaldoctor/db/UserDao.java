package com.braberio.onlinehospitaldoctor.db;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * Contact access for the chat screens, over DemoDBManager's store.
 */
public class UserDao {

    public UserDao(Context context) {
    }

    /** Saves (or replaces, by user name) the given contacts. */
    public void saveContactList(List<EaseUser> contactList) {
        for (EaseUser user : contactList) {
            DemoDBManager.getInstance().saveContact(user);
        }
    }
}
