// In-memory stand-in for the Hyphenate chat SDK (com.hyphenate), a service not run here: only the members this app calls.
package com.hyphenate.chat;

public class EMGroupManager {
    /** No groups are kept here. */
    public void loadAllGroups() {
    }
}
