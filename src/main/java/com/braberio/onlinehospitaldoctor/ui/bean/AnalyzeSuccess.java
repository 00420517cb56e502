package com.braberio.onlinehospitaldoctor.ui.bean;

/**
 * Content of a patient's QR code (decrypted JSON): the member id under the key "Mem_id".
 */
public class AnalyzeSuccess {

    private String Mem_id;

    public String getMem_id() {
        return Mem_id;
    }

    public void setMem_id(String Mem_id) {
        this.Mem_id = Mem_id;
    }
}
