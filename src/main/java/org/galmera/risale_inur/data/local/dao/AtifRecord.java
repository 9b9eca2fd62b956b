/*
 * Persistence model for one row of table node_atif: each annotated field is bound to the column
 * named in its @Column, and the class adds only getters and setters on top of Model. Most columns
 * come in two parallel groups with suffixes 1 and 2, beside shared fields such as seviye,
 * atif_notu and several Integer flags. Every setter accepts null, but several getters return int
 * and so fail on a null value.
 */
package org.galmera.risale_inur.data.local.dao;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

@Table(name = "node_atif", id = "id")
public class AtifRecord extends Model {
    /**
     * Every field is a boxed type, so it can stay null until set; getSunucuatifid unboxes it and
     * throws NullPointerException while it is null.
     */
    @Column(name = "sunucuatifid")
    private Integer sunucuatifid;
    @Column(name = "coklushktb1")
    private String coklushktb1;
    @Column(name = "coklushktb2")
    private String coklushktb2;

    @Column(name = "seviye")
    private Integer seviye;

    /**
     * The kitap1 group and the kitap2 group below mirror each other column for column, differing
     * only in the suffix; paragrafNo1 and paragrafNo2 follow the same pairing.
     */
    @Column(name = "kitap1")
    private String kitap1;
    @Column(name = "kitap1_ismi")
    private String kitap1_ismi;
    @Column(name = "kitap1_xmladi")
    private String kitap1_xmladi;
    @Column(name = "kitap1_konum")
    private Integer kitap1_konum;
    @Column(name = "kitap1_sh")
    private Integer kitap1_sh;
    @Column(name = "kitap1_fihristmetin")
    private String kitap1_fihristmetin;
    @Column(name = "kitap1_paragraf_secilen")
    private String kitap1_paragraf_secilen;

    @Column(name = "kitap2")
    private String kitap2;
    @Column(name = "kitap2_ismi")
    private String kitap2_ismi;
    @Column(name = "kitap2_xmladi")
    private String kitap2_xmladi;
    @Column(name = "kitap2_konum")
    private Integer kitap2_konum;
    @Column(name = "kitap2_sh")
    private Integer kitap2_sh;
    @Column(name = "kitap2_fihristmetin")
    private String kitap2_fihristmetin;
    @Column(name = "kitap2_paragraf_secilen")
    private String kitap2_paragraf_secilen;

    @Column(name = "paragrafNo1")
    private Integer paragrafNo1;
    @Column(name = "paragrafNo2")
    private Integer paragrafNo2;

    @Column(name = "atif_notu")
    private String atif_notu;

    /**
     * paylasilsin, onay, gonderildi and guncellensin are Integer columns; only getOnay unboxes,
     * the other three hand null through unchanged.
     */
    @Column(name = "paylasilsin")
    private Integer paylasilsin;
    @Column(name = "uyeadi")
    private String uyeadi;

    @Column(name = "onay")
    private Integer onay;

    @Column(name = "gonderildi")
    private Integer gonderildi;
    @Column(name = "guncellensin")
    private Integer guncellensin;

    public String getAtif_notu() {
        return atif_notu;
    }

    public String getCoklushktb1() {
        return coklushktb1;
    }

    public String getCoklushktb2() {
        return coklushktb2;
    }

    /**
     * Returns the Integer as it is, so a null column reaches the caller as null rather than 0.
     */
    public Integer getGonderildi() {
        return gonderildi;
    }

    public Integer getGuncellensin() {
        return guncellensin;
    }

    public String getKitap1() {
        return kitap1;
    }

    public String getKitap1_fihristmetin() {
        return kitap1_fihristmetin;
    }

    public String getKitap1_ismi() {
        return kitap1_ismi;
    }

    /**
     * The return type is int, so the field is unboxed: a null kitap1_konum throws
     * NullPointerException instead of yielding 0.
     */
    public int getKitap1_konum() {
        return kitap1_konum;
    }

    public String getKitap1_paragraf_secilen() {
        return kitap1_paragraf_secilen;
    }

    /**
     * Unboxes like getKitap1_konum; a null kitap1_sh throws NullPointerException.
     */
    public int getKitap1_sh() {
        return kitap1_sh;
    }

    public String getKitap1_xmladi() {
        return kitap1_xmladi;
    }

    public String getKitap2() {
        return kitap2;
    }

    public String getKitap2_fihristmetin() {
        return kitap2_fihristmetin;
    }

    public String getKitap2_ismi() {
        return kitap2_ismi;
    }

    /**
     * Same unboxing as the kitap1 counterpart; null throws NullPointerException.
     */
    public int getKitap2_konum() {
        return kitap2_konum;
    }

    public String getKitap2_paragraf_secilen() {
        return kitap2_paragraf_secilen;
    }

    /**
     * Unboxes; a null kitap2_sh throws NullPointerException.
     */
    public int getKitap2_sh() {
        return kitap2_sh;
    }

    public String getKitap2_xmladi() {
        return kitap2_xmladi;
    }

    /**
     * Unlike the other flag getters this one returns int, so a null onay throws
     * NullPointerException.
     */
    public int getOnay() {
        return onay;
    }

    /**
     * Both paragraph-number getters unbox; call them only after the matching setter has stored a
     * non-null value.
     */
    public int getParagrafNo1() {
        return paragrafNo1;
    }

    public int getParagrafNo2() {
        return paragrafNo2;
    }

    /**
     * Returns the Integer unchanged, null included, like getGonderildi and getGuncellensin.
     */
    public Integer getPaylasilsin() {
        return paylasilsin;
    }

    public Integer getSeviye() {
        return seviye;
    }

    /**
     * Unboxes sunucuatifid; a null value throws NullPointerException.
     */
    public int getSunucuatifid() {
        return sunucuatifid;
    }

    public String getUyeadi() {
        return uyeadi;
    }

    public void setAtif_notu(String atif_notu) {
        this.atif_notu = atif_notu;
    }

    public void setCoklushktb1(String coklushktb1) {
        this.coklushktb1 = coklushktb1;
    }

    public void setCoklushktb2(String coklushktb2) {
        this.coklushktb2 = coklushktb2;
    }

    public void setGonderildi(Integer gonderildi) {
        this.gonderildi = gonderildi;
    }

    public void setGuncellensin(Integer guncellensin) {
        this.guncellensin = guncellensin;
    }

    public void setKitap1(String kitap1) {
        this.kitap1 = kitap1;
    }

    public void setKitap1_fihristmetin(String kitap1_fihristmetin) {
        this.kitap1_fihristmetin = kitap1_fihristmetin;
    }

    public void setKitap1_ismi(String kitap1_ismi) {
        this.kitap1_ismi = kitap1_ismi;
    }

    public void setKitap1_konum(Integer kitap1_konum) {
        this.kitap1_konum = kitap1_konum;
    }

    public void setKitap1_paragraf_secilen(String kitap1_paragraf_secilen) {
        this.kitap1_paragraf_secilen = kitap1_paragraf_secilen;
    }

    public void setKitap1_sh(Integer kitap1_sh) {
        this.kitap1_sh = kitap1_sh;
    }

    public void setKitap1_xmladi(String kitap1_xmladi) {
        this.kitap1_xmladi = kitap1_xmladi;
    }

    public void setKitap2(String kitap2) {
        this.kitap2 = kitap2;
    }

    public void setKitap2_fihristmetin(String kitap2_fihristmetin) {
        this.kitap2_fihristmetin = kitap2_fihristmetin;
    }

    public void setKitap2_ismi(String kitap2_ismi) {
        this.kitap2_ismi = kitap2_ismi;
    }

    public void setKitap2_konum(Integer kitap2_konum) {
        this.kitap2_konum = kitap2_konum;
    }

    public void setKitap2_paragraf_secilen(String kitap2_paragraf_secilen) {
        this.kitap2_paragraf_secilen = kitap2_paragraf_secilen;
    }

    public void setKitap2_sh(Integer kitap2_sh) {
        this.kitap2_sh = kitap2_sh;
    }

    public void setKitap2_xmladi(String kitap2_xmladi) {
        this.kitap2_xmladi = kitap2_xmladi;
    }

    public void setOnay(Integer onay) {
        this.onay = onay;
    }

    public void setParagrafNo1(Integer paragrafNo1) {
        this.paragrafNo1 = paragrafNo1;
    }

    public void setParagrafNo2(Integer paragrafNo2) {
        this.paragrafNo2 = paragrafNo2;
    }

    public void setPaylasilsin(Integer paylasilsin) {
        this.paylasilsin = paylasilsin;
    }

    public void setSeviye(Integer seviye) {
        this.seviye = seviye;
    }

    public void setSunucuatifid(Integer sunucuatifid) {
        this.sunucuatifid = sunucuatifid;
    }

    public void setUyeadi(String uyeadi) {
        this.uyeadi = uyeadi;
    }

}
