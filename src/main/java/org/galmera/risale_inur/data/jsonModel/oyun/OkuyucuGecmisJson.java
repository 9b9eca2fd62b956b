/*
 * Gson binding for a response with durum, mesaj and a veriler list. Each Veri entry holds the
 * integers ay, yil, toplamdk, katilimci and sira, and the strings gunlukyazisi and tablo.
 */
package org.galmera.risale_inur.data.jsonModel.oyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OkuyucuGecmisJson {

    @SerializedName("durum")
    @Expose
    public int durum;
    @SerializedName("mesaj")
    @Expose
    public String mesaj;
    /**
     * Null when the key is absent, so iterate over it only after a check.
     */
    @SerializedName("veriler")
    @Expose
    public List<Veri> veriler = null;

    public class Veri {

        @SerializedName("ay")
        @Expose
        public int ay;
        @SerializedName("yil")
        @Expose
        public int yil;
        @SerializedName("gunlukyazisi")
        @Expose
        public String gunlukyazisi;
        @SerializedName("toplamdk")
        @Expose
        public int toplamdk;
        @SerializedName("katilimci")
        @Expose
        public int katilimci;
        @SerializedName("sira")
        @Expose
        public int sira;
        @SerializedName("tablo")
        @Expose
        public String tablo;

    }
}
