/*
 * Gson model for a font category: id, version, title, the FontJSON list read from the "dosyalar"
 * key, and the file name of the selected font. Gson fills the fields, and the plain accessors read
 * or replace them.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FontKategoriJSON {

    @SerializedName("nid")
    @Expose
    private Integer nid;
    @SerializedName("versiyon")
    @Expose
    private Integer versiyon;
    @SerializedName("baslik")
    @Expose
    private String baslik;
    /**
     * The JSON key is "dosyalar", not the field name. It stays null when the key is absent, and
     * setFontlar stores the given list reference as is.
     */
    @SerializedName("dosyalar")
    @Expose
    private List<FontJSON> fontlar = null;
    @SerializedName("secilidosyaadi")
    @Expose
    private String secilidosyaadi;

    public String getBaslik() {
        return baslik;
    }

    public List<FontJSON> getFontlar() {
        return fontlar;
    }

    /**
     * These getters return the boxed Integer, so a missing key gives null here instead of
     * throwing.
     */
    public Integer getNid() {
        return nid;
    }

    public String getSecilidosyaadi()
    {
        return secilidosyaadi;
    }
    public Integer getVersiyon() {
        return versiyon;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setFontlar(List<FontJSON> fontlar) {
        this.fontlar = fontlar;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public void setSecilidosyaadi(String secilidosyaadi) {
        this.secilidosyaadi = secilidosyaadi;
    }

    public void setVersiyon(Integer versiyon) {
        this.versiyon = versiyon;
    }

}
