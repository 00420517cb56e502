/*
 * Models the reply that describes a referral awaiting handling, unpacked into a single result
 * object. The nested ResultBean holds several groups of data. These are the order number and
 * status, the creation and confirmation times, and the apply_ side's hospital, doctor, department,
 * career, expert and logo texts. They also include the tran_ side's matching texts, the patient's
 * details and histories, and the receiving hospital's name, phone, place names, address and
 * coordinates. Photos arrive as a list of ImgsBean entries, and each entry pairs an id with a logo
 * string. All members are plain fields behind getters and setters. The only non-text members are
 * the ints order_status, sex, age and img_id, plus the list imgs.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * @description: 等待转诊的转诊处理信息
 */
public class TransferTreatInfoResp extends BaseCommonResp {


    /**
     * errmsg : SUCCESS
     * errcode : 0
     * result : {"order_no":"2.0190128082706","order_status":6,"order_status_name":"","create_time":"2018-10-30 09:29:42","confirm_time":"2018-10-30 09:29:42","apply_hos_name":"1","apply_doc_name":"嘎嘎","apply_dep_name":"2","apply_career_name":"3","apply_expert_name":"","apply_logo":"嘎嘎上","tran_doc_name":"1","tran_dep_name":"2","tran_career_name":"3","tran_expert_name":"","tran_logo":"","name":"嘎嘎","sex":1,"age":2,"weight":"3","liver_func_name":"","renal_func_name":"","procreate_status_name":"","allergic_history":"2","disease_history":"3","describe":"1","tran_hos_name":"大富豪","tran_hos_phone":"","tran_hos_proname":"安徽省","tran_hos_cityname":"蚌埠市","tran_hos_regname":"淮上区","tran_hos_address":"总所总所准","tran_hos_longitude":"","tran_hos_latitude":"","imgs":[{"img_id":2,"logo":"上等"},{"img_id":3,"logo":"是多少"}]}
     */

    private ResultBean result;

    /**
     * Returns null until a result is set or filled, so every caller must check it before reading
     * referral details.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The apply_ and tran_ fields form parallel groups of doctor, department, career and expert
     * names plus a logo. Only the apply_ group has its own hospital name. The tran_ side's
     * hospital is described by the separate tran_hos_ fields.
     */
    public static class ResultBean {
        /**
         * order_no : 2.0190128082706
         * order_status : 6
         * order_status_name :
         * create_time : 2018-10-30 09:29:42
         * confirm_time : 2018-10-30 09:29:42
         * apply_hos_name : 1
         * apply_doc_name : 嘎嘎
         * apply_dep_name : 2
         * apply_career_name : 3
         * apply_expert_name :
         * apply_logo : 嘎嘎上
         * tran_doc_name : 1
         * tran_dep_name : 2
         * tran_career_name : 3
         * tran_expert_name :
         * tran_logo :
         * name : 嘎嘎
         * sex : 1
         * age : 2
         * weight : 3
         * liver_func_name :
         * renal_func_name :
         * procreate_status_name :
         * allergic_history : 2
         * disease_history : 3
         * describe : 1
         * tran_hos_name : 大富豪
         * tran_hos_phone :
         * tran_hos_proname : 安徽省
         * tran_hos_cityname : 蚌埠市
         * tran_hos_regname : 淮上区
         * tran_hos_address : 总所总所准
         * tran_hos_longitude :
         * tran_hos_latitude :
         * tran_logo : 图片
         * imgs : [{"img_id":2,"logo":"上等"},{"img_id":3,"logo":"是多少"}]
         */

        private String order_no;
        /**
         * order_status is an int, so a reply without that key leaves it at 0, which can't be told
         * apart from an explicit status 0. order_status_name is separate text that the sample
         * leaves empty, so code that shows a status label must not assume it is filled.
         */
        private int order_status;
        private String order_status_name;
        /**
         * create_time and confirm_time are date-time text in the "yyyy-MM-dd HH:mm:ss" pattern of
         * the sample. Nothing here parses them, so any ordering, comparison or reformatting must
         * be done by callers.
         */
        private String create_time;
        private String confirm_time;
        private String apply_hos_name;
        private String apply_doc_name;
        private String apply_dep_name;
        private String apply_career_name;
        private String apply_expert_name;
        private String apply_logo;
        private String tran_doc_name;
        private String tran_dep_name;
        private String tran_career_name;
        private String tran_expert_name;
        private String tran_logo;
        private String name;
        /**
         * sex and age are ints that default to 0 when the key is missing. The sample gives sex 1
         * and age 2, and this class attaches no label or unit to either number.
         */
        private int sex;
        private int age;
        /**
         * weight is a String even though age is an int. A weight such as "3" must be parsed by the
         * caller and can also arrive empty.
         */
        private String weight;
        /**
         * Liver function, renal function and procreate status arrive only as display names, all
         * empty in the sample. No code field sits beside them to fall back on, so an empty name
         * leaves nothing else to show.
         */
        private String liver_func_name;
        private String renal_func_name;
        private String procreate_status_name;
        /**
         * allergic_history, disease_history and describe are free text, stored exactly as given
         * with no trimming or length limit here.
         */
        private String allergic_history;
        private String disease_history;
        private String describe;
        /**
         * The tran_hos_ fields describe the receiving hospital. tran_hos_proname,
         * tran_hos_cityname, tran_hos_regname and tran_hos_address each hold one piece of text,
         * and no combined address string is built here.
         */
        private String tran_hos_name;
        private String tran_hos_phone;
        private String tran_hos_proname;
        private String tran_hos_cityname;
        private String tran_hos_regname;
        private String tran_hos_address;
        /**
         * The coordinates are strings and are empty in the sample, so Double.parseDouble would
         * throw NumberFormatException on them. Check for null or empty before using them for a map
         * or a distance.
         */
        private String tran_hos_longitude;
        private String tran_hos_latitude;

        private List<ImgsBean> imgs;

        /**
         * order_no is kept as text. The sample value contains a dot, and conversion to a number
         * could change how its digits read, so compare order numbers with equals and never as
         * numbers.
         */
        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public void setOrder_status_name(String order_status_name) {
            this.order_status_name = order_status_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public String getApply_hos_name() {
            return apply_hos_name;
        }

        public void setApply_hos_name(String apply_hos_name) {
            this.apply_hos_name = apply_hos_name;
        }

        public String getApply_doc_name() {
            return apply_doc_name;
        }

        public void setApply_doc_name(String apply_doc_name) {
            this.apply_doc_name = apply_doc_name;
        }

        public String getApply_dep_name() {
            return apply_dep_name;
        }

        public void setApply_dep_name(String apply_dep_name) {
            this.apply_dep_name = apply_dep_name;
        }

        public String getApply_career_name() {
            return apply_career_name;
        }

        public void setApply_career_name(String apply_career_name) {
            this.apply_career_name = apply_career_name;
        }

        public String getApply_expert_name() {
            return apply_expert_name;
        }

        public void setApply_expert_name(String apply_expert_name) {
            this.apply_expert_name = apply_expert_name;
        }

        public String getApply_logo() {
            return apply_logo;
        }

        public void setApply_logo(String apply_logo) {
            this.apply_logo = apply_logo;
        }

        public String getTran_doc_name() {
            return tran_doc_name;
        }

        public void setTran_doc_name(String tran_doc_name) {
            this.tran_doc_name = tran_doc_name;
        }

        public String getTran_dep_name() {
            return tran_dep_name;
        }

        public void setTran_dep_name(String tran_dep_name) {
            this.tran_dep_name = tran_dep_name;
        }

        public String getTran_career_name() {
            return tran_career_name;
        }

        public void setTran_career_name(String tran_career_name) {
            this.tran_career_name = tran_career_name;
        }

        public String getTran_expert_name() {
            return tran_expert_name;
        }

        public void setTran_expert_name(String tran_expert_name) {
            this.tran_expert_name = tran_expert_name;
        }

        public String getTran_logo() {
            return tran_logo;
        }

        public void setTran_logo(String tran_logo) {
            this.tran_logo = tran_logo;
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

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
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

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getTran_hos_name() {
            return tran_hos_name;
        }

        public void setTran_hos_name(String tran_hos_name) {
            this.tran_hos_name = tran_hos_name;
        }

        public String getTran_hos_phone() {
            return tran_hos_phone;
        }

        public void setTran_hos_phone(String tran_hos_phone) {
            this.tran_hos_phone = tran_hos_phone;
        }

        public String getTran_hos_proname() {
            return tran_hos_proname;
        }

        public void setTran_hos_proname(String tran_hos_proname) {
            this.tran_hos_proname = tran_hos_proname;
        }

        public String getTran_hos_cityname() {
            return tran_hos_cityname;
        }

        public void setTran_hos_cityname(String tran_hos_cityname) {
            this.tran_hos_cityname = tran_hos_cityname;
        }

        public String getTran_hos_regname() {
            return tran_hos_regname;
        }

        public void setTran_hos_regname(String tran_hos_regname) {
            this.tran_hos_regname = tran_hos_regname;
        }

        public String getTran_hos_address() {
            return tran_hos_address;
        }

        public void setTran_hos_address(String tran_hos_address) {
            this.tran_hos_address = tran_hos_address;
        }

        public String getTran_hos_longitude() {
            return tran_hos_longitude;
        }

        public void setTran_hos_longitude(String tran_hos_longitude) {
            this.tran_hos_longitude = tran_hos_longitude;
        }

        public String getTran_hos_latitude() {
            return tran_hos_latitude;
        }

        public void setTran_hos_latitude(String tran_hos_latitude) {
            this.tran_hos_latitude = tran_hos_latitude;
        }

        /**
         * Returns the stored list itself, which is null if the key was absent and may be empty.
         * Changes a caller makes to the returned list show up in this bean.
         */
        public List<ImgsBean> getImgs() {
            return imgs;
        }

        /**
         * Keeps the caller's list reference and makes no copy, so later edits to that list also
         * change this bean.
         */
        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * Each entry pairs an img_id with a logo string. In the sample, ids 2 and 3 appear in list
         * order, and nothing here sorts the entries or rejects a repeated id.
         */
        public static class ImgsBean {
            /**
             * img_id : 2
             * logo : 上等
             */

            private int img_id;
            private String logo;

            /**
             * img_id is an int, so an entry without that key reads as 0.
             */
            public int getImg_id() {
                return img_id;
            }

            public void setImg_id(int img_id) {
                this.img_id = img_id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
