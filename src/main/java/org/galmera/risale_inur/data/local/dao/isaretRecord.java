/*
 * Maps one row of the node_isaret table, keyed by nid, and adds static queries that list, fetch
 * and delete these rows. Both list queries sort by the tarih column descending. The nid-based
 * helpers let callers fetch or remove a single row without loading it first.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(id = "nid", name = "node_isaret")

public class isaretRecord extends Model {


    @Column(name = "start")
    private Integer start;

    @Column(name = "sh")
    private Integer sh;

    @Column(name = "xmladi")
    private String xmladi;

    @Column(name = "file1")
    private String file1;

    @Column(name = "baslik")
    private String baslik;

    @Column(name = "yazilannot")
    private String yazilannot;

    @Column(name = "fihristmetin")
    private String fihristmetin;

    @Column(name = "tur")
    private Integer tur;

    /**
     * tarih is a text column here, so the DESC ordering in the list queries follows SQLite's
     * comparison of the stored values, with no date parsing in Java.
     */
    @Column(name = "tarih")
    private String tarih;

    @Column(name = "fihristseviye")
    private Integer fihristseviye;

    /**
     * Unlike the int colour in VurguRecord, renk is passed in and out here as the raw string, with
     * no conversion.
     */
    @Column(name = "renk")
    private String renk;

    public static List<isaretRecord> file1leIsaretleriVer(String file1) {
        // Binds file1 as a query parameter instead of splicing it into the SQL, so any text,
        // including quotes, is matched literally. A value that matches no row gives an empty list.
        return new Select().from(isaretRecord.class).where("file1 = ?", file1).orderBy("tarih DESC").execute();
    }

    public static List<isaretRecord> getAllRecords() {
        return new Select().from(isaretRecord.class).orderBy("tarih DESC").execute();
    }

    public static void suNidleIsaretiSil(int nid) {
        // Deletes straight from the table without loading the row, so a nid that matches nothing
        // simply removes nothing.
        new Delete().from(isaretRecord.class).where("nid = ?", nid).execute();
    }

    public static isaretRecord suNidleIsaretiVer(int nid) {
        return new Select().from(isaretRecord.class).where("nid = ?", nid).executeSingle();
    }

    public String getBaslik() {
        return baslik;
    }

    public String getFihristmetin() {
        return fihristmetin;
    }

    public String getFile1() {
        return file1;
    }

    public String getRenk() {
        return renk;
    }

    public int getSh() {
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

    public void setFihristmetin(String fihristmetin) {
        this.fihristmetin = fihristmetin;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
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
