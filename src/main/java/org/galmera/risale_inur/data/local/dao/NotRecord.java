/*
 * Stores the user's notes, whose row id is the nid column. Each note has its text, title, color,
 * date, index text and level, and position fields. The queries list all notes or those for one
 * file1, newest tarih first, and fetch or delete a single note by nid. Several getters unbox or
 * parse stored values, so those columns must be set before they are read.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

/*
 * node_not tablosuna karşılık gelen activeandroid model sınıfı
 *
 */
@Table(name = "node_not", id = "nid")
public class NotRecord extends Model {


    /**
     * Groups notes by file; file1leNotlariVer filters on this exact value.
     */
    @Column(name = "file1")
    private String file1;

    @Column(name = "coklush")
    private String coklush;

    /**
     * Notun renk bilgisi
     */
    @Column(name = "renk")
    private String renk;

    /**
     * Notun tarihi
     */
    @Column(name = "tarih")
    private String tarih;

    /**
     * Notun fihristte gösterilecek metni
     */
    @Column(name = "fihristmetin")
    private String fihristmetin;

    /**
     * Notun fihristteki seviyesi
     */
    @Column(name = "fihristseviye")
    private Integer fihristseviye;

    /**
     * Notun başlığı
     */
    @Column(name = "baslik")
    private String baslik;

    @Column(name = "tur")
    private Integer tur;

    /**
     * Yazılan not metni
     */
    @Column(name = "yazilannot")
    private String yazilannot;

    @Column(name = "xmladi")
    private String xmladi;

    @Column(name = "start")
    private Integer start;
    @Column(name = "sh")
    private Integer sh;

    /**
     * Orders by tarih as text, so newest-first holds only when the stored date strings sort
     * chronologically.
     */
    public static List<NotRecord> file1leNotlariVer(String file1) {

        List<NotRecord> list = new Select().from(NotRecord.class)
                .where("file1 = ?", file1)
                .orderBy("tarih DESC")
                .execute();
        return list;
    }

    public static List<NotRecord> getAllRecords() {

        List<NotRecord> list = new Select().from(NotRecord.class)
                .orderBy("tarih DESC")
                .execute();
        return list;
    }

    /**
     * Because nid is this table's id column, this looks the note up by its row id and returns null
     * when it is missing; suNidleNotuVer runs the same query.
     */
    public static NotRecord nidleNotuVer(int nid) {


        NotRecord node = new Select().from(NotRecord.class)
                .where("nid = ?", nid)
                .executeSingle();

        return node;
    }

    /**
     * Deletes any row with this nid and does nothing when there is none.
     */
    public static void suNidleNotuSil(int nid) {

        new Delete().from(NotRecord.class).where("nid = ?", nid).execute();

    }

    public static NotRecord suNidleNotuVer(int nid) {

        NotRecord node = new Select().from(NotRecord.class)
                .where("nid = ?", nid)
                .executeSingle();
        return node;
    }

    public String getBaslik() {
        return baslik;
    }

    public String getCoklush() {
        return coklush;
    }

    public String getFihristmetin() {
        return fihristmetin;
    }

    /**
     * This getter, getStart and getTur unbox Integer fields and throw when the column is null.
     */
    public int getFihristseviye() {
        return fihristseviye;
    }

    public String getFile1() {
        return file1;
    }

    /**
     * Integer.parseInt throws when renk is null or is not an integer string.
     */
    public int getRenk() {
        return Integer.parseInt(renk);
    }

    /**
     * A null sh reads as 10, so callers always get a number here.
     */
    public int getSh() {

        if (sh == null)
            return 10;

        return sh;
    }

    public int getStart() {
        return start;
    }

    public String getTarih() {
        return tarih;
    }

    public int getTur() {
        return tur;
    }

    public String getXmladi() {
        return xmladi;
    }

    public String getYazilannot() {
        return yazilannot;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setCoklush(String coklush) {
        this.coklush = coklush;
    }

    public void setFihristmetin(String fihristmetin) {
        this.fihristmetin = fihristmetin;
    }

    public void setFihristseviye(Integer fihristseviye) {
        this.fihristseviye = fihristseviye;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    /**
     * Stores the number as its decimal string, so it reads back the same through getRenk; a null
     * argument is stored as the text "null".
     */
    public void setRenk(Integer renk) {
        this.renk = String.valueOf(renk);
    }

    public void setRenk(String renk) {
        this.renk = renk;
    }

    public void setSh(Integer sh) {
        this.sh = sh;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public void setTur(Integer tur) {
        this.tur = tur;
    }

    public void setXmladi(String xmladi) {
        this.xmladi = xmladi;
    }

    public void setYazilannot(String yazilannot) {
        this.yazilannot = yazilannot;
    }


}
