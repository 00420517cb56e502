/*
 * Holds the prescription the doctor is still editing, in the same three levels as ConfirmMedBean:
 * the order, its groups and each group's medicines. Each medicine here also carries price, logo
 * and med_unit, while the fields it shares with ConfirmMedBean.MedicinesBean use the same names.
 * Since Gson maps JSON keys to field names, renaming a field means a draft saved under the old
 * name reads back with that field null.
 */
package com.braberio.onlinehospitaldoctor.ui.bean;

import java.util.List;

/**
 * Prescription draft kept as Gson JSON in the preference "medicineList": groups of medicines,
 * each medicine with its price, unit and the use the doctor fills in.
 */
public class SubmitMedBean {

    /**
     * Diagnosis for the whole draft; groups and medicines have none of their own.
     */
    private String diagnosis;
    private String remarks;
    /**
     * The list is stored by reference, so changes made to it after construction also show in this
     * draft.
     */
    private List<GroupBean> groups;

    public SubmitMedBean(String diagnosis, String remarks, List<GroupBean> groups) {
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

    public List<GroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }

    /**
     * A group holds only its medicines, so it is identified by its index in groups.
     */
    public static class GroupBean {

        /**
         * Medicines of this group, in the order the list holds them.
         */
        private List<MedicineBean> medicines;

        public GroupBean(List<MedicineBean> medicines) {
            this.medicines = medicines;
        }

        public List<MedicineBean> getMedicines() {
            return medicines;
        }

        public void setMedicines(List<MedicineBean> medicines) {
            this.medicines = medicines;
        }

        public static class MedicineBean {

            /**
             * Price is stored as text, so summing prices needs parsing first.
             */
            private String price;
            /**
             * ConfirmMedBean.MedicinesBean has no field for this value.
             */
            private String logo;
            private String med_id;
            private String med_name;
            /**
             * med_unit and dosage_unit are separate fields; only dosage_unit has a counterpart in
             * ConfirmMedBean.MedicinesBean.
             */
            private String med_unit;
            private String dosage;
            private String dosage_unit;
            private String usage;
            private String frequency;
            /**
             * days and number are text too, e.g. "7" rather than 7, matching how
             * ConfirmMedBean.MedicinesBean holds them.
             */
            private String days;
            private String number;
            private String remarks;

            /**
             * Twelve String arguments taken by position; price, logo and med_id lead, then
             * med_name and med_unit, so two swapped values still compile. Keep the order of the
             * fields above.
             */
            public MedicineBean(String price, String logo, String med_id, String med_name, String med_unit, String dosage, String dosage_unit, String usage, String frequency, String days, String number, String remarks) {
                this.price = price;
                this.logo = logo;
                this.med_id = med_id;
                this.med_name = med_name;
                this.med_unit = med_unit;
                this.dosage = dosage;
                this.dosage_unit = dosage_unit;
                this.usage = usage;
                this.frequency = frequency;
                this.days = days;
                this.number = number;
                this.remarks = remarks;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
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

            public String getMed_unit() {
                return med_unit;
            }

            public void setMed_unit(String med_unit) {
                this.med_unit = med_unit;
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
