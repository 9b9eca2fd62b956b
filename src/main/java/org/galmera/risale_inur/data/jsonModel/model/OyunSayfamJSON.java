/*
 * Gson binding for a response that mixes public counters with private values reached only through
 * getters. The nested benimgruplar list reuses GrupDetayJson.GrupDetay, so each element carries
 * that class's helper methods. The getters return raw fields, except getDurum, which turns the
 * integer durum into a Boolean.
 */
package org.galmera.risale_inur.data.jsonModel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;

public class OyunSayfamJSON {
    /**
     * Kept public and also read through getDurum, where only the value 1 counts as true.
     */
    @SerializedName("durum")
    @Expose
    public int durum;

    @SerializedName("cihazsayim")
    @Expose
    public int cihazsayim;
    @SerializedName("mesaj")
    @Expose
    public String mesaj;
    @SerializedName("ouidtoken")
    @Expose
    private String ouidtoken;
    @SerializedName("uidtoken")
    @Expose
    private String uidtoken;
    @SerializedName("ouid")
    @Expose
    private int ouid;
    @SerializedName("buayverisi")
    @Expose
    private String buayverisi;

    @SerializedName("aytoplamioncekikayit")
    @Expose
    public int aytoplamioncekikayit;

    @SerializedName("kazanimlar")
    @Expose
    public String kazanimlar;
    @SerializedName("gelecekayverisi")
    @Expose
    private String gelecekayverisi;
    @SerializedName("benimortalamam")
    @Expose
    private int benimortalamam;
    @SerializedName("genelortalama")
    @Expose
    private int genelortalama;
    @SerializedName("versiyon")
    @Expose
    private int versiyon;
    @SerializedName("resimurl")
    @Expose
    private String resimurl;

    /**
     * Null when the key is absent; elements are full GrupDetay objects rather than a separate
     * type.
     */
    @SerializedName("benimgruplar")
    @Expose
    public List<GrupDetayJson.GrupDetay> benimgruplar = null;
    
    public int getBenimortalamam() {
        return benimortalamam;
    }

    public String getBuayverisi() {
        return buayverisi;
    }

    /**
     * Boxed Boolean, yet never null: any durum other than 1, such as 0, 2 or -1, gives false.
     */
    public Boolean getDurum() {
        return durum == 1;
    }

    public String getGelecekayverisi() {
        return gelecekayverisi;
    }

    public int getGenelortalama() {
        return genelortalama;
    }

    public String getMesaj() {
        return mesaj;
    }

    public int getOuid() {
        return ouid;
    }

    public String getOuidToken() {
        return ouidtoken;
    }

    public String getResimurl() {
        return resimurl;
    }

    public String getUidToken() {
        return uidtoken;
    }

    public int getVersiyon() {
        return versiyon;
    }
}
