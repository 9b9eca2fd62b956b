/*
 * Describes downloadable font files, each grouped under a category id, with a display title and a
 * size multiplier. The static queries find fonts by file name, by file name and category, or by
 * category in id order. The instance methods build a file name or a download URL from the stored
 * base name and a caller-supplied suffix.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

import core.ApiUrls;

@Table(name = "font", id = "_id")
public class FontRecord extends Model {

    @Column(name = "dosyaadi")
    private String dosyaadi;
    @Column(name = "kategorinid")
    private Integer kategorinid;
    @Column(name = "baslik")
    private String baslik;

    /**
     * Kept as text and parsed by getCarpan, so it must be a plain decimal number; an unset value
     * reads as 1.
     */
    @Column(name = "carpan")
    private String carpan = "1";

    /**
     * Returns the first font matching both the file name and the category id, or null when none
     * exists.
     */
    public static FontRecord suDosyaadiVeNidleFontuVer(String dosyaadi, int nid) {

        FontRecord record = new Select().from(FontRecord.class)
                .where("dosyaadi = ? AND kategorinid = ?", dosyaadi, nid)
                .executeSingle();
        return record;
    }

    public static FontRecord suDosyaadiylaFontuVer(String dosyaadi) {

        FontRecord record = new Select().from(FontRecord.class)
                .where("dosyaadi = ?", dosyaadi)
                .executeSingle();
        return record;
    }

    /**
     * Results are ordered by _id, so fonts come back in insertion order within the category.
     */
    public static List<FontRecord> suNidleFontlariVer(int kategori) {


        List<FontRecord> list = new Select().from(FontRecord.class)
                .where("kategorinid = ?", kategori)
                .orderBy("_id")
                .execute();
        return list;
    }

    public static List<FontRecord> tumFontlariVer() {


        List<FontRecord> list = new Select().from(FontRecord.class)
                .execute();
        return list;
    }


    public String getBaslik() {
        return baslik;
    }

    /**
     * Appends "f" before parsing; Float.parseFloat accepts that suffix, so "1.5" becomes "1.5f"
     * and then 1.5. A stored value that already carries a suffix makes the parse fail.
     */
    public float getCarpan() {
        return Float.parseFloat(carpan + "f");
    }

    /**
     * For dosyaadi "abc" and uzanti "-b", the result is baseUrl + "font/abc-b.ttf". It is the same
     * name getDosyaadi gives, placed under the font path.
     */
    public String getDosyaUrl(String uzanti) {
        return ApiUrls.baseUrl + "font/" + dosyaadi + uzanti + ".ttf";
    }

    public String getDosyaadi(String uzanti) {
        return dosyaadi + uzanti + ".ttf";
    }

    public Integer getKategorinid() {
        return kategorinid;
    }


    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }


    public void setCarpan(String carpan) {
        this.carpan = carpan;
    }


    public void setDosyaadi(String dosyaadi) {
        this.dosyaadi = dosyaadi;
    }


    public void setKategorinid(Integer kategorinid) {
        this.kategorinid = kategorinid;
    }
}
