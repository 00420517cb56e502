package com.braberio.onlinehospitaldoctor.db;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in chat user's local contact store, kept in memory. closeDB drops it, as the next
 * sign-in may be another user.
 */
public class DemoDBManager {

    private static DemoDBManager instance;
    private final Map<String, EaseUser> contacts = new HashMap<>();

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    synchronized void saveContact(EaseUser user) {
        contacts.put(user.getUsername(), user);
    }

    public synchronized Map<String, EaseUser> getContactList() {
        return new HashMap<>(contacts);
    }

    public synchronized void closeDB() {
        contacts.clear();
    }
}
