// In-memory stand-in for the Hyphenate chat SDK (com.hyphenate), a service not run here: only the members this app calls.
package com.hyphenate.chat;

/** A user name with a display nick (EaseUser builds on it). */
public class EMContact {
    protected String username;
    protected String nick;

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
