/*
 * Holds one patient's profile in a single ResultBean whose fields are read one by one through
 * getters. Several facts come in pairs: sex, liver_func, renal_func and procreate_status are each
 * an int code kept beside a text name. The class stores both halves of each pair without deriving
 * one from the other, so code that shows the name and code that sends the code each use their own
 * field. No field is checked or converted, so unset strings read as null and unset ints read as 0.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Reply of GetMemberInfo: one patient.
 */
public class MemberInfoResp extends BaseCommonResp {

    /**
     * Null until setResult runs, so every getter on the inner bean is reachable only after a null
     * check on this field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String mem_name;
        private String relationship;
        /**
         * Int code kept beside sex_name. Setting one does not update the other, so code that edits
         * a profile must set both to keep them matching.
         */
        private int sex;
        private String sex_name;
        /**
         * Age and weight are strings, not numbers, and nothing here parses or validates them.
         */
        private String age;
        private String weight;
        private String birthday;
        private String cardid;
        private String phone;
        /**
         * Plain int with a default of 0, so an absent value reads the same as an explicit 0. The
         * related text is in allergic_history, which is stored separately and is neither cleared
         * nor checked against this flag.
         */
        private int is_allergic;
        private String allergic_history;
        private String disease_history;
        private String famliy_history;
        /**
         * Like sex, liver_func and renal_func are int codes, each paired with a separate _name
         * text field that is independent of it.
         */
        private int liver_func;
        private String liver_func_name;
        private int renal_func;
        private String renal_func_name;
        /**
         * procreate_status follows the same code-plus-name pattern. This class has no mapping, so
         * it does not fix what any code value means.
         */
        private int procreate_status;
        private String procreate_status_name;
        /**
         * Stored as given; nothing here opens or loads it.
         */
        private String code_url;

        public String getMem_name() {
            return mem_name;
        }

        public void setMem_name(String mem_name) {
            this.mem_name = mem_name;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSex_name() {
            return sex_name;
        }

        public void setSex_name(String sex_name) {
            this.sex_name = sex_name;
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

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCardid() {
            return cardid;
        }

        public void setCardid(String cardid) {
            this.cardid = cardid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getIs_allergic() {
            return is_allergic;
        }

        public void setIs_allergic(int is_allergic) {
            this.is_allergic = is_allergic;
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

        public String getFamliy_history() {
            return famliy_history;
        }

        public void setFamliy_history(String famliy_history) {
            this.famliy_history = famliy_history;
        }

        public int getLiver_func() {
            return liver_func;
        }

        public void setLiver_func(int liver_func) {
            this.liver_func = liver_func;
        }

        public String getLiver_func_name() {
            return liver_func_name;
        }

        public void setLiver_func_name(String liver_func_name) {
            this.liver_func_name = liver_func_name;
        }

        public int getRenal_func() {
            return renal_func;
        }

        public void setRenal_func(int renal_func) {
            this.renal_func = renal_func;
        }

        public String getRenal_func_name() {
            return renal_func_name;
        }

        public void setRenal_func_name(String renal_func_name) {
            this.renal_func_name = renal_func_name;
        }

        public int getProcreate_status() {
            return procreate_status;
        }

        public void setProcreate_status(int procreate_status) {
            this.procreate_status = procreate_status;
        }

        public String getProcreate_status_name() {
            return procreate_status_name;
        }

        public void setProcreate_status_name(String procreate_status_name) {
            this.procreate_status_name = procreate_status_name;
        }

        public String getCode_url() {
            return code_url;
        }

        public void setCode_url(String code_url) {
            this.code_url = code_url;
        }
    }
}
