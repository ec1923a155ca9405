/*
 * Wraps one string that Gson reads and writes under the JSON key "phe".
 */
package com.jalmedor.signature.entity;

import com.google.gson.annotations.SerializedName;

public class PhoneGetCode {
    @SerializedName("phe")
    private String phe;

    public String getPhe() {
        return phe;
    }

    public void setPhe(String phe) {
        this.phe = phe;
    }
}
