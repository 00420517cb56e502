// In-memory stand-in for EaseUI (com.hyphenate.easeui) of the Hyphenate chat SDK: only the members this app calls.
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

/** Holds the app's user profile provider, which EaseUserUtils asks for a user's nick and avatar. */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseUserProfileProvider userProvider;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
