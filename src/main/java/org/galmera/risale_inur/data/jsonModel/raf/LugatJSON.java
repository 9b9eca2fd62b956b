/*
 * Gson model for one dictionary: id, title, a title rule string, version and language code, read
 * only through getters while Gson writes the private fields directly.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LugatJSON {

    @SerializedName("nid")
    @Expose
    private Integer nid;
    @SerializedName("baslik")
    @Expose
    private String baslik;
    @SerializedName("baslikkurali")
    @Expose
    private String baslikkurali;
    @SerializedName("versiyon")
    @Expose
    private Integer versiyon;
    @SerializedName("dilkodu")
    @Expose
    private String dilkodu;

    public String getBaslik() {
        return baslik;
    }

    public String getBaslikkurali() {
        return baslikkurali;
    }

    public String getDilkodu() {
        return dilkodu;
    }

    /**
     * Both int getters unbox their Integer field, so a key missing from the JSON throws
     * NullPointerException here.
     */
    public int getNid() {
        return nid;
    }
    public int getVersiyon() {
        return versiyon;
    }

}
