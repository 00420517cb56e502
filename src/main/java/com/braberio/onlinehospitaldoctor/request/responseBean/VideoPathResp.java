/*
 * Holds the video upload reply. videos sits at the top level beside the shared status and message,
 * not under result. Each entry pairs a video path with a cover image and a length.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of the video upload (plain JSON, no result).
 */
public class VideoPathResp extends BaseCommonResp {

    private List<VideosBean> videos;

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public static class VideosBean {

        private String video;
        private String cover;
        /**
         * time_len is kept as text as sent, with no unit conversion.
         */
        private String time_len;

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTime_len() {
            return time_len;
        }

        public void setTime_len(String time_len) {
            this.time_len = time_len;
        }
    }
}
