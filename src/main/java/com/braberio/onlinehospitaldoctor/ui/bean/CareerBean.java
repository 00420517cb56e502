/*
 * Holds an id paired with the name shown for it, both set in the constructor and replaceable
 * through setters; nothing is validated, so null or duplicate ids pass through unchanged.
 */
package com.braberio.onlinehospitaldoctor.ui.bean;

/**
 * An id and its display name (hospital type choices).
 */
public class CareerBean {

    private String id;
    private String name;

    public CareerBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
