/*
 * Gson model for one book on a shelf: ids, order, names, relative file names for its text, hasiye
 * and fihrist files, language, text direction, image, start and end values and a version. The
 * getters ending in "i" turn a relative name into a full URL by joining an ApiUrls base, a fixed
 * folder and the stored name. getMetinyonu maps the raw direction string onto
 * BookRecord.MetinYonu. Every getter for an Integer field returns int, so it throws
 * NullPointerException when the JSON lacked that key.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.galmera.risale_inur.data.local.dao.BookRecord;

import core.ApiUrls;

public class KitapJSON {

    @SerializedName("nid")
    @Expose
    private Integer nid;
    @SerializedName("tid")
    @Expose
    private Integer tid;
    @SerializedName("srnid")
    @Expose
    private Integer srnid;
    @SerializedName("npid")
    @Expose
    private Integer npid;
    @SerializedName("sira")
    @Expose
    private String sira;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("kisaad")
    @Expose
    private String kisaad;
    @SerializedName("metin_url")
    @Expose
    private String metin_url;
    @SerializedName("hasiye_url")
    @Expose
    private String hasiye_url;
    @SerializedName("fihrist_url")
    @Expose
    private String fihrist_url;
    @SerializedName("file1")
    @Expose
    private String file1;
    @SerializedName("dilkodu")
    @Expose
    private String dilkodu;
    @SerializedName("metinyonu")
    @Expose
    private String metinyonu;
    @SerializedName("resimurl")
    @Expose
    private String resimurl;
    @SerializedName("baslangic")
    @Expose
    private Integer baslangic;
    @SerializedName("bitis")
    @Expose
    private Integer bitis;
    @SerializedName("versiyon")
    @Expose
    private Integer versiyon;

    /**
     * Only the exact string "0" gives left-to-right. Any other value, for example "1", gives
     * right-to-left, and a null field throws because equals is called on it.
     */
    public BookRecord.MetinYonu getMetinyonu() {
        if (metinyonu.equals("0")) {
            return BookRecord.MetinYonu.SOLDANSAGA;
        } else {
            return BookRecord.MetinYonu.SAGDANSOLA;
        }
    }

    public int getBaslangic() {
        return baslangic;
    }

    public int getBitis() {
        return bitis;
    }

    public String getDilkodu() {
        return dilkodu;
    }

    public String getFihrist_url() {
        return fihrist_url;
    }

    /**
     * Joins ApiUrls.filesBaseUrl, "fihrist/" and the raw name. For example, a.db becomes
     * <filesBaseUrl>fihrist/a.db. A null name is appended as the text "null" rather than throwing.
     */
    public String getFihrist_urli() {
        return ApiUrls.filesBaseUrl + "fihrist/" + fihrist_url;
    }

    public String getFile1() {
        return file1;
    }

    public String getHasiye_url() {
        return hasiye_url;
    }

    /**
     * Same joining rule as getFihrist_urli, but with the "hasiye/" folder.
     */
    public String getHasiye_urli() {
        return ApiUrls.filesBaseUrl + "hasiye/" + hasiye_url;
    }

    public String getKisaad() {
        return kisaad;
    }

    public String getMetin_url() {
        return metin_url;
    }

    /**
     * Same joining rule, with the "kitap/" folder for the main text file.
     */
    public String getMetin_urli() {
        return ApiUrls.filesBaseUrl + "kitap/" + metin_url;
    }

    public String getName() {
        return name;
    }

    public int getNid() {
        return nid;
    }

    public int getNpid() {
        return npid;
    }

    public String getResimurl() {
        return resimurl;
    }

    /**
     * No folder is inserted after ApiUrls.imagesBaseUrl, so any subpath has to be part of resimurl
     * itself.
     */
    public String getResimurli() {
        return ApiUrls.imagesBaseUrl + resimurl;
    }

    public String getSira() {
        return sira;
    }

    public int getSrnid() {
        return srnid;
    }

    public int getTid() {
        return tid;
    }


    public int getVersiyon() {
        return versiyon;
    }

    public void setBaslangic(Integer baslangic) {
        this.baslangic = baslangic;
    }

    public void setBitis(Integer bitis) {
        this.bitis = bitis;
    }
    public void setDilkodu(String dilkodu) {
        this.dilkodu = dilkodu;
    }

    public void setFihrist_url(String fihrist_url) {
        this.fihrist_url = fihrist_url;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public void setHasiye_url(String hasiye_url) {
        this.hasiye_url = hasiye_url;
    }

    public void setKisaad(String kisaad) {
        this.kisaad = kisaad;
    }

    public void setMetin_url(String metin_url) {
        this.metin_url = metin_url;
    }

    public void setMetinyonu(String metinyonu) {
        this.metinyonu = metinyonu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public void setNpid(Integer npid) {
        this.npid = npid;
    }

    public void setResimurl(String resimurl) {
        this.resimurl = resimurl;
    }

    public void setSira(String sira) {
        this.sira = sira;
    }

    public void setSrnid(Integer srnid) {
        this.srnid = srnid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public void setVersiyon(Integer versiyon) {
        this.versiyon = versiyon;
    }
}
