/*
 * Maps a page of forum comments: the result holds has_next, count and the list of rows. count
 * covers all comments, while list holds only the rows on this page. For 45 comments fetched 10 at
 * a time, the first reply has count 45 and a list of size 10.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetForumsComList: one page of comments and the total count.
 */
public class ForumsComListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * An int flag; it reads 0 when the key is absent.
         */
        private int has_next;
        /**
         * The total across all pages, not the page size, so it can differ from getList().size().
         */
        private int count;
        /**
         * Returned as stored, not copied; null when the key is absent, so check before iterating.
         */
        private List<ListBean> list;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * com_id is the only id field in a comment row.
             */
            private String com_id;
            private String logo;
            private String doc_name;
            private String reply_doc_name;
            private String content;
            /**
             * comment_num is an int here, while ForumsListResp keeps its comment_num as a String,
             * so the same key needs different handling in the two replies.
             */
            private int comment_num;
            private String create_time;
            /**
             * praise_num and islike both have setters, so a row's like state can be changed in
             * place instead of fetching the page again.
             */
            private int praise_num;
            /**
             * islike and ismy are ints, not booleans; each reads 0 when its key is absent.
             */
            private int islike;
            private int ismy;

            public String getCom_id() {
                return com_id;
            }

            public void setCom_id(String com_id) {
                this.com_id = com_id;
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

            public String getReply_doc_name() {
                return reply_doc_name;
            }

            public void setReply_doc_name(String reply_doc_name) {
                this.reply_doc_name = reply_doc_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getComment_num() {
                return comment_num;
            }

            public void setComment_num(int comment_num) {
                this.comment_num = comment_num;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getPraise_num() {
                return praise_num;
            }

            public void setPraise_num(int praise_num) {
                this.praise_num = praise_num;
            }

            public int getIslike() {
                return islike;
            }

            public void setIslike(int islike) {
                this.islike = islike;
            }

            public int getIsmy() {
                return ismy;
            }

            public void setIsmy(int ismy) {
                this.ismy = ismy;
            }
        }
    }
}
