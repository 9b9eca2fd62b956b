/*
 * Model for one shelf: the JSON fields Gson fills, including its KitapJSON books, plus client-side
 * download state with no JSON key. indirmeDurumu and progress hold that state, and RafindirAdapter
 * reads them to draw each row's download button. The remaining accessors read or replace the
 * parsed fields.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import downloader.ImageCache;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RafJSON {

    @SerializedName("tid")
    @Expose
    private Integer tid;
    @SerializedName("baslik")
    @Expose
    private String baslik;
    @SerializedName("ortaktur")
    @Expose
    private String ortaktur;
    @SerializedName("altbaslik")
    @Expose
    private String altbaslik;
    @SerializedName("kisaaciklama")
    @Expose
    private String kisaaciklama;
    @SerializedName("dilkodu")
    @Expose
    private String dilkodu;
    @SerializedName("resimurl")
    @Expose
    private String resimurl;
    @SerializedName("anakatadi")
    @Expose
    private String anakatadi;
    @SerializedName("anakatlogo")
    @Expose
    private String anakatlogo;
    @SerializedName("aransin")
    @Expose
    private String aransin;
    /**
     * Starts as an empty list, so with Gson's default constructor an absent key still gives an
     * empty list. An explicit JSON null replaces it with null.
     */
    @SerializedName("kitaplar")
    @Expose
    private List<KitapJSON> kitaplar = new ArrayList<>();
    @SerializedName("fontkategori")
    @Expose
    private Integer fontkategori;
    public ArrayList<String> inecekDosyaYeniIsimleri;
    /**
     * A freshly parsed shelf reads as not downloaded until setIndirmeDurumu changes it.
     */
    private IndirmeDurumu indirmeDurumu = IndirmeDurumu.indirilmedi;

    /**
     * RafindirAdapter.convert maps these three states to the idle, progress and finished looks of
     * the button.
     */
    public enum IndirmeDurumu {
        indirilmedi,
        indiriliyor,
        inmis
    }

    public ImageCache multiFileDownloader;

    public String getAltBaslik() {
        return altbaslik;
    }

    public String getAnakatadi() {
        return anakatadi;
    }

    public String getAnakatlogo() {
        return anakatlogo;
    }

    /**
     * True only when aransin is exactly "1"; any other value gives false, and a null field throws.
     */
    public Boolean getAransin() {
        return aransin.equals("1");
    }

    public String getBaslik() {
        return baslik;
    }

    public String getDilkodu() {
        return dilkodu;
    }

    /**
     * Unboxes fontkategori, so a shelf whose JSON lacks the key throws NullPointerException here;
     * getTid behaves the same way.
     */
    public int getFontkategori() {
        return fontkategori;
    }

    public IndirmeDurumu getIndirmeDurumu() {
        return indirmeDurumu;
    }

    public String getKisaaciklama() {
        return kisaaciklama;
    }

    public List<KitapJSON> getKitaplar() {
        return kitaplar;
    }

    public String getOrtaktur() {
        return ortaktur;
    }

    public String getResimurl() {
        return resimurl;
    }

    public int getTid() {
        return tid;
    }



    public void setAnakatadi(String anakatadi) {
        this.anakatadi = anakatadi;
    }

    public void setAnakatlogo(String anakatlogo) {
        this.anakatlogo = anakatlogo;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setDilkodu(String dilkodu) {
        this.dilkodu = dilkodu;
    }

    public void setFontkategori(Integer fontkategori) {
        this.fontkategori = fontkategori;
    }

    public void setIndirmeDurumu(IndirmeDurumu indirmeDurumu) {
        this.indirmeDurumu = indirmeDurumu;
    }

    public void setKisaaciklama(String kisaaciklama) {
        this.kisaaciklama = kisaaciklama;
    }

    public void setKitaplar(List<KitapJSON> kitaplar) {
        this.kitaplar = kitaplar;
    }

    public void setOrtaktur(String ortaktur) {
        this.ortaktur = ortaktur;
    }

    public void setResimurl(String resimurl) {
        this.resimurl = resimurl;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }





    /**
     * Progress value the adapter hands to the button while the state is indiriliyor; it starts at
     * 0.
     */
    public int progress=0;


}
