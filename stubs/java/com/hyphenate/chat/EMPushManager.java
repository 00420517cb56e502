// In-memory stand-in for the Hyphenate chat SDK (com.hyphenate), a service not run here: only the members this app calls.
package com.hyphenate.chat;

public class EMPushManager {
    private String pushNickname;

    /** Keeps the nickname shown in pushes; always succeeds. */
    public boolean updatePushNickname(String nickname) {
        pushNickname = nickname;
        return true;
    }
}
