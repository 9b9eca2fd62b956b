/*
 * Builds and reads the month's diamond rewards for a race. Each diamond sits on a fixed day of the
 * month, needs a minute target and has a state of missed, available or taken. The first request
 * for a year and month creates and saves one row per entry in elmasKonumOranlariGun, with states
 * based on today's date and the minutes read so far this month. Later requests return the saved
 * rows unchanged. A map position can be attached in memory and is never stored.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.extension.oyun.harita.views.Point2;

@Table(name = "oyunelmas", id = "_id")
public class OyunElmasRecord extends Model {

    //bir ayda toplam 6 adet hazine olsun.
    public static int[] elmasKonumOranlariGun = {4, 10, 15, 20, 25, 30};

    @Column(name = "yil")
    private Integer yil;

    @Column(name = "ay")
    private Integer ay;

    @Column(name = "dk")
    private Integer dk;

    /**
     * Stored as the text that setDurum writes; getBuAyKazandigimElmasSayisi queries the literal
     * written for ALINMIS.
     */
    @Column(name = "durum")
    private String durum;

    /**
     * Elmasın konumu bu kayda ait değildir.
     */
    private Point2 konum;

    /**
     * Creates rows only when none exist for the race's year and month, so states set here are not
     * recomputed on later calls. The list is queried again after saving so the returned records
     * are the stored rows.
     */
    public static List<OyunElmasRecord> yil_ve_ay_ile_elmasKayitlariniVer(OyunYarisRecord yarisKaydi) {

        List<OyunElmasRecord> list = yil_ve_ay_ile_elmasKayitlariniVer_(yarisKaydi.getYil(), yarisKaydi.getAy());

        boolean bulunduguAygecerliMi = false;

        // The day-based states apply only when the race's month and year are the current ones.
        // Past and future months get every diamond as available.
        if (DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO) == yarisKaydi.getAy() && DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) == yarisKaydi.getYil())
            bulunduguAygecerliMi = true;

        if (list.size() == 0) {
            GregorianCalendar calendar = DateUtils.now();
            for (int i : OyunElmasRecord.elmasKonumOranlariGun) {

                OyunElmasRecord record = new OyunElmasRecord();
                record.setAy(yarisKaydi.getAy());
                record.setYil(yarisKaydi.getYil());
                // The target is the daily goal times the day, except day 30, which gets the
                // monthly goal. Example: with a daily goal of 20, day 4 needs 80 minutes and day
                // 10 needs 200.
                record.setDk(i == 30 ? yarisKaydi.getAylikhedef() : yarisKaydi.getGunlukhedef() * i);
                if (bulunduguAygecerliMi) {

                    // Days before today are missed. Today's diamond is taken if this month's
                    // minutes read already reach its target, and available otherwise. Later days
                    // stay available.
                    if (i < calendar.get(Calendar.DAY_OF_MONTH)) {
                        record.setDurum(ELMAS_TURU.KACIRILMIS);//daha önceki günlerde kaçırılan elmaslar.
                    } else if (i == calendar.get(Calendar.DAY_OF_MONTH)) {
                        if (OyunGecmisiRecord.getBuAyOkunmusDk(yarisKaydi.getYil(), yarisKaydi.getAy()) >= record.getDk()) {
                            record.setDurum(ELMAS_TURU.ALINMIS);

                        } else {
                            record.setDurum(ELMAS_TURU.ALINABILIR);
                        }
                    } else {
                        record.setDurum(ELMAS_TURU.ALINABILIR);

                    }
                } else {
                    record.setDurum(ELMAS_TURU.ALINABILIR);
                }

                if (i == 30) {
                    record.setDk(yarisKaydi.getAylikhedef());
                }

                record.save();

            }
            list = yil_ve_ay_ile_elmasKayitlariniVer_(yarisKaydi.getYil(), yarisKaydi.getAy());
        }

        return list;
    }

    /**
     * Parameters are year then month, but the query binds month first to match "ay = ? AND yil =
     * ?". The result is the number of rows in the taken state.
     */
    public static int getBuAyKazandigimElmasSayisi(int y, int a) {
        List<OyunElmasRecord> list = new Select().from(OyunElmasRecord.class)
                .where("ay = ? AND yil = ? AND durum = 'alismis'", a, y)
                .execute();

        return list.size();
    }

    public static List<OyunElmasRecord> yil_ve_ay_ile_elmasKayitlariniVer_(int y, int a) {
        List<OyunElmasRecord> list = new Select().from(OyunElmasRecord.class)
                .where("ay = ? AND yil = ?", a, y)
                .execute();

        return list;
    }

    /**
     * Unknown text falls back to ALINABILIR; a null durum throws, since switching on a null String
     * does.
     */
    public ELMAS_TURU getDurum() {
        ELMAS_TURU retVal = ELMAS_TURU.ALINABILIR;
        switch (durum) {
            case "kacirilmis":
                retVal = ELMAS_TURU.KACIRILMIS;
                break;
            case "alinabilir":
                retVal = ELMAS_TURU.ALINABILIR;
                break;
            case "alismis":
                retVal = ELMAS_TURU.ALINMIS;
                break;
        }
        return retVal;
    }

    public void setDurum(ELMAS_TURU durum) {

        switch (durum) {
            case KACIRILMIS:
                this.durum = "kacirilmis";
                break;
            case ALINABILIR:
                this.durum = "alinabilir";
                break;
            case ALINMIS:
                this.durum = "alismis";
                break;
        }

    }

    /**
     * This getter, getDk and getYil unbox Integer columns and throw when the column is null.
     */
    public int getAy() {
        return ay;
    }

    public int getDk() {
        return dk;
    }

    /**
     * Null until setHaritaKonumu is called, because the field is not a column and is not loaded
     * from the database.
     */
    public Point2 getKonum() {
        return konum;
    }

    public int getYil() {
        return yil;
    }

    public void setAy(Integer ay) {
        this.ay = ay;
    }

    public void setDk(Integer dk) {
        this.dk = dk;
    }

    public void setHaritaKonumu(Point2 konum) {
        this.konum = konum;
    }

    public void setYil(Integer yil) {
        this.yil = yil;
    }


    public enum ELMAS_TURU {ALINMIS, KACIRILMIS, ALINABILIR}
}
