/*
 * Holds one reply that lists the doctor's own topics. A ResultBean pairs has_next with ListBean
 * rows, and each row nests its pictures as a list of ImgsBean entries, each holding one img_url
 * string. A row can carry text, video fields and pictures at once. This class does not choose
 * between them, so code that shows a row has to test which of them are non-null. Review state
 * comes as an int code and a text name kept side by side, and nothing is parsed or checked here.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetMyForumsList: one page of the doctor's own topics.
 */
public class MyForumsListResp extends BaseCommonResp {

    /**
     * Null until setResult is called, so check it before walking the rows.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Defaults to 0 when unset, which is the same as an explicit 0.
         */
        private int has_next;
        private List<ListBean> list;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String forums_id;
            private String logo;
            private String doc_name;
            private String career_name;
            private String forums_name;
            private String content;
            /**
             * Kept as text and never parsed into a date here, so ordering rows by it compares
             * strings unless a caller parses it first.
             */
            private String create_time;
            /**
             * Int code kept beside check_status_name. The two are separate fields, and setting one
             * leaves the other as it was.
             */
            private int check_status;
            private String check_status_name;
            /**
             * The three video fields are independent strings. video_time_len is text, not a
             * number, and it stays null if never set.
             */
            private String video_url;
            private String video_cover;
            private String video_time_len;
            /**
             * Null until set, and returned without copying. An empty list and a null list are
             * different states that callers must handle separately.
             */
            private List<ImgsBean> imgs;

            public String getForums_id() {
                return forums_id;
            }

            public void setForums_id(String forums_id) {
                this.forums_id = forums_id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDoc_name() {
                return doc_name;
            }

            public void setDoc_name(String doc_name) {
                this.doc_name = doc_name;
            }

            public String getCareer_name() {
                return career_name;
            }

            public void setCareer_name(String career_name) {
                this.career_name = career_name;
            }

            public String getForums_name() {
                return forums_name;
            }

            public void setForums_name(String forums_name) {
                this.forums_name = forums_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getCheck_status() {
                return check_status;
            }

            public void setCheck_status(int check_status) {
                this.check_status = check_status;
            }

            public String getCheck_status_name() {
                return check_status_name;
            }

            public void setCheck_status_name(String check_status_name) {
                this.check_status_name = check_status_name;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getVideo_cover() {
                return video_cover;
            }

            public void setVideo_cover(String video_cover) {
                this.video_cover = video_cover;
            }

            public String getVideo_time_len() {
                return video_time_len;
            }

            public void setVideo_time_len(String video_time_len) {
                this.video_time_len = video_time_len;
            }

            public List<ImgsBean> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsBean> imgs) {
                this.imgs = imgs;
            }

            /**
             * One picture entry with img_url as its only field, so a list of these amounts to a
             * list of img_url strings.
             */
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
    }
}
