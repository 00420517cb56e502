package com.braberio.onlinehospitaldoctor.ui.bean;

/**
 * A sort order of the doctor list: ord_type is sent to GetDoctorList, ord_name is shown.
 */
public class SortBean {

    private String ord_type;
    private String ord_name;

    public SortBean(String ord_type, String ord_name) {
        this.ord_type = ord_type;
        this.ord_name = ord_name;
    }

    public String getOrd_type() {
        return ord_type;
    }

    public void setOrd_type(String ord_type) {
        this.ord_type = ord_type;
    }

    public String getOrd_name() {
        return ord_name;
    }

    public void setOrd_name(String ord_name) {
        this.ord_name = ord_name;
    }
}
