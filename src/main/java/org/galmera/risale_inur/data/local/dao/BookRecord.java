/*
 * Persistence model for one row of table kitaplar, plus the file and network work for that entry.
 * Static helpers run Select queries by file1, nid, tid or resimurl. Instance methods read the
 * text, image and section files kept under the app's files directory at kitaplar/<file1>/. Fields
 * with @Column are stored; the plain fields live only in memory and are filled lazily or by
 * explicit calls. The reading position lives in the currentpage and currentpos columns, with
 * SharedPreferences as the fallback while they are null.
 */
package org.galmera.risale_inur.data.local.dao;

import android.content.Context;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;

import gb.Footnote;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import com.bumptech.glide.load.engine.GlideException;

import habit.search.settings.SearchPattern;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

import util.FileUtils;

import app.analytics.DebugLog;

import core.ApiUrls;
import app.core.BookSection;
import app.core.PrefsManager;

@Table(name = "kitaplar", id = "_id")
public class BookRecord extends Model {
    @Column(name = "sira")
    private String sira;
    @Column(name = "file1")
    private String file1;
    @Column(name = "tid")
    private Integer tid;
    @Column(name = "versiyon")
    private Integer versiyon;
    @Column(name = "resimurl")
    private String resimurl;
    @Column(name = "dilkodu")
    private String dilkodu;
    @Column(name = "name")
    private String name;
    @Column(name = "kisaad")
    private String kisaad;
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
    @Column(name = "indirildi")
    private Integer indirildi;
    @Column(name = "nid")
    private Integer nid;
    @Column(name = "npid")
    private Integer npid;
    @Column(name = "srnid")
    private Integer srnid;
    @Column(name = "currentpage")
    private Integer currentpage;
    @Column(name = "currentpos")
    private Integer currentpos;
    @Column(name = "metinyonu")
    private String metinyonu;
    /**
     * Not columns: resimFile and fihrist are caches filled on first use by getResimFile and
     * getFihrist, and are never written to the table.
     */
    private File resimFile = null;
    private ArrayList<BookSection> fihrist;
    public int sayac;
    public int pozisyon;
    public ArrayList<Footnote> hasiye;
    /**
     * Pages of the book text, empty until getOnylyThisBookContent fills it; suSayfayiSuzVer
     * indexes into it.
     */
    public String[] bookContentArray = {};
    public boolean arandi;

    /**
     * Uses the stored column when present, otherwise preference key kitapsonkonum<file1>sh2; for
     * file1 "abc" the key is "kitapsonkonumabcsh2". The default baslangic is unboxed before the
     * lookup, so it must be non-null even when the key exists.
     */
    public int getCurrentPage() {
        int r;
        if (this.currentpage == null) {
            r = PrefsManager.getInstance().preferences.getInt("kitapsonkonum" + file1 + "sh2", baslangic);
        } else {
            DebugLog.logError("currentpageA", "read on repository");
            r = this.currentpage;
        }
        return r;
    }
    /**
     * Same fallback as getCurrentPage, with key kitapsonkonum<file1>kalinanSubString and default
     * 0; once saveCurrentPosition stores a value, the preference is no longer read.
     */
    public int getCurrentPosition() {
        int r;
        if (this.currentpos == null) {
            r = PrefsManager.getInstance().preferences.getInt("kitapsonkonum" + file1 + "kalinanSubString", 0);
        } else {
            DebugLog.logError("currentpageB", "read on repository");
            r = this.currentpos;
        }
        return r;
    }
    /**
     * The result is cached, so later calls ignore changes to the section file until setFihrist or
     * sadeceFihristiCek replaces the list.
     */
    public ArrayList<BookSection> getFihrist() {
        if (fihrist != null) return fihrist;
        fihrist = FileUtils.loadBookSections(file1);
        if (fihrist == null) {
            // no index file: a single section covering the whole book
            BookSection section = new BookSection();
            section.title = this.getName();
            section.name = this.getName();
            section.page = this.getBaslangicSh();
            section.level = 0;
            section.parentIndex = 0;
            section.srnid = this.srnid;
            section.npid = this.npid;
            section.index = 0;
            section.subIndex = 0;
            section.counter = this.sayac;
            // getName must be non-null here, or toLowerCase throws NullPointerException.
            section.searchKey = this.getName().toLowerCase();
            this.fihrist = new ArrayList<>();
            this.fihrist.add(section);
        }
        return fihrist;
    }
    /**
     * Only "1" maps to SAGDANSOLA and any other value to SOLDANSAGA, which round-trips with
     * setMetinyonu; a null column throws on equals.
     */
    public MetinYonu getMetinyonu() {
        if (metinyonu.equals("1")) {
            return MetinYonu.SAGDANSOLA;
        }
        return MetinYonu.SOLDANSAGA;
    }
    /**
     * A null npid is replaced by 0 in the field itself; the change reaches the table only on a
     * later save().
     */
    public int getNpid() {
        if (this.npid == null) {
            this.npid = 0;
        }
        return npid;
    }
    public void getOnylyThisBookContent(String book) {
        String metin = FileUtils.readFile(MyApplication.context.getFilesDir() + "/kitaplar/" + book + "/" + book + ".txt");
        // pages are separated by '#'; the part before the first one is skipped
        String[] sayfalar = metin.split("#");
        // For "x#p1#p2" the array becomes ["p1","p2"], and text with no '#' gives an empty array.
        // split also drops trailing empty pieces, so "x#p1##" yields just ["p1"].
        bookContentArray = Arrays.copyOfRange(sayfalar, 1, sayfalar.length);
    }
    /**
     * Both overloads look up the shelf row by this record's tid and delegate to its getOrtaktur.
     */
    public boolean getOrtakTur(String a) {
        RafRecord liste = RafRecord.tidleRafiVer(getTid());
        return liste.getOrtaktur(a);
    }
    public String getOrtakTur() {
        RafRecord liste = RafRecord.tidleRafiVer(getTid());
        return liste.getOrtaktur();
    }
    /**
     * Builds the path without checking that the file exists; it is the same path
     * resimDosyasiniKaydet writes to. The File is cached, so a later setFile1 does not change it.
     */
    public File getResimFile() {
        if (resimFile != null) {
            return resimFile;
        }
        resimFile = new File(MyApplication.context.getFilesDir() + "/kitaplar/"+getFile1()+"/"+getFile1()+".png");
        return resimFile;
    }
    /**
     * Takes the stored resimurl up to its first '/': "a/b.png" gives "a", and a value with no '/'
     * is returned whole.
     */
    public String getResimStili() {
        return resimurl.split("/")[0];
    }
    /**
     * Like getNpid, null becomes 0 in memory only.
     */
    public int getSrnid() {
        if (this.srnid == null) {
            this.srnid = 0;
        }
        return srnid;
    }
    /**
     * Starts an asynchronous Glide download of getResimurl and returns at once without keeping the
     * Future. When the file is ready it is copied to the getResimFile path. An IOException is only
     * printed, and a failed download does nothing further here.
     */
    public void resimDosyasiniKaydet(Context context) {
        Glide.with(context)
                .download(getResimurl())
                .listener(new RequestListener<File>() {
                    // Returning false from both callbacks lets Glide carry on with its normal
                    // handling.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        DebugLog.logError("resimKAYIT", getFile1()+" -- "+resource.getName());
                        String uzanti = getFile1()+".png";
                        String dosyayeri = MyApplication.context.getFilesDir() + "/kitaplar/"+getFile1() + "/" + uzanti;
                        try {
                            FileUtils.copyFile(resource, new File(dosyayeri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .submit();
    }
    /**
     * After this save, getCurrentPage and getCurrentPosition read the columns rather than
     * preferences.
     */
    public void saveCurrentPosition(int read, int a2) {
        this.currentpage = read;
        this.currentpos = a2;
        this.save();
    }
    /**
     * Reads the whole book text on every call. The mode comes from preference aranan_iscumle
     * (default true), which replaces the passed flag. In that mode each match of wholePattern is
     * split on '.', and each piece that the pattern matches end to end counts once; otherwise each
     * find counts once. For a match "ab.ab" where "ab" alone fully matches, the first mode adds 2
     * and the second adds 1.
     */
    public int searchInBookForCount(SearchPattern pattern, boolean arananIscumle) {
        int says=0;

        arananIscumle=PrefsManager.getInstance().preferences.getBoolean("aranan_iscumle", true);
        String icm = getBookContent(this.getFile1());

        Matcher findMatcher = pattern.wholePattern.matcher(icm);
        // One matcher reused through reset for every piece.
        Matcher m  = pattern.wholePattern.matcher("");

        if (arananIscumle) {
            while (findMatcher.find()) {
                String cumle = icm.substring(findMatcher.start(), findMatcher.end());
                String[] cumleler = cumle.split("\\.");
                for (String cum:cumleler) {
                    m.reset(cum);
                    if(m.matches()) {
                        says++;
                    }
                }
            }
        }
        else {
            while (findMatcher.find()) {
                says++;
            }
        }

        return says;
    }
    public void setMetinyonu(MetinYonu y) {
        if (y== MetinYonu.SOLDANSAGA) {
            metinyonu = "0";
        } else {
            metinyonu = "1";
        }
    }
    /**
     * Requires bookContentArray to be filled and 0 <= page < its length. Joins the page's lines
     * with " \n\n", prefixes "#" and ends with " \n": page "a\nb" gives "#a \n\nb \n".
     */
    public StringBuffer suSayfayiSuzVer(int page) {
        boolean ilk = true;
        StringBuffer list = new StringBuffer("#");
        String[] val = bookContentArray[page].split("\\n");
        try {
            for (String s : val) {
                if (!ilk) list.append(" \n\n");
                ilk = false;
                list.append(s);
            }
            list.append(" \n");
            return list;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return new StringBuffer(bookContentArray[0]);
        }
    }

    public static BookRecord file1leSatiriVer(String file1) {
        return new Select().from(BookRecord.class).where("file1 = ?", file1).executeSingle();
    }
    /**
     * Appends each downloaded shelf's books in turn, each shelf in sira order, so the list is
     * grouped by shelf in the order the shelves are returned.
     */
    public static List<BookRecord> indirilmisKitapkitapListeleriniCek() {
        ArrayList<BookRecord> liste = new ArrayList<>();
        for (RafRecord raf:RafRecord.indirilmisKitapRaflariVer()) {
            liste.addAll(tidleRafdakiKitaplariVer(raf.getTid()));
        }
        return liste;
    }
    public static List<BookRecord> kitapListeleriniCek() {
        return new Select().all().from(BookRecord.class).execute();
    }
    public static BookRecord nidleSatiriVer(int nid) {
        return new Select().from(BookRecord.class).where("nid = ?", nid).executeSingle();
    }
    /**
     * Loads the row by file1, then writes and saves both position columns as the instance method
     * does.
     */
    public static void saveCurrentPosition(String file, int read, int a2) {
        BookRecord s = file1leSatiriVer(file);
        s.currentpage = read;
        s.currentpos = a2;
        s.save();
    }
    /**
     * Compares the stored resimurl column, so pass the bare value, not the getResimurl result with
     * its image URL prefix.
     */
    public static BookRecord suCoverileVer(String cover) {
        return new Select().from(BookRecord.class).where("resimurl = ?", cover).executeSingle();
    }
    /**
     * Any unlisted name falls back to 24, the same as "bookb", and a null name throws
     * NullPointerException at the switch. getXmladi is the inverse for these six, so "yeniraf"
     * from getXmladi maps back here to 24.
     */
    public static int suXmlileTidiVer(String xml) {
        int rafid = 24;
        switch (xml) {
            case "bookb":
                rafid = 24;
                break;
            case "bookd":
                rafid = 25;
                break;
            case "bookk":
                rafid = 26;
                break;
            case "bookbo":
                rafid = 27;
                break;
            case "booke":
                rafid = 28;
                break;
            case "bookby":
                rafid = 32;
                break;
        }
        return rafid;
    }
    /**
     * The cast needs the query result to be an ArrayList at run time; otherwise ClassCastException
     * is thrown.
     */
    public static ArrayList<BookRecord> suXmlileVer(String xml) {
        int rafid = suXmlileTidiVer(xml);
        return (ArrayList<BookRecord>) tidleRafdakiKitaplariVer(rafid);
    }
    public static List<BookRecord> tidleRafdakiKitaplariVer(int rafid) {
        return new Select().from(BookRecord.class).where("tid = ?", rafid).orderBy("sira").execute();
    }

    /**
     * Both unbox; a null baslangic or bitis throws NullPointerException.
     */
    public int getBaslangicSh() {
        return baslangic;
    }
    public int getBitisSh() {
        return bitis;
    }
    /**
     * Returns the same file getOnylyThisBookContent reads, whole and unsplit.
     */
    public String getBookContent(String book) {
        return FileUtils.readFile(MyApplication.context.getFilesDir() + "/kitaplar/"+book+"/"+book+".txt");
    }
    public String getCover() {
        return "soluk_kitap2";
    }
    public String getDilkodu() {
        return dilkodu;
    }
    /**
     * The URL getters prefix the stored suffix: fihrist_url "x" gives ApiUrls.baseUrl +
     * "fihrist/x". The setters take the bare suffix, so passing a getter's result to its setter
     * would prefix it twice.
     */
    public String getFihrist_url() {
        return ApiUrls.baseUrl +"fihrist/"+fihrist_url;
    }
    public String getFile1() {
        return file1;
    }
    public String getHasiye_url() {
        return ApiUrls.baseUrl +"hasiye/"+hasiye_url;
    }
    /**
     * True only when the column holds 1; other numbers give false, and null throws while unboxing.
     */
    public boolean getIndirildi() {
        return indirildi == 1;
    }
    public String getKisaad() {
        // An empty kisaad falls back to the name's first character plus '.'. For example, "Abc"
        // gives "A.". An empty name then throws StringIndexOutOfBoundsException.
        return kisaad.length() > 0 ? kisaad : name.substring(0, 1)+'.';
    }
    public String getMetin_url() {
        return ApiUrls.baseUrl +"kitap/"+metin_url;
    }
    public String getName() {
        return name;
    }
    public int getNid() {
        return nid;
    }
    public String getResimurl() {
        return ApiUrls.imageUrl +resimurl;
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
     * Inverse of suXmlileTidiVer for tids 24 to 28 and 32; every other tid gives "yeniraf".
     */
    public String getXmladi() {
        String raf;
        switch (getTid()) {
            case 24:
                raf = "bookb";
                break;
            case 25:
                raf = "bookd";
                break;
            case 26:
                raf = "bookk";
                break;
            case 27:
                raf = "bookbo";
                break;
            case 28:
                raf = "booke";
                break;
            case 32:
                raf = "bookby";
                break;
            default:
                raf = "yeniraf";
        }
        return raf;
    }
    /**
     * True when any of the eleven listed columns is null. Other columns such as versiyon, kisaad
     * and metinyonu are not checked, so their getters can still fail after this returns false.
     */
    public boolean kayittaHataVarMi() {
        boolean hatavar;
        try {
            hatavar = !(
                            nid != null &
                            resimurl != null &
                            dilkodu != null &
                            tid != null &
                            name != null &
                            baslangic != null &
                            file1 != null &
                            bitis != null &
                            metin_url != null &
                            fihrist_url != null &
                            hasiye_url != null);
        } catch (Exception e) {
            hatavar = true;
        }
        return hatavar;
    }
    /**
     * Replaces the cached fihrist even when book differs from file1, so later getFihrist calls
     * return this list, or reload for file1 if it is null.
     */
    public ArrayList<BookSection> sadeceFihristiCek(String book) {
        fihrist = FileUtils.loadBookSections(book);
        return fihrist;
    }
    public void sadeceHasiyeyiCek(String book) {
        hasiye  = FileUtils.loadFootnotes(book);
    }

    public void setBaslangic(Integer baslangic) {
        this.baslangic = baslangic;
    }
    public void setBitis(Integer bitis) {
        this.bitis = bitis;
    }
    public void setDilkodu(String dilkodu) {
        this.dilkodu = dilkodu;
    }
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

    public enum MetinYonu {
        SOLDANSAGA,SAGDANSOLA
    }
}
