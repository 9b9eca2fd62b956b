/*
 * Lists the available translations by language code, each with a status, a file list string and
 * server and local version numbers. Records are looked up one at a time by language code or all at
 * once. The getters and setters pass the boxed values through unchanged.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(name = "meal", id = "_id")
public class MealRecord extends Model {

    @Column(name = "dilkodu")
    private String dilkodu;


    /**
     * New records start with status 1 unless a caller changes it.
     */
    @Column(name = "durum")
    private Integer durum = 1;

    @Column(name = "dosyalar")
    private String dosyalar;

    @Column(name = "sunucuversiyon")
    private Integer sunucuversiyon;

    /**
     * Starts at 0 so that any positive server version reads as newer than an untouched local copy.
     */
    @Column(name = "yerelversiyon")
    private Integer yerelversiyon = 0;

    /**
     * Returns the first translation with this exact language code, or null when none is stored.
     */
    public static MealRecord suDilkoduylaVer(String dilkodu) {


        MealRecord record = new Select().from(MealRecord.class)
                .where("dilkodu = ?", dilkodu)
                .executeSingle();
        return record;
    }

    public static List<MealRecord> tumMealleriVer() {


        List<MealRecord> list = new Select().from(MealRecord.class)
                .execute();
        return list;
    }

    public String getDilkodu() {
        return dilkodu;
    }

    public String getDosyalar() {
        return dosyalar;
    }

    public Integer getDurum() {
        return durum;
    }

    /**
     * Returns the boxed value, which can be null when the server version was never set.
     */
    public Integer getSunucuversiyon() {
        return sunucuversiyon;
    }

    public Integer getYerelversiyon() {
        return yerelversiyon;
    }


    public void setDilkodu(String dilkodu) {
        this.dilkodu = dilkodu;
    }

    public void setDosyalar(String dosyalar) {
        this.dosyalar = dosyalar;
    }

    public void setDurum(Integer durum) {
        this.durum = durum;
    }

    public void setSunucuversiyon(Integer sunucuversiyon) {
        this.sunucuversiyon = sunucuversiyon;
    }

    public void setYerelversiyon(Integer yerelversiyon) {
        this.yerelversiyon = yerelversiyon;
    }


}
