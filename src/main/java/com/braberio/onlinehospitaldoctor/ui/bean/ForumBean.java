/*
 * Holds only the title text of one forum row, read and written through its getter and setter.
 */
package com.braberio.onlinehospitaldoctor.ui.bean;

/**
 * A forum row of ForumAdapter.
 */
public class ForumBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
