package com.braberio.onlinehospitaldoctor.jpush;

import java.util.Map;

/**
 * EventBus event for a received push: the push's extra key/value pairs (e.g. "con_id").
 */
public class MessageEvent {

    private final Map<String, String> extraMap;

    public MessageEvent(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    /** Never null. */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }
}
