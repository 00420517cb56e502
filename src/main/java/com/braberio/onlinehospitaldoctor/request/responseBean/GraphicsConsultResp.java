/*
 * Models one consultation in full as plain nested beans with no logic. ResultBean holds the
 * consultation's status and timing fields, a patient profile (name, sex, age, weight, liver and
 * renal function names, procreate status name, allergic and disease history) and a list of
 * ListBean entries. Each entry is a message with its own images and a nested ans_list of
 * AnsListBean replies, which carry their own images in turn. A reader walks result, then list,
 * then each entry's images and ans_list, checking each level for null.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetGraphicsConsult: one consultation with its questions and answers.
 */
public class GraphicsConsultResp extends BaseCommonResp {

    /**
     * Null until setResult is called; every other field in this reply is reached through it.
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
         * The numeric status and con_status_name are separate fields; nothing here keeps them in
         * step.
         */
        private int con_status;
        private String con_status_name;
        /**
         * An int rather than a boolean, so it reads 0 when never set.
         */
        private int is_answer;
        /**
         * The two time lengths use different types: cancel_time_len is a String while
         * finish_time_len is an int. Code that compares or adds them must convert cancel_time_len
         * first, for example Integer.parseInt("30") gives 30, and a non-numeric value throws
         * NumberFormatException.
         */
        private String cancel_time_len;
        /**
         * Primitive int, so an absent value and an explicit 0 look the same.
         */
        private int finish_time_len;
        /**
         * Raw string, not parsed here.
         */
        private String answer_time;
        private String name;
        /**
         * A numeric code; this class holds no mapping from the number to a label.
         */
        private int sex;
        /**
         * age and weight are Strings, so numeric use needs parsing, e.g. Integer.parseInt("35")
         * gives 35, while a value with extra text throws NumberFormatException.
         */
        private String age;
        private String weight;
        /**
         * These function and status fields hold display names as strings rather than codes.
         */
        private String liver_func_name;
        private String renal_func_name;
        private String procreate_status_name;
        private String allergic_history;
        private String disease_history;
        /**
         * No initializer, so getList returns null when the reply carried no entries; check for
         * null before iterating.
         */
        private List<ListBean> list;

        public int getCon_status() {
            return con_status;
        }

        public void setCon_status(int con_status) {
            this.con_status = con_status;
        }

        public String getCon_status_name() {
            return con_status_name;
        }

        public void setCon_status_name(String con_status_name) {
            this.con_status_name = con_status_name;
        }

        public int getIs_answer() {
            return is_answer;
        }

        public void setIs_answer(int is_answer) {
            this.is_answer = is_answer;
        }

        public String getCancel_time_len() {
            return cancel_time_len;
        }

        public void setCancel_time_len(String cancel_time_len) {
            this.cancel_time_len = cancel_time_len;
        }

        public int getFinish_time_len() {
            return finish_time_len;
        }

        public void setFinish_time_len(int finish_time_len) {
            this.finish_time_len = finish_time_len;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public void setAnswer_time(String answer_time) {
            this.answer_time = answer_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getLiver_func_name() {
            return liver_func_name;
        }

        public void setLiver_func_name(String liver_func_name) {
            this.liver_func_name = liver_func_name;
        }

        public String getRenal_func_name() {
            return renal_func_name;
        }

        public void setRenal_func_name(String renal_func_name) {
            this.renal_func_name = renal_func_name;
        }

        public String getProcreate_status_name() {
            return procreate_status_name;
        }

        public void setProcreate_status_name(String procreate_status_name) {
            this.procreate_status_name = procreate_status_name;
        }

        public String getAllergic_history() {
            return allergic_history;
        }

        public void setAllergic_history(String allergic_history) {
            this.allergic_history = allergic_history;
        }

        public String getDisease_history() {
            return disease_history;
        }

        public void setDisease_history(String disease_history) {
            this.disease_history = disease_history;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One message of the consultation. Its images and ans_list are independent lists, and each
         * is null when never set.
         */
        public static class ListBean {

            private String detail_id;
            private String logo;
            private String name;
            private String create_time;
            private String content;
            /**
             * ImagesBeanX is a distinct type from AnsListBean.ImagesBeanXX even though both carry
             * a single logo string, so the two lists cannot be assigned to each other; moving
             * images between them means copying logo into a new object.
             */
            private List<ImagesBeanX> images;
            /**
             * Replies to this message; each AnsListBean has the same logo, name, time and content
             * fields as this entry but no detail_id and no ans_list of its own, so nesting stops
             * at this depth.
             */
            private List<AnsListBean> ans_list;

            public String getDetail_id() {
                return detail_id;
            }

            public void setDetail_id(String detail_id) {
                this.detail_id = detail_id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<ImagesBeanX> getImages() {
                return images;
            }

            public void setImages(List<ImagesBeanX> images) {
                this.images = images;
            }

            public List<AnsListBean> getAns_list() {
                return ans_list;
            }

            public void setAns_list(List<AnsListBean> ans_list) {
                this.ans_list = ans_list;
            }

            /**
             * Wraps one image reference in logo; nothing here checks its format.
             */
            public static class ImagesBeanX {

                private String logo;

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }
            }

            /**
             * One reply under the enclosing entry, with its own image list.
             */
            public static class AnsListBean {

                private String logo;
                private String name;
                private String create_time;
                private String content;
                /**
                 * Null until setImages runs, like the other lists in this reply.
                 */
                private List<ImagesBeanXX> images;

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public List<ImagesBeanXX> getImages() {
                    return images;
                }

                public void setImages(List<ImagesBeanXX> images) {
                    this.images = images;
                }

                /**
                 * Same shape as ImagesBeanX but a separate nested type, so code that handles both
                 * needs a copy step between them.
                 */
                public static class ImagesBeanXX {

                    private String logo;

                    public String getLogo() {
                        return logo;
                    }

                    public void setLogo(String logo) {
                        this.logo = logo;
                    }
                }
            }
        }
    }
}
