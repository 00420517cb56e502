package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of the image upload (plain JSON, no result): the stored images, sent back as "imgs".
 */
public class FilePathResp extends BaseCommonResp {

    private List<ImgsBean> imgs;

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    public static class ImgsBean {

        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
