/*
 * Plain mutable holder for a video's file path, title, duration, size and ID.
 */
package com.braberio.onlinehospitaldoctor.domain;

public class VideoEntity {
    public String filePath, title;
    public int duration, size, ID;
}
