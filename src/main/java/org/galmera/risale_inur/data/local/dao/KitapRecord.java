/*
 * A database row for one book in table "kitaplar": catalogue metadata, download state and reading
 * position, plus loaders for the book's downloaded text, index and footnotes under the app files
 * directory at "kitaplar/<file1>/". Static queries fetch rows by file1, nid, cover URL or shelf
 * tid. The position getters prefer the saved columns and fall back to SharedPreferences keys built
 * from file1. sadeceSuKitabiCek must run before suSayfayiSuzVer, because it fills the icerikDizi
 * pages that suSayfayiSuzVer reads. suXmlileTidiVer and getXmladi map shelf names and tids in
 * opposite directions.
 */
package org.galmera.risale_inur.data.local.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.bumptech.glide.Glide;

import gb.Footnote;

import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import com.bumptech.glide.load.DataSource;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

import com.bumptech.glide.load.engine.GlideException;

import util.FileUtils;

import com.bumptech.glide.request.target.Target;

import app.core.BookSection;
import app.core.PrefsManager;
import core.ApiUrls;

import app.data2.Logger;

import search.SearchQuery;

@Table(name = "kitaplar", id = "_id")
public class KitapRecord extends Model {


    /**
     * Persisted in the metinyonu column as the string "0" for SOLDANSAGA and "1" for SAGDANSOLA,
     * through setMetinyonu and getMetinyonu.
     */
    public enum MetinYonu {
        SOLDANSAGA, SAGDANSOLA
    }
    @Column(name = "dilkodu")
    private String dilkodu;
    @Column(name = "name")
    private String name;
    @Column(name = "kisaad")
    private String kisaad;
    @Column(name = "nid")
    private Integer nid;
    /**
     * Has no Column annotation, so it is never written to the table and starts false on every
     * loaded row.
     */
    public boolean arandi;
    @Column(name = "npid")
    private Integer npid;
    @Column(name = "metinyonu")
    private String metinyonu;
    @Column(name = "resimurl")
    private String resimurl;
    @Column(name = "srnid")
    private Integer srnid;
    /**
     * Lazily built by getResimFile and not persisted.
     */
    private File resimFile = null;
    @Column(name = "sira")
    private String sira;
    @Column(name = "tid")
    private Integer tid;
    @Column(name = "file1")
    private String file1;
    @Column(name = "baslangic")
    private Integer baslangic;
    @Column(name = "bitis")
    private Integer bitis;
    @Column(name = "metin_url")
    private String metin_url;
    @Column(name = "fihrist_url")
    private String fihrist_url;
    @Column(name = "hasiye_url")
    private String hasiye_url;
    @Column(name = "versiyon")
    private Integer versiyon;
    /**
     * setIndirildi stores it as integer 1 or 0, and getIndirildi treats only 1 as downloaded.
     */
    @Column(name = "indirildi")
    private Integer indirildi;
    /**
     * Stays null until a saveCurrentPosition call; while null, the position getters read
     * SharedPreferences instead.
     */
    @Column(name = "currentpage")
    private Integer currentpage;
    @Column(name = "currentpos")
    private Integer currentpos;

    /**
     * In-memory cache for getFihrist, not a column; it is refilled by sadeceFihristiCek and
     * setFihrist.
     */
    private ArrayList<BookSection> fihrist;


    /**
     * Walks every shelf that RafRecord reports as downloaded and appends that shelf's books,
     * sorted by sira, in the order the shelves come back.
     */
    public static List<KitapRecord> indirilmisKitapkitapListeleriniCek() {
        List<KitapRecord> kitapListesi = new ArrayList<>();
        for (RafRecord raf : RafRecord.indirilmisKitapRaflariVer()) {
            kitapListesi.addAll(tidleRafdakiKitaplariVer(raf.getTid()));
        }
        return kitapListesi;
    }

    /**
     * For file1 "abc" the fallback key is "kitapsonkonumabcsh2", and the default is the book's
     * start page baslangic.
     */
    public int getCurrentPage() {
        if (this.currentpage == null) {
            SharedPreferences pref = PrefsManager.getInstance().preferences;
            return pref.getInt("kitapsonkonum" + this.file1 + "sh2", this.baslangic);
        } else {
            Logger.logError("currentpageA", "read on repository");
            return this.currentpage;
        }
    }

    /**
     * Uses the same key prefix as getCurrentPage with suffix "kalinanSubString", and defaults to
     * 0, the start of the page.
     */
    public int getCurrentPosition() {
        if (this.currentpos == null) {
            SharedPreferences pref = PrefsManager.getInstance().preferences;
            return pref.getInt("kitapsonkonum" + this.file1 + "kalinanSubString", 0);
        } else {
            Logger.logError("currentpageB", "read on repository");
            return this.currentpos;
        }
    }

    /**
     * The first call loads the index from file and caches it; later calls return the cached list.
     * When no index file loads, the fallback is one level-0 entry that names the whole book and
     * points at its start page. That fallback is cached too, so the file is not read again until
     * setFihrist or sadeceFihristiCek replaces the cache.
     */
    public ArrayList<BookSection> getFihrist() {

        ArrayList<BookSection> fihrist;
        if (this.fihrist != null)
            return this.fihrist;

        fihrist = this.fihrist = FileUtils.loadBookSections(this.file1);

        if (fihrist == null) {
            // No index file: a single entry covering the whole book
            BookSection indexEntry = new BookSection();
            indexEntry.title = getName();
            indexEntry.name = getName();
            indexEntry.page = getBaslangicSh();
            indexEntry.level = 0;
            indexEntry.parentIndex = 0;
            indexEntry.srnid = this.srnid;
            indexEntry.npid = this.npid;
            indexEntry.index = 0;
            indexEntry.subIndex = 0;
            // sayac is a plain field, not a column, so this stays 0 unless a caller set it first.
            indexEntry.counter = this.sayac;
            indexEntry.searchKey = getName().toLowerCase();

            fihrist = this.fihrist = new ArrayList<>();
            fihrist.add(indexEntry);
        }

        return fihrist;

    }

    /**
     * Any stored value other than "1", including "0", yields SOLDANSAGA.
     */
    public MetinYonu getMetinyonu() {
        if (metinyonu.equals("1")) {
            return KitapRecord.MetinYonu.SAGDANSOLA;
        } else {
            return KitapRecord.MetinYonu.SOLDANSAGA;
        }
    }


    /**
     * Writes 0 back into the field when it is null, so a later save() persists 0 instead of null;
     * getSrnid does the same.
     */
    public int getNpid() {
        if (npid == null)
            npid = 0;
        return npid;
    }

    /**
     * Runs a shelf lookup by this book's tid on every call; nothing is cached.
     */
    public boolean getOrtakTur(String key) {
        boolean deger = RafRecord.tidleRafiVer(getTid()).getOrtaktur(key);

        return deger;
    }

    /**
     * For file1 "abc" this gives <filesDir>/kitaplar/abc/abc.png, the same path
     * resimDosyasiniKaydet writes to. Only the File object is cached, and the file's existence is
     * not checked.
     */
    public File getResimFile() {
        if (resimFile != null)
            return resimFile;

        this.resimFile = new File(MyApplication.context.getFilesDir() + "/kitaplar/" + getFile1() + "/" + getFile1() + ".png");

        return this.resimFile;
    }

    /**
     * Reads the raw stored value, not the full URL from getResimurl. For "style/x.png" it returns
     * "style"; a value without '/' comes back whole.
     */
    public String getResimStili() {
        String arr[] = resimurl.split("/");
        return arr[0];
    }

    public int getSrnid() {

        if (srnid == null)
            srnid = 0;

        return srnid;
    }

    /**
     * Reads the downloaded text as lines and returns a hit count. With more than one term and not
     * OR mode, it counts lines that the pattern matches in full. Otherwise it counts every find()
     * occurrence across all lines. Any exception is printed and the count reached so far is
     * returned.
     */
    public int kitapIcerinsindeAra(SearchQuery search, boolean isOrTerms) {

        String kitapDizi[] = kitabiCekver(getFile1());

        int hits = 0;
        long startTime = 0;
        long endTime = 0;
        try {

            Matcher m;

            startTime = SystemClock.currentThreadTimeMillis();

            m = search.pattern.matcher("");

            if (search.terms.length > 1 && !isOrTerms) {
                // Several terms: count lines matching as a whole
                for (String str : kitapDizi) {
                    // A null element ends the scan for the rest of the array.
                    if (str == null)
                        break;

                    // A single space is prepended to every line before matching, in both branches.
                    m.reset(" " + str);
                    if (m.matches()) {
                        ++hits;
                    }
                }
            } else {
                // Count every occurrence
                for (String str : kitapDizi) {
                    if (str == null)
                        break;

                    m.reset(" " + str);
                    // reset() after matches() rewinds the matcher, so the find() loop scans the
                    // line from its first character.
                    m.matches();
                    m.reset();
                    while (m.find()) {
                        ++hits;
                    }
                }
            }


            endTime = SystemClock.currentThreadTimeMillis();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hits;
    }

    /**
     * Downloads the cover through Glide on a background request and returns at once. On success,
     * the cached file is copied to the same path getResimFile builds; a copy failure is only
     * printed. Both callbacks return false, which leaves Glide's own handling in place.
     */
    public void resimDosyasiniKaydet(Context context) {
        Glide
                .with(context)
                .download(getResimurl())
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<File> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model,
                                                   Target<File> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {

                        Logger.logError("resimKAYIT", getFile1() + " -- " + resource.getName());


                        String tam_dosya_adi = MyApplication.context.getFilesDir() + "/kitaplar/" + getFile1() + "/" + getFile1() + ".png";

                        try {
                            FileUtils.copyFile(resource, new File(tam_dosya_adi));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        return false;
                    }
                }).submit();
    }

    /**
     * Needs icerikDizi already filled by sadeceSuKitabiCek, with pageNo from 0 to its length minus
     * one. The page's lines are joined with " \n\n", then prefixed with "#" and ended with " \n".
     * For example, page "a\nb" becomes "#a \n\nb \n".
     */
    public StringBuffer suSayfayiSuzVer(int pageNo) {
        StringBuffer stringBuffer = new StringBuffer("#");
        String parcalar[] = icerikDizi[pageNo].split("\\n");
        try {
            boolean uyar = false;
            for (String parca : parcalar) {
                if (uyar) {
                    stringBuffer.append(" \n\n");
                }
                stringBuffer.append(parca);
                uyar = true;
            }
            stringBuffer.append(" \n");
            return stringBuffer;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return new StringBuffer(icerikDizi[0]);
        }
    }

    /**
     * Splits the whole text on '#' and drops the piece before the first '#'. For example, "#p1#p2"
     * becomes {"", "p1", "p2"} and then icerikDizi {"p1", "p2"}, so page i is the text after the
     * (i+1)th '#'.
     */
    public void sadeceSuKitabiCek(String fileName) {
        String tam_dosya_adi = MyApplication.context.getFilesDir() + "/kitaplar/" + fileName + "/" + fileName + ".txt";
        String satirlar[] = FileUtils.readFile(tam_dosya_adi).split("#");
        icerikDizi = Arrays.copyOfRange(satirlar, 1, satirlar.length);
    }



    /**
     * Sets both position columns and saves the row at once, so later getters no longer use the
     * SharedPreferences fallback.
     */
    public void saveCurrentPosition(int sayfa, int kalinanSubString) {
        this.currentpage = sayfa;
        this.currentpos = kalinanSubString;
        save();
    }


    public void setMetinyonu(MetinYonu metinyonu) {
        if (metinyonu == KitapRecord.MetinYonu.SOLDANSAGA) {
            this.metinyonu = "0";
        } else {
            this.metinyonu = "1";
        }
    }

    public String getOrtakTur() {
        return RafRecord.tidleRafiVer(getTid()).getOrtaktur();
    }

    /**
     * Needs a row with this file1 to exist; it loads a fresh copy, so other in-memory instances of
     * the same book keep their old position.
     */
    public static void saveCurrentPosition(String fileName, int sayfa, int kalinanSubString) {
        KitapRecord kitap = KitapRecord.file1leSatiriVer(fileName);
        kitap.currentpage = sayfa;
        kitap.currentpos = kalinanSubString;
        kitap.save();
    }

    public static KitapRecord file1leSatiriVer(String file1) {
        return new Select().from(KitapRecord.class).where("file1 = ?", file1).executeSingle();
    }

    public static List<KitapRecord> kitapListeleriniCek() {
        return new Select().all().from(KitapRecord.class).execute();
    }

    public static KitapRecord nidleSatiriVer(int nid) {
        return new Select().from(KitapRecord.class).where("nid = ?", nid).executeSingle();
    }

    public static KitapRecord suCoverileVer(String cover) {
        return new Select().from(KitapRecord.class).where("resimurl = ?", cover).executeSingle();
    }

    /**
     * Unknown names fall to 24, the tid that getXmladi maps back to "bookb".
     */
    public static int suXmlileTidiVer(String xmlAdi) {
        switch (xmlAdi) {
            case "bookd":
                return 25;
            case "booke":
                return 28;
            case "bookbo":
                return 27;
            case "bookk":
                return 26;
            case "bookby":
                return 32;
            default:
                return 24;
        }
    }

    public static ArrayList<KitapRecord> suXmlileVer(String xmlAdi) {
        int tid = suXmlileTidiVer(xmlAdi);
        return (ArrayList<KitapRecord>) tidleRafdakiKitaplariVer(tid);
    }
    /**
     * Every book-list query for a shelf goes through here and is sorted by the sira column.
     */
    public static List<KitapRecord> tidleRafdakiKitaplariVer(int tid) {
        return new Select().from(KitapRecord.class).where("tid = ?", tid).orderBy("sira").execute();
    }


    /**
     * Getters & Setters
     */
    public int getBaslangicSh() {
        return this.baslangic;
    }

    public int getBitisSh() {
        return this.bitis;
    }

    /**
     * Gives the same fixed name for every book, whatever its row holds.
     */
    public String getCover() {
        return "soluk_kitap2";
    }

    public String getDilkodu() {
        return dilkodu;
    }

    /**
     * The URL getters join a base URL, a folder name and the stored file name; the setters take
     * only the stored part.
     */
    public String getFihrist_url() {
        return ApiUrls.filesBaseUrl + "fihrist/" + fihrist_url;
    }

    public String getFile1() {
        return file1;
    }

    public String getHasiye_url() {
        return ApiUrls.filesBaseUrl + "hasiye/" + hasiye_url;
    }

    public boolean getIndirildi() {
        return indirildi == 1;
    }

    /**
     * Falls back to the first character of name plus a dot, so "Sozler" gives "S."; name must then
     * be non-empty.
     */
    public String getKisaad() {
        if (kisaad.length() > 0) {
            return kisaad;
        } else {
            return name.substring(0, 1) + ".";
        }

    }

    public String getMetin_url() {
        return ApiUrls.filesBaseUrl + "kitap/" + metin_url;
    }

    public String getName() {
        return name;
    }

    public int getNid() {
        return nid;
    }

    public String getResimurl() {
        return ApiUrls.imageBaseUrl + resimurl;
    }

    public String getSira() {
        return sira;
    }

    public int getTid() {
        return tid;
    }

    public int getVersiyon() {
        return versiyon;
    }

    /**
     * This is the reverse of suXmlileTidiVer, but an unknown tid gives "yeniraf", while an unknown
     * name gives tid 24.
     */
    public String getXmladi() {
        String xmlAdi;

        switch (getTid()) {
            case 24:

                xmlAdi = "bookb";
                break;
            case 25:

                xmlAdi = "bookd";
                break;
            case 26:

                xmlAdi = "bookk";
                break;
            case 27:

                xmlAdi = "bookbo";
                break;
            case 28:

                xmlAdi = "booke";
                break;
            case 32:

                xmlAdi = "bookby";
                break;

            default:
                xmlAdi = "yeniraf";
                break;
        }

        return xmlAdi;
    }

    /**
     * Returns true when any of the listed columns is null, which flags a row that the unboxing
     * getters could not read.
     */
    public boolean kayittaHataVarMi() {
        try {
            return nid == null || resimurl == null || dilkodu == null || tid == null || name == null || baslangic == null || file1 == null || bitis == null || metin_url == null|| fihrist_url == null || hasiye_url == null;
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Reads the whole book file into memory at once and splits it on newlines; the search method
     * consumes this array.
     */
    public String[] kitabiCekver(String fileName) {

        String tam_dosya_adi = MyApplication.context.getFilesDir() + "/kitaplar/" + fileName + "/" + fileName + ".txt";

        String kitapDizi[] = FileUtils.readFile(tam_dosya_adi).split("\\n");
        return kitapDizi;
    }

    /**
     * Pages of the loaded book; it is empty until sadeceSuKitabiCek runs.
     */
    public String[] icerikDizi = new String[0];


    /**
     * Replaces the getFihrist cache; a null result makes the next getFihrist call load again and
     * possibly build the fallback entry.
     */
    public ArrayList<BookSection> sadeceFihristiCek(String fileName) {
        return this.fihrist = FileUtils.loadBookSections(fileName);
    }

    public void sadeceHasiyeyiCek(String fileName) {
        this.hasiye = FileUtils.loadFootnotes(fileName);
    }

    public ArrayList<Footnote> hasiye;
    /**
     * Copied into the counter of the fallback index entry that getFihrist builds.
     */
    public int sayac;
    public int pozisyon;
    public void setBaslangic(Integer baslangic) {
        this.baslangic = baslangic;
    }

    public void setBitis(Integer bitis) {
        this.bitis = bitis;
    }


    public void setDilkodu(String dilkodu) {
        this.dilkodu = dilkodu;
    }

    /**
     * Passing null clears the cache, so the next getFihrist call reloads from file.
     */
    public void setFihrist(ArrayList<BookSection> fihrist) {
        this.fihrist = fihrist;
    }

    public void setFihrist_url(String fihrist_url) {
        this.fihrist_url = fihrist_url;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public void setHasiye_url(String hasiye_url) {
        this.hasiye_url = hasiye_url;
    }

    public void setIndirildi(boolean indirildi) {
        this.indirildi = indirildi ? 1 : 0;
    }

    public void setKisaad(String kisaad) {
        this.kisaad = kisaad;
    }

    public void setMetin_url(String metin_url) {
        this.metin_url = metin_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public void setNpid(Integer npid) {
        this.npid = npid;
    }

    public void setResimurl(String resimurl) {
        this.resimurl = resimurl;
    }

    public void setSira(String sira) {
        this.sira = sira;
    }

    public void setSrnid(Integer srnid) {
        this.srnid = srnid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public void setVersiyon(Integer versiyon) {
        this.versiyon = versiyon;
    }
}
