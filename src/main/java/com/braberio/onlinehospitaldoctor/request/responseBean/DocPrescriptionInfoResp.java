/*
 * Maps the prescription reply onto three nested levels by field name: result holds the
 * prescription header and the patient's data, group_meds is a list of groups, and each group lists
 * medicines with their usage. Every medicine field is text, so prices and quantities come through
 * exactly as sent and must be parsed before any arithmetic. A field whose name stops matching its
 * JSON key silently stays null or 0.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetDocPrescriptionInfo: the prescription written for an order.
 */
public class DocPrescriptionInfoResp extends BaseCommonResp {

    /**
     * Null when the reply has no result key.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Header fields come first, then the patient, then the medicine groups; the order of fields
     * does not matter, because Gson matches by name.
     */
    public static class ResultBean {

        /**
         * diagnosis, the doctor and hospital names and check_name are display text as sent; each
         * is null when absent.
         */
        private String diagnosis;
        private String doc_name;
        private String hos_name;
        private String check_name;
        /**
         * pre_number is kept as text, so leading zeros and long digit runs survive.
         */
        private String pre_number;
        private String create_time;
        /**
         * The patient fields repeat those of BookingOrderInfoResp's ResultBean but live in
         * separate classes, so a change to one does not carry over to the other.
         */
        private String name;
        /**
         * An int: under Gson a JSON number or numeric string is accepted, a missing key gives 0
         * and non-numeric text makes parsing throw.
         */
        private int sex;
        /**
         * Age and weight stay text, so any unit in them comes through unchanged.
         */
        private String age;
        private String weight;
        /**
         * Condition names and histories are the server's text; null when absent.
         */
        private String liver_func_name;
        private String renal_func_name;
        private String procreate_status_name;
        private String allergic_history;
        private String disease_history;
        /**
         * Null when missing and empty for []; each group can also carry a null or empty medicines
         * list, so both levels need a check before iterating.
         */
        private List<GroupMedsBean> group_meds;

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public String getHos_name() {
            return hos_name;
        }

        public void setHos_name(String hos_name) {
            this.hos_name = hos_name;
        }

        public String getCheck_name() {
            return check_name;
        }

        public void setCheck_name(String check_name) {
            this.check_name = check_name;
        }

        public String getPre_number() {
            return pre_number;
        }

        public void setPre_number(String pre_number) {
            this.pre_number = pre_number;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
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

        /**
         * Returns the list object itself, not a copy, so changes to it show through every holder
         * of this object.
         */
        public List<GroupMedsBean> getGroup_meds() {
            return group_meds;
        }

        public void setGroup_meds(List<GroupMedsBean> group_meds) {
            this.group_meds = group_meds;
        }

        /**
         * A group has no fields of its own besides the list, so the grouping shows only as nesting
         * in the reply.
         */
        public static class GroupMedsBean {

            private List<MedicinesBean> medicines;

            public List<MedicinesBean> getMedicines() {
                return medicines;
            }

            public void setMedicines(List<MedicinesBean> medicines) {
                this.medicines = medicines;
            }

            /**
             * One prescribed medicine with its product data and usage, every field a string.
             */
            public static class MedicinesBean {

                /**
                 * logo is the string the server sends for the product image.
                 */
                private String logo;
                private String brand;
                private String med_name;
                private String specs;
                private String factory;
                /**
                 * price and number stay text, e.g. "12.50" and "2"; a line total needs both parsed
                 * first, and parsing throws on empty or non-numeric text.
                 */
                private String price;
                private String number;
                /**
                 * usage, dosage, dosage_unit and frequency are display text; dosage and
                 * dosage_unit come as two strings, so a value such as "0.5" and its unit arrive
                 * separately.
                 */
                private String usage;
                private String dosage;
                private String dosage_unit;
                private String frequency;
                /**
                 * remarks is free text and null when the key is absent.
                 */
                private String remarks;

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getBrand() {
                    return brand;
                }

                public void setBrand(String brand) {
                    this.brand = brand;
                }

                public String getMed_name() {
                    return med_name;
                }

                public void setMed_name(String med_name) {
                    this.med_name = med_name;
                }

                public String getSpecs() {
                    return specs;
                }

                public void setSpecs(String specs) {
                    this.specs = specs;
                }

                public String getFactory() {
                    return factory;
                }

                public void setFactory(String factory) {
                    this.factory = factory;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public String getUsage() {
                    return usage;
                }

                public void setUsage(String usage) {
                    this.usage = usage;
                }

                public String getDosage() {
                    return dosage;
                }

                public void setDosage(String dosage) {
                    this.dosage = dosage;
                }

                public String getDosage_unit() {
                    return dosage_unit;
                }

                public void setDosage_unit(String dosage_unit) {
                    this.dosage_unit = dosage_unit;
                }

                public String getFrequency() {
                    return frequency;
                }

                public void setFrequency(String frequency) {
                    this.frequency = frequency;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }
            }
        }
    }
}
