// In-memory stand-in for EaseUI (com.hyphenate.easeui) of the Hyphenate chat SDK: only the members this app calls.
package com.hyphenate.easeui.domain;

import com.hyphenate.chat.EMContact;

/** A chat user: name, nick and avatar url. */
public class EaseUser extends EMContact {
    private String avatar;

    public EaseUser(String username) {
        super(username);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
