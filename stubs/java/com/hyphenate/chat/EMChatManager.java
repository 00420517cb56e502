// In-memory stand-in for the Hyphenate chat SDK (com.hyphenate), a service not run here: only the members this app calls.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/** Conversations by the other user's name, in memory. */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public void loadAllConversations() {
    }

    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).getAllMessages().add(message);
    }
}
