/*
 * Tracks the available dictionaries by language code, each with a server version, a local version
 * and a 0/1 downloaded flag. The list queries return all dictionaries, those already downloaded,
 * or those downloaded whose server version is newer than the local copy. A caller updates the
 * fields through the setters and saves the record.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(name = "lugat", id = "id")
public class LugatRecord extends Model {
    @Column(name = "nid")
    private Integer nid;
    @Column(name = "baslik")
    private String baslik;
    @Column(name = "dilkodu")
    private String dilkodu;
    @Column(name = "baslikkurali")
    private String baslikkurali;
    @Column(name = "sunucuversiyon")
    private Integer sunucuversiyon;
    /**
     * Starts at 0, so once downloaded any dictionary with a server version of 1 or more counts as
     * needing an update.
     */
    @Column(name = "yerelversiyon")
    private Integer yerelversiyon = 0;
    /**
     * Stored as 0 or 1 and set through setHicindirildiMi.
     */
    @Column(name = "indirildi")
    private Integer indirildi = 0;

    public static List<LugatRecord> dahaOnceIndirilmisLugatleriVer() {


        List<LugatRecord> list = new Select().all()
                .from(LugatRecord.class)
                .where("indirildi = 1")
                .execute();
        return list;
    }

    /**
     * Compares the two version columns in SQL. Rows with a null sunucuversiyon fail the comparison
     * and are left out.
     */
    public static List<LugatRecord> dahaOnceIndirilmisVeGuncellemeGerekenLugatleriVer() {


        List<LugatRecord> list = new Select().all()
                .from(LugatRecord.class)
                .where("indirildi = 1 AND sunucuversiyon > yerelversiyon")
                .execute();
        return list;
    }

    /**
     * Returns the first dictionary with this exact language code, or null.
     */
    public static LugatRecord suDilkoduylaVer(String dilkodu) {


        LugatRecord record = new Select().from(LugatRecord.class)
                .where("dilkodu = ?", dilkodu)
                .executeSingle();
        return record;
    }

    public static List<LugatRecord> tumLugatlariVer() {


        List<LugatRecord> list = new Select().from(LugatRecord.class)
                .execute();

        return list;
    }

    public String getBaslik() {
        return baslik;
    }

    public String getBaslikkurali() {
        return baslikkurali;
    }

    public String getDilkodu() {
        return dilkodu;
    }

    /**
     * True only when the stored flag is exactly 1.
     */
    public Boolean getHicindirildiMi() {
        return indirildi.equals(1);
    }

    /**
     * This getter and the two version getters unbox Integer fields, so each throws when its column
     * is null; sunucuversiyon has no default.
     */
    public int getNid() {
        return nid;
    }

    public int getSunucuversiyon() {
        return sunucuversiyon;
    }

    public int getYerelversiyon() {
        return yerelversiyon;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setBaslikkurali(String baslikkurali) {
        this.baslikkurali = baslikkurali;
    }

    public void setDilkodu(String dilkodu) {
        this.dilkodu = dilkodu;
    }

    /**
     * Only Boolean.FALSE stores 0. Both true and null store 1.
     */
    public void setHicindirildiMi(Boolean indirildi) {
        this.indirildi = Boolean.FALSE.equals(indirildi) ? 0 : 1;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public void setSunucuversiyon(Integer sunucuversiyon) {
        this.sunucuversiyon = sunucuversiyon;
    }

    public void setYerelversiyon(Integer yerelversiyon) {
        this.yerelversiyon = yerelversiyon;
    }


}
