/*
 * Builds the prescription in three levels: the order with its diagnosis and remarks, its list of
 * groups, and each group's list of medicines. Each level is a plain holder filled by its
 * constructor and read or replaced through getters and setters, with no checks for null or empty
 * lists. Because the JSON keys come from the field names, renaming a field here changes what the
 * server receives.
 */
package com.braberio.onlinehospitaldoctor.ui.bean;

import java.util.List;

/**
 * The prescription sent as "pre_json" (fastjson, keys = field names) by AddPrescription and
 * ConfirmInquiryOrder. Price, unit and logo of the draft are left out.
 */
public class ConfirmMedBean {

    /**
     * Diagnosis text for the whole prescription, not for a single group.
     */
    private String diagnosis;
    private String remarks;
    /**
     * Groups keep the order of the list passed in, and the list is stored by reference, not
     * copied.
     */
    private List<GroupsBean> groups;

    public ConfirmMedBean(String diagnosis, String remarks, List<GroupsBean> groups) {
        this.diagnosis = diagnosis;
        this.remarks = remarks;
        this.groups = groups;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    /**
     * A group has no id or name of its own, only its medicines, so it is told apart from other
     * groups by its position in groups.
     */
    public static class GroupsBean {

        private List<MedicinesBean> medicines;

        public GroupsBean(List<MedicinesBean> medicines) {
            this.medicines = medicines;
        }

        public List<MedicinesBean> getMedicines() {
            return medicines;
        }

        public void setMedicines(List<MedicinesBean> medicines) {
            this.medicines = medicines;
        }

        public static class MedicinesBean {

            /**
             * Every value, including counts such as days and number, is a String, so any numeric
             * parsing is left to whoever reads the JSON.
             */
            private String med_id;
            private String med_name;
            private String dosage;
            private String dosage_unit;
            private String usage;
            private String frequency;
            private String days;
            private String number;
            /**
             * Remarks for this one medicine, separate from the order-level remarks of
             * ConfirmMedBean.
             */
            private String remarks;

            /**
             * All nine arguments are Strings taken by position, so swapping two, such as days and
             * number, still compiles; keep the order of the fields above.
             */
            public MedicinesBean(String med_id, String med_name, String dosage, String dosage_unit, String usage, String frequency, String days, String number, String remarks) {
                this.med_id = med_id;
                this.med_name = med_name;
                this.dosage = dosage;
                this.dosage_unit = dosage_unit;
                this.usage = usage;
                this.frequency = frequency;
                this.days = days;
                this.number = number;
                this.remarks = remarks;
            }

            public String getMed_id() {
                return med_id;
            }

            public void setMed_id(String med_id) {
                this.med_id = med_id;
            }

            public String getMed_name() {
                return med_name;
            }

            public void setMed_name(String med_name) {
                this.med_name = med_name;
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

            public String getUsage() {
                return usage;
            }

            public void setUsage(String usage) {
                this.usage = usage;
            }

            public String getFrequency() {
                return frequency;
            }

            public void setFrequency(String frequency) {
                this.frequency = frequency;
            }

            public String getDays() {
                return days;
            }

            public void setDays(String days) {
                this.days = days;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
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
