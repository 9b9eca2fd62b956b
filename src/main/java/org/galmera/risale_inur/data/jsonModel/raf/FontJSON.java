/*
 * Gson model for one font entry: its file name, display title and a multiplier. Gson fills the
 * private fields, and the accessors only read or replace them.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FontJSON {

    @SerializedName("dosyaadi")
    @Expose
    private String dosyaadi;
    @SerializedName("baslik")
    @Expose
    private String baslik;
    /**
     * Kept as text even though it is a multiplier, so any numeric use has to parse it first.
     */
    @SerializedName("carpan")
    @Expose
    private String carpan;

    public String getBaslik() {
        return baslik;
    }

    public String getCarpan() {
        return carpan;
    }

    public String getDosyaadi() {
        return dosyaadi;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setDosyaadi(String dosyaadi) {
        this.dosyaadi = dosyaadi;
    }

}
