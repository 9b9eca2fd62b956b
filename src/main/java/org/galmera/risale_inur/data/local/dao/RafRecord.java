/*
 * Represents shelves in the raflar table and answers the shelf queries: downloaded book shelves,
 * shelves open for use, shelves offered for search, shelves sharing an ortaktur, and lookup by
 * tid. Booleans are stored as 1 or 0 integers. The shelf type is a text code that getRafturu maps
 * to RAF_TURU, and book shelves carry the code 'kitap'. Shelves link to books through tid, which
 * indirilmisTumKitaplariVer and tidleRafdakiKitaplariVer use to fetch BookRecord rows. Every list
 * query except tumRaflariVer is ordered by sira.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(id = "_id", name = "raflar")
public class RafRecord extends Model {
    @Column(name = "aktifmi")
    private Integer aktifmi;
    @Column(name = "altbaslik")
    private String altbaslik = "";
    @Column(name = "anakatadi")
    private String anakatadi = "";
    @Column(name = "anakatlogo")
    private String anakatlogo = "";
    @Column(name = "ara")
    private Integer ara;
    @Column(name = "baslik")
    private String baslik;
    @Column(name = "dilkodu")
    private String dilkodu = "";
    @Column(name = "fontkategori")
    private Integer fontkategori;
    @Column(name = "indirildi")
    private Integer indirildi;
    @Column(name = "ortaktur")
    private String ortaktur = "";
    @Column(name = "rafacikmi")
    private Integer rafacikmi;
    @Column(name = "rafturu")
    private String rafturu;
    @Column(name = "resimurl")
    private String resimurl = "";
    @Column(name = "sira")
    private Integer sira;
    @Column(name = "tid")
    private Integer tid;

    /**
     * KiTAP has no text mapping of its own in getRafturu; it is the fallback for any unlisted
     * code.
     */
    public enum RAF_TURU {
        PLAN,
        SIKKULLANILANLAR,
        SONOKUNANLAR,
        KiTAP,
        NAMAZVAKTI,
        BIRSOZ,
        ONLINEOKUYUCU
    }

    /**
     * Walks the downloaded book shelves in sira order and appends each shelf's books from
     * BookRecord.tidleRafdakiKitaplariVer, so the books come grouped shelf by shelf. With no
     * shelves the list is empty.
     */
    public static List<BookRecord> indirilmisTumKitaplariVer() {
        List<BookRecord> arrayList = new ArrayList();
        for (RafRecord raf : indirilmisKitapRaflariVer()) {
            arrayList.addAll(BookRecord.tidleRafdakiKitaplariVer(raf.getTid()));
        }
        return arrayList;
    }

    /**
     * The narrowest filter: a shelf must be active, downloaded and of type kitap.
     */
    public static List<RafRecord> aramamaSecimiicinRaflariVer() {
        return new Select().all().from(RafRecord.class).where("aktifmi = 1 AND indirildi = 1 AND rafturu = 'kitap'").orderBy("sira").execute();
    }

    /**
     * Ignores aktifmi, so book shelves that are downloaded but inactive are included.
     */
    public static List<RafRecord> indirilmisKitapRaflariVer() {
        return new Select().all().from(RafRecord.class).where("indirildi = 1 AND rafturu = 'kitap'").orderBy("sira").execute();
    }

    /**
     * Any shelf type passes as long as it is active and downloaded.
     */
    public static List<RafRecord> kullanimaAcikRaflariVer() {
        return new Select().all().from(RafRecord.class).where("aktifmi = 1 AND indirildi = 1").orderBy("sira").execute();
    }

    /**
     * The value is bound as a query parameter, not pasted into the SQL.
     */
    public static List<RafRecord> ortakTureGoreKitaplariVer(String ortaktur) {
        return new Select().all().from(RafRecord.class).where("ortaktur = ?", ortaktur).orderBy("sira").execute();
    }

    /**
     * Queries BookRecord by the shelf's tid with no ordering.
     */
    public static List<BookRecord> tidleRafdakiKitaplariVer(int tid) {
        return new Select().from(BookRecord.class).where("tid = ?", Integer.valueOf(tid)).execute();
    }

    /**
     * Returns one matching shelf, or null when no shelf has this tid.
     */
    public static RafRecord tidleRafiVer(int tid) {
        return (RafRecord) new Select().from(RafRecord.class).where("tid = ?", Integer.valueOf(tid)).executeSingle();
    }

    public static List<RafRecord> tumKitapRaflariniVer() {
        return new Select().all().from(RafRecord.class).where("rafturu = 'kitap'").orderBy("sira").execute();
    }

    public static List<RafRecord> tumRaflariVer() {
        return new Select().all().from(RafRecord.class).execute();
    }

    /**
     * Unboxes, so a null aktifmi throws; only the value 1 counts as true.
     */
    public boolean getAktifmi() {
        return this.aktifmi.intValue() == 1;
    }

    public String getAltbaslik() {
        return this.altbaslik;
    }

    public String getAnakatadi() {
        return this.anakatadi;
    }

    public String getAnakatlogo() {
        return this.anakatlogo;
    }

    public Boolean getAranabilsin() {
        return this.ara.intValue() == 1;
    }

    public String getBaslik() {
        return this.baslik;
    }

    public String getDilkodu() {
        return this.dilkodu;
    }

    public int getFontkategori() {
        return this.fontkategori.intValue();
    }

    public boolean getIndirildi() {
        return this.indirildi.intValue() == 1;
    }

    public String getOrtaktur() {
        return this.ortaktur;
    }

    /**
     * Compares with equals, so a null tur gives false, while a null ortaktur field throws.
     */
    public boolean getOrtaktur(String tur) {
        return this.ortaktur.equals(tur);
    }

    public boolean getRafAcikmi() {
        return this.rafacikmi.intValue() == 1;
    }

    /**
     * The plural code "planlar" maps to PLAN. "kitap" and any other unlisted code fall to KiTAP. A
     * null rafturu throws from the string switch.
     */
    public RAF_TURU getRafturu() {
        RAF_TURU raf_turu;
        switch (this.rafturu) {
            case "birsoz":
                raf_turu = RAF_TURU.BIRSOZ;
                break;
            case "namazvakti":
                raf_turu = RAF_TURU.NAMAZVAKTI;
                break;
            case "onlineokuyucu":
                raf_turu = RAF_TURU.ONLINEOKUYUCU;
                break;
            case "planlar":
                raf_turu = RAF_TURU.PLAN;
                break;
            case "sikkullanilanlar":
                raf_turu = RAF_TURU.SIKKULLANILANLAR;
                break;
            case "sonokunanlar":
                raf_turu = RAF_TURU.SONOKUNANLAR;
                break;
            default:
                raf_turu = RAF_TURU.KiTAP;
                break;
        }
        return raf_turu;
    }

    public String getResimurl() {
        return this.resimurl;
    }

    public int getSira() {
        return this.sira.intValue();
    }

    public int getTid() {
        return this.tid.intValue();
    }

    /**
     * Like the other boolean setters, stores 1 or 0 so that the queries' "= 1" filters match.
     */
    public void setAktifmi(boolean aktifmi) {
        this.aktifmi = Integer.valueOf(aktifmi ? 1 : 0);
    }

    public void setAltbaslik(String altbaslik) {
        this.altbaslik = altbaslik;
    }

    public void setAnakatadi(String anakatadi) {
        this.anakatadi = anakatadi;
    }

    public void setAnakatlogo(String anakatlogo) {
        this.anakatlogo = anakatlogo;
    }

    /**
     * Unboxes the argument, so null throws.
     */
    public void setAranabilsin(Boolean aranabilsin) {
        this.ara = Integer.valueOf(aranabilsin.booleanValue() ? 1 : 0);
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setDilkodu(String dilkodu) {
        this.dilkodu = dilkodu;
    }

    public void setFontkategori(Integer fontkategori) {
        this.fontkategori = fontkategori;
    }

    public void setIndirildi(boolean indirildi) {
        this.indirildi = Integer.valueOf(indirildi ? 1 : 0);
    }

    public void setOrtaktur(String ortaktur) {
        this.ortaktur = ortaktur;
    }

    public void setRafAcikmi(boolean rafAcikmi) {
        this.rafacikmi = Integer.valueOf(rafAcikmi ? 1 : 0);
    }

    public void setRafturu(String rafturu) {
        this.rafturu = rafturu;
    }

    public void setResimurl(String resimurl) {
        this.resimurl = resimurl;
    }

    public void setSira(Integer sira) {
        this.sira = sira;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }
}
