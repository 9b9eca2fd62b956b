/*
 * Maps one row of the node_tekrar table to an object through the ActiveAndroid-style Model base
 * class: each annotated field is a column, and the inherited save and load calls move values
 * between the fields and the database. The class holds data only and runs no queries of its own,
 * so callers build and read instances through the plain accessors.
 */
package org.galmera.risale_inur.data.local.dao;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

/**
 * The primary key column is named id here, so rows of this table are matched by id rather than by
 * the nid name used by several sibling tables.
 */
@Table(id = "id", name = "node_tekrar")

public class TekrarRecord extends Model {
    //id,notiid,tarih,kategori,xmladi,sh,start,bakildi0,bakildi1,bakildi3,bakildi7,bakildi30,bakildi210,bakildi450,bakildi90,file1,mesaj

    @Column(name = "notiid")
    private Integer notiid;

    @Column(name = "tarih")
    private String tarih;

    @Column(name = "kategori")
    private String kategori;

    @Column(name = "xmladi")
    private String xmladi;

    @Column(name = "sh")
    private Integer sh;

    @Column(name = "start")
    private Integer start;

    /**
     * The eight bakildi columns share one shape and carry the suffixes 0, 1, 3, 7, 30, 90, 210 and
     * 450. Each has its own getter and setter, and nothing in this class ties one to another.
     */
    @Column(name = "bakildi0")
    private Integer bakildi0;

    @Column(name = "bakildi1")
    private Integer bakildi1;

    @Column(name = "bakildi3")
    private Integer bakildi3;

    @Column(name = "bakildi7")
    private Integer bakildi7;

    @Column(name = "bakildi30")
    private Integer bakildi30;

    @Column(name = "bakildi210")
    private Integer bakildi210;

    @Column(name = "bakildi450")
    private Integer bakildi450;

    @Column(name = "bakildi90")
    private Integer bakildi90;

    @Column(name = "file1")
    private String file1;

    @Column(name = "mesaj")
    private String mesaj;


    /**
     * Every int getter in this class unboxes an Integer field. Reading a column left null, for
     * example on a new record whose setter was never called, throws NullPointerException. The
     * setters take Integer, so they can store null.
     */
    public int getBakildi0() {
        return bakildi0;
    }

    public int getBakildi1() {
        return bakildi1;
    }

    public int getBakildi210() {
        return bakildi210;
    }

    public int getBakildi3() {
        return bakildi3;
    }

    public int getBakildi30() {
        return bakildi30;
    }

    public int getBakildi450() {
        return bakildi450;
    }

    public int getBakildi7() {
        return bakildi7;
    }

    public int getBakildi90() {
        return bakildi90;
    }

    public String getFile1() {
        return file1;
    }

    public String getKategori() {
        return kategori;
    }

    public String getMesaj() {
        return mesaj;
    }

    public int getNotiid() {
        return notiid;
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

    public String getXmladi() {
        return xmladi;
    }

    public void setBakildi0(Integer bakildi0) {
        this.bakildi0 = bakildi0;
    }

    public void setBakildi1(Integer bakildi1) {
        this.bakildi1 = bakildi1;
    }

    public void setBakildi210(Integer bakildi210) {
        this.bakildi210 = bakildi210;
    }

    public void setBakildi3(Integer bakildi3) {
        this.bakildi3 = bakildi3;
    }

    public void setBakildi30(Integer bakildi30) {
        this.bakildi30 = bakildi30;
    }

    public void setBakildi450(Integer bakildi450) {
        this.bakildi450 = bakildi450;
    }

    public void setBakildi7(Integer bakildi7) {
        this.bakildi7 = bakildi7;
    }

    public void setBakildi90(Integer bakildi90) {
        this.bakildi90 = bakildi90;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

    public void setNotiid(Integer notiid) {
        this.notiid = notiid;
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

    public void setXmladi(String xmladi) {
        this.xmladi = xmladi;
    }
}
