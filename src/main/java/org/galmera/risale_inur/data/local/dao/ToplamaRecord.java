/*
 * Maps one row of the node_toplama table, keyed by the nid column, to an object whose annotated
 * fields are its columns. It has no query helpers, so reads and writes go through the accessors
 * and the inherited Model persistence.
 */
package org.galmera.risale_inur.data.local.dao;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

@Table(id = "nid", name = "node_toplama")
public class ToplamaRecord extends Model {
    //nid,tid,baslik,yazilannot,coklush,start,sh,sira

    @Column(name = "tid")
    private Integer tid;

    @Column(name = "baslik")
    private String baslik;

    @Column(name = "yazilannot")
    private String yazilannot;

    @Column(name = "coklush")
    private String coklush;

    /**
     * The xmladi, file1, kitapadi and fihristmetin fields are mapped columns as well, stored and
     * loaded the same way as those listed in the comment above.
     */
    @Column(name = "xmladi")
    private String xmladi;

    @Column(name = "file1")
    private String file1;

    @Column(name = "kitapadi")
    private String kitapadi;

    @Column(name = "fihristmetin")
    private String fihristmetin;

    @Column(name = "start")
    private Integer start;

    @Column(name = "sh")
    private Integer sh;

    /**
     * sira is only stored and returned here, and this class applies no ordering with it.
     */
    @Column(name = "sira")
    private Integer sira;

    public String getBaslik() {
        return baslik;
    }

    public String getCoklush() {
        return coklush;
    }

    public String getFihristmetin() {
        return fihristmetin;
    }

    public String getFile1() {
        return file1;
    }

    public String getKitapadi() {
        return kitapadi;
    }

    /**
     * The int getters getSh, getSira, getStart and getTid unbox their Integer fields and throw
     * NullPointerException when the column holds null. The string getters simply return null in
     * that case.
     */
    public int getSh() {
        return sh;
    }

    public int getSira() {
        return sira;
    }

    public int getStart() {
        return start;
    }

    public int getTid() {
        return tid;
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

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public void setKitapadi(String kitapadi) {
        this.kitapadi = kitapadi;
    }

    public void setSh(Integer sh) {
        this.sh = sh;
    }

    public void setSira(Integer sira) {
        this.sira = sira;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public void setXmladi(String xmladi) {
        this.xmladi = xmladi;
    }

    public void setYazilannot(String yazilannot) {
        this.yazilannot = yazilannot;
    }
}
