// In-memory stand-in for the Hyphenate chat SDK (com.hyphenate), a service not run here: only the members this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The other user's name. */
    public String conversationId() {
        return conversationId;
    }

    /** The messages, oldest first (the list itself, so a shown list follows new messages). */
    public List<EMMessage> getAllMessages() {
        return messages;
    }
}
