/*
 * Maps one row of the node_vurgu table, keyed by nid, to an object. A static helper loads a row by
 * that key, and the accessors convert between the stored text colour and an int. Persistence
 * itself comes from the inherited Model methods.
 */
package org.galmera.risale_inur.data.local.dao;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

@Table(id = "nid", name = "node_vurgu")

public class VurguRecord extends Model {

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

    @Column(name = "coklush")
    private String coklush;

    @Column(name = "fihristseviye")
    private Integer fihristseviye;

    @Column(name = "fihristmetin")
    private String fihristmetin;

    @Column(name = "tur")
    private Integer tur;

    @Column(name = "tarih")
    private Integer tarih;

    /**
     * The colour is kept as text in the renk column, even though the accessors exchange it as an
     * int.
     */
    @Column(name = "renk")
    private String renk;

    public static VurguRecord get(int nid) {
        // Model.load looks the row up by its id column, which the table annotation names nid.
        return Model.load(VurguRecord.class, nid);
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

    public int getFihristseviye() {
        return fihristseviye;
    }

    public String getFile1() {
        return file1;
    }

    public int getRenk() {
        // Parses the stored text back to an int, so a null or non-numeric renk throws
        // NumberFormatException. A value written by setRenk, such as -256 stored as "-256", comes
        // back unchanged.
        return Integer.parseInt(renk);
    }

    public int getSh() {
        return sh;
    }

    public int getStart() {
        return start;
    }

    public int getTarih() {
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

    /**
     * Writes the fihristmetin column, the same field getFihristmetin returns. This class has no
     * other setter for it.
     */
    public void setData(String data) {
        this.fihristmetin = data;
    }

    public void setFihristseviye(Integer fihristseviye) {
        this.fihristseviye = fihristseviye;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public void setRenk(int renk) {
        this.renk = "" + renk;
    }

    public void setSh(Integer sh) {
        this.sh = sh;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setTarih(Integer tarih) {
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
