/*
 * Keeps one row per year and month for a monthly reading race: participation state, rank,
 * participant count, visibility, and daily and monthly targets. verYilveAylaKayit is
 * find-or-create with fixed defaults and marks fresh rows through ilkDefaOlustu.
 * verYilveAylaKayitYoksaOlusturmadan only looks up. The state is stored as a lowercase string and
 * visibility as 1 or 0, each converted by its getter and setter.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(id = "_id", name = "oyunyaris")
public class OyunYarisRecord extends Model {
    @Column(name = "ay")
    private Integer ay;
    @Column(name = "aylikhedef")
    private Integer aylikhedef;
    @Column(name = "durum")
    private String durum = "katilmadi";
    @Column(name = "gorunsun")
    private Integer gorunsun;
    @Column(name = "gunlukhedef")
    private Integer gunlukhedef;
    /**
     * Not a column, so it is never stored; only the instance returned right after creation carries
     * true.
     */
    public boolean ilkDefaOlustu = false;
    @Column(name = "katilimci")
    private Integer katilimci;
    @Column(name = "sira")
    private Integer sira;
    @Column(name = "yil")
    private Integer yil;

    /**
     * Each constant is stored in durum as its lowercase name.
     */
    public enum YARIS_DURUMU {
        KATILDI,
        KATILMADI,
        CIKTI
    }

    /**
     * Reads the current year and month from DateUtils and defers to the find-or-create lookup, so
     * the current month has a row afterwards.
     */
    public static OyunYarisRecord verBulundugumuzAyinKaydini() {
        int ay = DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO);
        return verYilveAylaKayit(DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO), ay);
    }

    /**
     * When no row matches, saves one with state KATILMADI, rank and participants 0, monthly target
     * 1000, daily target 30 and visible. It is flagged as new only after the save.
     */
    public static OyunYarisRecord verYilveAylaKayit(int yil, int ay) {
        OyunYarisRecord oyunYarisRecord = (OyunYarisRecord) new Select().from(OyunYarisRecord.class).where("ay = ? AND yil = ?", new Integer[]{Integer.valueOf(ay), Integer.valueOf(yil)}).executeSingle();
        if (oyunYarisRecord != null) {
            return oyunYarisRecord;
        }
        OyunYarisRecord oyunYarisRecord2 = new OyunYarisRecord();
        oyunYarisRecord2.setAy(Integer.valueOf(ay));
        oyunYarisRecord2.setYil(Integer.valueOf(yil));
        oyunYarisRecord2.setDurum(YARIS_DURUMU.KATILMADI);
        oyunYarisRecord2.setSira(Integer.valueOf(0));
        oyunYarisRecord2.setKatilimci(Integer.valueOf(0));
        oyunYarisRecord2.setAylikhedef(Integer.valueOf(1000));
        oyunYarisRecord2.setGorunsun(true);
        oyunYarisRecord2.setGunlukhedef(Integer.valueOf(30));
        oyunYarisRecord2.save();
        oyunYarisRecord2.ilkDefaOlustu = true;
        return oyunYarisRecord2;
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric text, before any query runs.
     */
    public static OyunYarisRecord verYilveAylaKayit(String yil, String ay) {
        return verYilveAylaKayit(Integer.parseInt(yil), Integer.parseInt(ay));
    }

    /**
     * Orders by year alone, so when the earliest year has several months the query does not fix
     * which month is returned.
     */
    public static OyunYarisRecord ilkYarisKaydiniVer() {
        return (OyunYarisRecord) new Select().from(OyunYarisRecord.class).orderBy("yil").limit(1).executeSingle();
    }

    /**
     * Returns null when no row exists and writes nothing.
     */
    public static OyunYarisRecord verYilveAylaKayitYoksaOlusturmadan(int yil, int ay) {
        return (OyunYarisRecord) new Select().from(OyunYarisRecord.class).where("ay = ? AND yil = ?", new Integer[]{Integer.valueOf(ay), Integer.valueOf(yil)}).executeSingle();
    }

    public static List<OyunYarisRecord> verSuYilinKayitlarini(int yil) {
        return new Select().from(OyunYarisRecord.class).where("yil = ?", Integer.valueOf(yil)).execute();
    }

    /**
     * The int getters unbox their column, so a row whose column is null throws; rows made by
     * verYilveAylaKayit have every column set.
     */
    public int getAy() {
        return this.ay.intValue();
    }

    public int getAylikhedef() {
        return this.aylikhedef.intValue();
    }

    /**
     * Any stored text other than the three known values reads as KATILMADI.
     */
    public YARIS_DURUMU getDurum() {
        switch (this.durum) {
            case "cikti":
                return YARIS_DURUMU.CIKTI;
            case "katildi":
                return YARIS_DURUMU.KATILDI;
            case "katilmadi":
                return YARIS_DURUMU.KATILMADI;
            default:
                return YARIS_DURUMU.KATILMADI;
        }
    }

    /**
     * True only when the stored value equals 1.
     */
    public boolean getGorunsun() {
        return this.gorunsun.equals(Integer.valueOf(1));
    }

    public int getGunlukhedef() {
        return this.gunlukhedef.intValue();
    }

    public int getKatilimci() {
        return this.katilimci.intValue();
    }

    public int getSira() {
        return this.sira.intValue();
    }

    public int getYil() {
        return this.yil.intValue();
    }

    public void setAy(Integer ay) {
        this.ay = ay;
    }

    public void setAylikhedef(Integer aylikhedef) {
        this.aylikhedef = aylikhedef;
    }

    /**
     * A null argument throws NullPointerException from the enum switch.
     */
    public void setDurum(YARIS_DURUMU yaris_durumu) {
        switch (yaris_durumu) {
            case KATILDI:
                this.durum = "katildi";
                return;
            case KATILMADI:
                this.durum = "katilmadi";
                return;
            case CIKTI:
                this.durum = "cikti";
                return;
            default:
                return;
        }
    }

    public void setGorunsun(boolean gorunsun) {
        this.gorunsun = Integer.valueOf(gorunsun ? 1 : 0);
    }

    public void setGunlukhedef(Integer gunlukhedef) {
        this.gunlukhedef = gunlukhedef;
    }

    public void setKatilimci(Integer katilimci) {
        this.katilimci = katilimci;
    }

    public void setSira(Integer sira) {
        this.sira = sira;
    }

    public void setYil(Integer yil) {
        this.yil = yil;
    }
}
