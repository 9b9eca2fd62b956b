/*
 * Keeps the local shelf, book and font tables in step with a remote shelf service, and downloads
 * the fonts and book files the reader needs. fetchShelfSync requests the catalogue and passes it
 * to applyShelfSync, which upserts records in one transaction and posts the resulting section list
 * on the EventBus. checkBookUpdate can lead to updateBook and to a fresh fetchShelfSync. The
 * download methods each build a list of DownloadItem entries plus a parallel list of target file
 * names. The cache's progress listener uses the running count to look up the name at the same
 * index, renames the finished file to it, and marks records as downloaded once the count reaches
 * the total.
 */
package app.core;

import core.ApiUrls;
import android.content.Context;
import android.util.Log;

import download.DownloadItem;

import app.events.SectionList;

import app.velnetro.DictionaryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.raf.FontJSON;
import org.galmera.risale_inur.data.jsonModel.raf.FontKategoriJSON;
import org.galmera.risale_inur.data.jsonModel.raf.KitapGuncelleJSON;
import org.galmera.risale_inur.data.jsonModel.raf.KitapJSON;
import org.galmera.risale_inur.data.jsonModel.raf.MySection;
import org.galmera.risale_inur.data.jsonModel.raf.NesriyatJSON;
import org.galmera.risale_inur.data.jsonModel.raf.RafJSON;
import org.galmera.risale_inur.data.jsonModel.raf.RafServisJSON;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.FontRecord;
import org.galmera.risale_inur.data.local.dao.LugatRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.data.local.dao.SikKullanilanlarRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.galmera.risale_inur.data.local.dao.kategori.FontKategoriRecord;
import org.greenrobot.eventbus.EventBus;

import errors.RequestError;

import callbacks.ApiCallback;

import downloader.ImageCache;

import io.progress.FileProgressListener;

import membership.AccountManager;

import app.messages.FontLoader;

import app.messages.DialogHelper;

import filecache.FileCacheManager;

import app.analytics.DebugLog;

import reader.BookEntry;

import network.HttpRequestBuilder;

public class ShelfSync {

    /**
     * Taken from the PrefsManager singleton; its preferences and editor hold the "ilklgtsorgusu",
     * "rafguncelleno" and "servistest" values read and written below.
     */
    private PrefsManager settings;
    /**
     * Font category ids already queued by checkCategoryOnce during the life of this instance. The
     * list is never cleared, so a second downloadShelf or downloadBooks call on the same instance
     * skips fonts for categories it has already handled.
     */
    private ArrayList<Integer> checkedCategoryIds;
    /**
     * Filled lazily by the first isShelfDownloaded call and not reloaded afterwards, so shelves
     * that become downloaded later on the same instance are not seen there.
     */
    private List<RafRecord> shelves;
    /**
     * Used for resource strings, display density and the file caches; methods that take their own
     * Context parameter use that one instead.
     */
    private Context context;

    /**
     * Only sets up fields; no database or network work happens until a method is called.
     */
    public ShelfSync(Context context) {
        this.settings = PrefsManager.getInstance();
        this.checkedCategoryIds = new ArrayList<>();
        this.context = context;
    }

    /**
     * Matches by tid against the cached list from RafRecord.indirilmisKitapRaflariVer. An empty
     * list gives false for every shelf, and that result is cached as well.
     */
    private boolean isShelfDownloaded(RafJSON serviceShelf) {
        if (shelves == null) {
            shelves = RafRecord.indirilmisKitapRaflariVer();
        }
        for (RafRecord shelf : shelves) {
            if (shelf.getTid() == serviceShelf.getTid()) {
                return true;
            }
        }
        return false;
    }

    // Returns true if the category was already seen; otherwise remembers it and returns false.
    private boolean checkCategoryOnce(int categoryId) {
        // A linear scan is used here; the list holds one entry per distinct category passed in, so
        // it stays short.
        boolean isAdded = false;
        for (int item : checkedCategoryIds) {
            if (item == categoryId) {
                isAdded = true;
                break;
            }
        }
        if (!isAdded) checkedCategoryIds.add(categoryId);
        return isAdded;
    }

    // A name from the service must be a single file or folder name inside its parent folder.
    private static boolean isPlainFileName(String name) {
        // Accepts a name only if it is non-null, non-empty, not "." or "..", and has no slash,
        // backslash or platform separator. For example "kitap1" passes, while "a/b" and ".." fail.
        // Every download method uses it before a service-supplied name becomes a cache subfolder
        // or a rename target.
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * Runs on the network response. The meal and dictionary syncs happen outside the database
     * transaction, so their effects stay even if the record upserts below roll back.
     */
    private void applyShelfSync(final RafServisJSON servicePayload) {
        // Must run first. Default shelves are created only on an empty table, and their five rows
        // count toward the sira that new service shelves get further down.
        ensureDefaultShelves();
        List<MySection> sectionList = new ArrayList<>();
        MealSync mealLoader = new MealSync(context);
        mealLoader.saveMealVersions(servicePayload.meal);
        mealLoader.syncMealFiles();
        DictionaryManager dictionaryManager = new DictionaryManager(context);
        dictionaryManager.syncLugatsFromServer(servicePayload.lugatlar);
        dictionaryManager.updateOutdatedLugats();
        // Book dictionaries are downloaded on every sync while the "ilklgtsorgusu" flag is false
        // or absent; nothing in this class sets it.
        if (!settings.preferences.getBoolean("ilklgtsorgusu", false))
            dictionaryManager.downloadBookLugats();
        // All font, shelf and book upserts share this transaction. If any step throws,
        // endTransaction in the finally block runs without setTransactionSuccessful, so none of
        // them are kept.
        ActiveAndroid.beginTransaction();
        try {
            // A category missing locally is inserted with the service's version. Its fonts are
            // inserted in the loop below whether the category is new or not, keyed by file name
            // plus category nid, so repeated syncs do not duplicate fonts.
            for (FontKategoriJSON serviceFontCategory : servicePayload.fontlar) {
                FontKategoriRecord existingFontCategory = FontKategoriRecord.suNidleFontkategoriVer(serviceFontCategory.getNid());
                if (existingFontCategory == null) {
                    FontKategoriRecord newFontCategory = new FontKategoriRecord();
                    newFontCategory.setBaslik(serviceFontCategory.getBaslik());
                    newFontCategory.setNid(serviceFontCategory.getNid());
                    newFontCategory.setVersiyon(serviceFontCategory.getVersiyon());
                    newFontCategory.setSecilidosyaadi(serviceFontCategory.getSecilidosyaadi());
                    newFontCategory.save();
                }
                for (FontJSON fontFile : serviceFontCategory.getFontlar()) {
                    FontRecord existingFontFile = FontRecord.suDosyaadiVeNidleFontuVer(fontFile.getDosyaadi(), serviceFontCategory.getNid());
                    if (existingFontFile == null) {
                        FontRecord newFontFile = new FontRecord();
                        newFontFile.setBaslik(fontFile.getBaslik());
                        newFontFile.setDosyaadi(fontFile.getDosyaadi());
                        newFontFile.setCarpan(fontFile.getCarpan());
                        newFontFile.setKategorinid(serviceFontCategory.getNid());
                        newFontFile.save();
                    }
                }
                // Existing fonts are only refreshed when the service version is strictly higher.
                // For example, a stored version 3 against service version 4 rewrites every
                // matching font and sets version 4. Equal versions change nothing.
                if (existingFontCategory != null && serviceFontCategory.getVersiyon() > existingFontCategory.getVersiyon()) {
                    for (FontJSON fontFile : serviceFontCategory.getFontlar()) {
                        FontRecord existingFontFile = FontRecord.suDosyaadiVeNidleFontuVer(fontFile.getDosyaadi(), serviceFontCategory.getNid());
                        if (existingFontFile != null) {
                            existingFontFile.setBaslik(fontFile.getBaslik());
                            existingFontFile.setDosyaadi(fontFile.getDosyaadi());
                            existingFontFile.setCarpan(fontFile.getCarpan());
                            existingFontFile.setKategorinid(serviceFontCategory.getNid());
                            existingFontFile.save();
                        }
                    }
                    existingFontCategory.setVersiyon(serviceFontCategory.getVersiyon());
                    existingFontCategory.fontdDosyalariniGuncelle(context);
                }
            }
            // isFeatured can only be switched on by the section at index 0 and is never reset.
            // Once the first section is a tavsiyerafi section, every following section header is
            // built with true as well.
            boolean isFeatured = false;
            int sectionIndex = 0;
            for (NesriyatJSON shelves : servicePayload.nesriyat) {
                // sectionIndex increases once per section header, not per shelf, so shelves share
                // the index of their header's position in this count.
                if (sectionIndex == 0 && shelves.getTavsiyerafi()) {
                    isFeatured = true;
                }
                sectionList.add(new MySection(true, shelves.getBaslik(), shelves.getlogo(), isFeatured, sectionIndex++));
                for (RafJSON serviceShelf : shelves.getRaflar()) {
                    // Shelves in tavsiyerafi sections are only shown in the section list; neither
                    // they nor their books are written to the database here.
                    if (!shelves.getTavsiyerafi()) {
                        RafRecord existingShelf = RafRecord.tidleRafiVer(serviceShelf.getTid());
                        if (existingShelf == null) {
                            RafRecord shelf = new RafRecord();
                            shelf.setTid(serviceShelf.getTid());
                            shelf.setBaslik(serviceShelf.getBaslik());
                            shelf.setAltbaslik(serviceShelf.getAltBaslik());
                            shelf.setFontkategori(serviceShelf.getFontkategori());
                            shelf.setDilkodu(serviceShelf.getDilkodu());
                            shelf.setOrtaktur(serviceShelf.getOrtaktur());
                            shelf.setAnakatadi(serviceShelf.getAnakatadi());
                            shelf.setAnakatlogo(serviceShelf.getAnakatlogo());
                            shelf.setResimurl(serviceShelf.getResimurl());
                            // The new shelf's sira is the current row count. With the five default
                            // shelves present, the first service shelf gets 5, the next 6, and so
                            // on.
                            shelf.setSira(new Select().all().from(RafRecord.class).execute().size());
                            shelf.setAktifmi(true);
                            shelf.setRafAcikmi(true);
                            shelf.setIndirildi(false);
                            shelf.setRafturu("kitap");
                            shelf.setAranabilsin(serviceShelf.getAransin());
                            shelf.save();
                        }

                        // Books are looked up by nid only and are inserted with indirildi false.
                        // Existing book rows are left untouched here; updates go through
                        // checkBookUpdate and updateBook instead.
                        for (KitapJSON serviceBook : serviceShelf.getKitaplar()) {
                            BookRecord existingBook = BookRecord.nidleSatiriVer(serviceBook.getNid());
                            if (existingBook == null) {
                                BookRecord book = new BookRecord();
                                book.setNid(serviceBook.getNid());
                                book.setName(serviceBook.getName());
                                book.setResimurl(serviceBook.getResimurl());
                                book.setBaslangic(serviceBook.getBaslangic());
                                book.setBitis(serviceBook.getBitis());
                                book.setFile1(serviceBook.getFile1());
                                book.setDilkodu(serviceBook.getDilkodu());
                                book.setMetinyonu(serviceBook.getMetinyonu());
                                book.setSrnid(serviceBook.getSrnid());
                                book.setNpid(serviceBook.getNpid());
                                book.setKisaad(serviceBook.getKisaad());
                                book.setSira(serviceBook.getSira());
                                book.setIndirildi(false);
                                book.setVersiyon(serviceBook.getVersiyon());
                                book.setTid(serviceBook.getTid());
                                book.setMetin_url(serviceBook.getMetin_url());
                                book.setFihrist_url(serviceBook.getFihrist_url());
                                book.setHasiye_url(serviceBook.getHasiye_url());
                                book.save();
                            }
                        }
                    }

                    // Only the download state of the JSON object is set, so the UI shows
                    // downloaded shelves. It relies on the shelves cache, which is loaded here on
                    // first use.
                    if (isShelfDownloaded(serviceShelf)) {
                        serviceShelf.setIndirmeDurumu(RafJSON.IndirmeDurumu.inmis);
                    }
                    sectionList.add(new MySection(serviceShelf));
                }
            }
            // Reached only when every loop above finishes without an exception.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        DebugLog.logError("Raffff", "" + servicePayload.rafguncelleno);
        // Stored after the transaction ends. checkBookUpdate compares later service numbers
        // against this value to decide whether to fetch the catalogue again.
        settings.editor.putInt("rafguncelleno", servicePayload.rafguncelleno).commit();
        // Posted even when the service sends no sections, in which case subscribers receive an
        // empty list.
        EventBus.getDefault().post(new SectionList(sectionList));
    }

    /**
     * Skips the request when no network is available. The book's nid and current version are sent
     * so the service can reply whether an update exists.
     */
    public void checkBookUpdate(final int bookNid, final int versionNumber) {
        if (!AppUtils.getInstance().isNetworkAvailable())
            return;
        HttpRequestBuilder.get(ApiUrls.BOOK_UPDATE_URL)
                .addBodyParameter("nid", "" + bookNid)
                .addBodyParameter("versiyon", "" + versionNumber)
                .addBodyParameter("os", "android")
                .addBodyParameter("density", "" + context.getResources().getDisplayMetrics().density)
                .build().getAsObject(KitapGuncelleJSON.class, new ApiCallback<KitapGuncelleJSON>() {
            @Override
            public void onResponse(KitapGuncelleJSON response) {
                // guncelle equal to 1 means the service sent replacement book data, which
                // updateBook copies onto the stored record before downloading its files.
                if (response.guncelle == 1)
                    updateBook(bookNid, response.kitapJSON);
                // The default of 1 applies when no sync has stored a number yet, so any service
                // number above 1 triggers a full shelf fetch.
                if (response.rafguncelleno > settings.preferences.getInt("rafguncelleno", 1))
                    fetchShelfSync();
            }

            @Override
            public void onError(RequestError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Unlike the other font loops, each latin_ variant (i, b, bi) is checked on its own. A missing
     * bold file is queued even when the regular file already exists.
     */
    public void downloadMissingFonts() {
        List<DownloadItem> downloads = new ArrayList<>();
        final ArrayList<String> fileNames = new ArrayList<>();
        List<RafRecord> books = RafRecord.indirilmisKitapRaflariVer();
        // Only fonts of shelves returned by indirilmisKitapRaflariVer are considered, so
        // categories used only by shelves that were never downloaded are skipped.
        for (RafRecord book : books) {
            List<FontRecord> fonts = FontRecord.suNidleFontlariVer(book.getFontkategori());
            for (FontRecord f : fonts) {
                if (!FontLoader.fontFile(f.getDosyaadi("")).exists()) {
                    fileNames.add(f.getDosyaadi(""));
                    downloads.add(new DownloadItem(f.getDosyaUrl(""), "fontlar", 1, false));
                }
                if (f.getDosyaadi("").startsWith("latin_")) {
                    if (!FontLoader.fontFile(f.getDosyaadi("i")).exists()) {
                        fileNames.add(f.getDosyaadi("i"));
                        downloads.add(new DownloadItem(f.getDosyaUrl("i"), "fontlar", 1, false));
                    }
                    if (!FontLoader.fontFile(f.getDosyaadi("b")).exists()) {
                        fileNames.add(f.getDosyaadi("b"));
                        downloads.add(new DownloadItem(f.getDosyaUrl("b"), "fontlar", 1, false));
                    }
                    if (!FontLoader.fontFile(f.getDosyaadi("bi")).exists()) {
                        fileNames.add(f.getDosyaadi("bi"));
                        downloads.add(new DownloadItem(f.getDosyaUrl("bi"), "fontlar", 1, false));
                    }
                }
            }
        }
        // The cache is only touched when at least one file is missing.
        if (downloads.size() > 0) {
            ImageCache imageCache = FileCacheManager.imageCache(context);
            imageCache.setProgressListener(new FileProgressListener() {
                @Override
                public void onProgress(File file, int downloaded, int total) {
                    // Give the finished file the name expected at its position in the queue
                    String fileName = file.getAbsoluteFile().getName();
                    // downloaded counts finished files starting at 1, so the third finished file
                    // uses fileNames.get(2). This only matches if the cache reports files in the
                    // order they were queued, because fileNames and downloads were filled in step.
                    if (!fileName.equals(fileNames.get(downloaded - 1)) && isPlainFileName(fileNames.get(downloaded - 1))) {
                        file.renameTo(new File(file.getParent(), fileNames.get(downloaded - 1)));
                    }
                }
            }).download(downloads);
        }
    }

    /**
     * Seeds the built-in shelves only when no shelf rows exist at all. Once any shelf exists,
     * nothing here runs, even if some defaults are missing.
     */
    public void ensureDefaultShelves() {
        List<RafRecord> serviceShelfList = RafRecord.tumRaflariVer();
        // All five inserts share one transaction, so either the full default set is written or
        // none of it is.
        if (serviceShelfList.size() == 0) {
            ActiveAndroid.beginTransaction();
            try {
                RafRecord shelf = new RafRecord();
                shelf.setTid(0);
                shelf.setBaslik(context.getString(R.string.planlar));
                shelf.setSira(0);
                shelf.setAktifmi(true);
                shelf.setRafAcikmi(true);
                shelf.setIndirildi(true);
                shelf.setRafturu("planlar");
                shelf.setAranabilsin(false);
                shelf.save();

                RafRecord prefShelf = new RafRecord();
                prefShelf.setTid(1);
                prefShelf.setBaslik(context.getString(R.string.sikkullanilanlar));
                prefShelf.setSira(1);
                prefShelf.setRafAcikmi(false);
                prefShelf.setAktifmi(true);
                prefShelf.setIndirildi(true);
                prefShelf.setRafturu("sikkullanilanlar");
                prefShelf.setAranabilsin(false);
                prefShelf.save();

                RafRecord recentShelf = new RafRecord();
                recentShelf.setTid(2);
                recentShelf.setBaslik(context.getString(R.string.sonokunanlar));
                recentShelf.setSira(2);
                recentShelf.setRafAcikmi(false);
                recentShelf.setAktifmi(true);
                recentShelf.setIndirildi(true);
                recentShelf.setRafturu("sonokunanlar");
                recentShelf.setAranabilsin(false);
                recentShelf.save();

                RafRecord vaktiNamazShelf = new RafRecord();
                vaktiNamazShelf.setTid(3);
                vaktiNamazShelf.setBaslik(context.getString(R.string.namazvakti));
                // This shelf starts inactive (aktifmi false) while being marked downloaded, unlike
                // the other defaults.
                vaktiNamazShelf.setSira(30);
                vaktiNamazShelf.setRafAcikmi(true);
                vaktiNamazShelf.setAktifmi(false);
                vaktiNamazShelf.setIndirildi(true);
                vaktiNamazShelf.setRafturu("namazvakti");
                vaktiNamazShelf.setAranabilsin(false);
                vaktiNamazShelf.save();

                RafRecord birsozShelf = new RafRecord();
                birsozShelf.setTid(4);
                birsozShelf.setBaslik(context.getString(R.string.bir_guzel_soz));
                // Service shelves get the row count as sira (5, 6, ...), so this 999 and the 30
                // above stay higher until the table reaches that many rows.
                birsozShelf.setSira(999);
                birsozShelf.setRafAcikmi(false);
                birsozShelf.setAktifmi(true);
                birsozShelf.setIndirildi(true);
                birsozShelf.setRafturu("birsoz");
                birsozShelf.setAranabilsin(false);
                birsozShelf.save();
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * The context parameter shadows the field and is the one captured by the listener below. The
     * new-name list lives on the shelf object so the listener can read it by index while the
     * download runs.
     */
    public void downloadShelf(Context context, final RafJSON shelf, final int tid) {
        List<DownloadItem> downloads = new ArrayList<>();
        shelf.inecekDosyaYeniIsimleri = new ArrayList<>();
        // Fonts for a category are queued only on the first call for that category on this
        // instance. When the base file is missing, the latin_ i, b and bi variants are queued with
        // it without checking whether they exist.
        if (!checkCategoryOnce(shelf.getFontkategori())) {
            List<FontRecord> shelfFonts = FontRecord.suNidleFontlariVer(shelf.getFontkategori());
            for (FontRecord font : shelfFonts) {
                if (!FontLoader.fontFile(font.getDosyaadi("")).exists()) {
                    DebugLog.logError("font", "çekiliyor");
                    shelf.inecekDosyaYeniIsimleri.add(font.getDosyaadi(""));
                    downloads.add(new DownloadItem(font.getDosyaUrl(""), "fontlar", 1, false));
                    if (font.getDosyaadi("").startsWith("latin_")) {
                        shelf.inecekDosyaYeniIsimleri.add(font.getDosyaadi("i"));
                        downloads.add(new DownloadItem(font.getDosyaUrl("i"), "fontlar", 1, false));
                        shelf.inecekDosyaYeniIsimleri.add(font.getDosyaadi("b"));
                        downloads.add(new DownloadItem(font.getDosyaUrl("b"), "fontlar", 1, false));
                        shelf.inecekDosyaYeniIsimleri.add(font.getDosyaadi("bi"));
                        downloads.add(new DownloadItem(font.getDosyaUrl("bi"), "fontlar", 1, false));
                    }
                }
            }
        }

        // Category 251 is queued once per instance, the same way, in addition to the shelf's own
        // category.
        if (!checkCategoryOnce(251)) {
            List<FontRecord> iconFonts = FontRecord.suNidleFontlariVer(251);
            for (FontRecord font : iconFonts) {
                if (!FontLoader.fontFile(font.getDosyaadi("")).exists()) {
                    shelf.inecekDosyaYeniIsimleri.add(font.getDosyaadi(""));
                    downloads.add(new DownloadItem(font.getDosyaUrl(""), "fontlar", 1, false));
                }
            }
        }

        // The dictionary for the shelf's language is fetched only if a record exists and
        // getHicindirildiMi is false; a missing record means no dictionary download.
        LugatRecord lugat = LugatRecord.suDilkoduylaVer(shelf.getDilkodu());
        if (lugat != null && !lugat.getHicindirildiMi()) {
            DictionaryManager dictionaryManager = new DictionaryManager(context);
            dictionaryManager.downloadLugat(shelf.getDilkodu());
        }

        for (KitapJSON serviceBook : shelf.getKitaplar()) {
            // A book whose file1 is not a plain name is skipped for both lists, which keeps names
            // and downloads aligned index by index.
            if (!isPlainFileName(serviceBook.getFile1())) continue;
            shelf.inecekDosyaYeniIsimleri.add(serviceBook.getFile1() + ".png");
            shelf.inecekDosyaYeniIsimleri.add(serviceBook.getFile1() + ".txt");
            shelf.inecekDosyaYeniIsimleri.add(serviceBook.getFile1() + "_f.txt");
            shelf.inecekDosyaYeniIsimleri.add(serviceBook.getFile1() + "_h.txt");

            // Name order .png, .txt, _f.txt, _h.txt matches the download order image, text,
            // fihrist, hasiye. Only the image URL is prefixed with BASE_URL.
            downloads.add(new DownloadItem(ApiUrls.BASE_URL + serviceBook.getResimurl(), "kitaplar/" + serviceBook.getFile1(), 1, false));
            downloads.add(new DownloadItem(serviceBook.getMetin_urli(), "kitaplar/" + serviceBook.getFile1(), 1, false));
            downloads.add(new DownloadItem(serviceBook.getFihrist_urli(), "kitaplar/" + serviceBook.getFile1(), 1, false));
            downloads.add(new DownloadItem(serviceBook.getHasiye_urli(), "kitaplar/" + serviceBook.getFile1(), 1, false));
        }
        shelf.multiFileDownloader = FileCacheManager.imageCache(context);
        shelf.multiFileDownloader.setProgressListener(new FileProgressListener() {
            @Override
            public void onProgress(File file, int downloaded, int total) {
                // Integer percentage; for example 3 of 8 files gives 300 / 8 = 37.
                shelf.progress = downloaded * 100 / total;
                Log.e("progress", total + " - " + downloaded);
                if (downloaded == total) {
                    shelf.setIndirmeDurumu(RafJSON.IndirmeDurumu.inmis);
                }
                EventBus.getDefault().post(new BookEntry("rafindirprogressguncelle", tid, shelf.progress + ""));
                String fileName = file.getAbsoluteFile().getName();
                // This rename must happen before the completion block nulls
                // inecekDosyaYeniIsimleri, since it reads the list at index downloaded - 1.
                if (!fileName.equals(shelf.inecekDosyaYeniIsimleri.get(downloaded - 1)) && isPlainFileName(shelf.inecekDosyaYeniIsimleri.get(downloaded - 1))) {
                    file.renameTo(new File(file.getParent(), shelf.inecekDosyaYeniIsimleri.get(downloaded - 1)));
                }
                // Completion is detected by downloaded reaching total. Clearing both fields lets
                // the shelf object drop the downloader and name list once the work is done.
                if (downloaded == total) {
                    shelf.multiFileDownloader = null;
                    shelf.inecekDosyaYeniIsimleri = null;
                    ActiveAndroid.beginTransaction();
                    try {
                        // Expects a stored shelf row and a stored row for every book in the JSON.
                        // applyShelfSync creates these only for shelves outside tavsiyerafi
                        // sections.
                        RafRecord dbshelf = RafRecord.tidleRafiVer(shelf.getTid());
                        dbshelf.setIndirildi(true);
                        dbshelf.setAktifmi(true);
                        dbshelf.save();
                        for (KitapJSON serviceBook : shelf.getKitaplar()) {
                            BookRecord kitap = BookRecord.nidleSatiriVer(serviceBook.getNid());
                            kitap.setIndirildi(true);
                            kitap.save();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                    // The notice and the finish event come after the transaction, so listeners see
                    // the updated indirildi flags.
                    DialogHelper.getInstance().showLongNotice(context.getString(R.string.rafiindirildi, shelf.getBaslik()));
                    EventBus.getDefault().post(new BookEntry("rafindirmebitti"));
                }
            }
        }).download(downloads);
    }

    /**
     * One transaction covers all record changes. Each book's cache folder clear is wrapped
     * separately, so a failing folder is only logged and the loop continues.
     */
    public void removeShelfDownloads(final Context context, int shelfTid) {
        ActiveAndroid.beginTransaction();
        try {
            // Favorites and recents are loaded once before the loop. Each book's nid is matched
            // against them, and any matching entry is deleted.
            List<SikKullanilanlarRecord> favorites = SikKullanilanlarRecord.tumunuVer();
            List<SonOkunanlarRecord> recents = SonOkunanlarRecord.tumunuVer();
            RafRecord dbshelf = RafRecord.tidleRafiVer(shelfTid);
            List<BookRecord> serviceBooks = BookRecord.tidleRafdakiKitaplariVer(shelfTid);
            for (int i = 0; i < serviceBooks.size(); i++) {
                BookRecord bookRecord = serviceBooks.get(i);
                bookRecord.setIndirildi(false);
                // Only a plain file1 is turned into the "kitaplar/" cache folder to clear; other
                // names leave their files in place.
                if (isPlainFileName(bookRecord.getFile1())) {
                    try {
                        FileCacheManager.downloadCache(context).directory("kitaplar/" + bookRecord.getFile1(), 1).clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (SikKullanilanlarRecord b : favorites) {
                    if (bookRecord.getNid() == b.getNid()) {
                        b.delete();
                    }
                }
                for (SonOkunanlarRecord b : recents) {
                    if (bookRecord.getNid() == b.getNid()) {
                        b.delete();
                    }
                }
            }
            // The shelf row is marked not downloaded even when it has no books.
            dbshelf.setIndirildi(false);
            dbshelf.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Posted after the transaction ends, carrying the shelf tid so listeners can refresh that
        // shelf.
        EventBus.getDefault().post(new BookEntry("rafsilindi", shelfTid));
    }

    public void fetchShelfSync() {
        if (!AppUtils.getInstance().isNetworkAvailable())
            return;
        // Skips the request when there is no network. "t" is sent as "e" only when auto-login is
        // enabled and the "servistest" preference is true, otherwise "h". "rafsayisi" sends the
        // count of downloaded shelves.
        HttpRequestBuilder.get(ApiUrls.SHELF_SERVICE_URL)
                .addBodyParameter("dil", LanguageManager.getLanguageCode(context, LanguageManager.LocaleSource.AKTiViTE))
                .addBodyParameter("os", "android")
                .addBodyParameter("rafsayisi", "" + RafRecord.indirilmisKitapRaflariVer().size())
                .addBodyParameter("t", AccountManager.getInstance().isAutoLoginEnabled() && PrefsManager.getInstance().preferences.getBoolean("servistest", false) ? "e" : "h")
                .addBodyParameter("density", "" + context.getResources().getDisplayMetrics().density)
                .build().getAsObject(RafServisJSON.class, new ApiCallback<RafServisJSON>() {
            @Override
            public void onError(RequestError error) {
                Log.e("rafdose", "hata");
                error.printStackTrace();
            }

            @Override
            public void onResponse(RafServisJSON data) {
                // Applying the payload, database work and event posting included, happens in this
                // callback; a failed request only logs and leaves local data unchanged.
                applyShelfSync(data);
            }
        });
    }

    /**
     * Expects a stored book with this nid and a stored shelf for its tid. updatedBook may be null,
     * in which case the book's current files are downloaded again without changing its data.
     */
    public void updateBook(final int kitapNid, final KitapJSON updatedBook) {
        final BookRecord bookRecord = BookRecord.nidleSatiriVer(kitapNid);
        final ArrayList<String> fileNames = new ArrayList<>();
        List<DownloadItem> downloads = new ArrayList<>();
        // The shelf is looked up with the stored tid, before any new tid from updatedBook is
        // copied, so fonts come from the book's current shelf.
        RafRecord shelf = RafRecord.tidleRafiVer(bookRecord.getTid());
        List<FontRecord> fonts = FontRecord.suNidleFontlariVer(shelf.getFontkategori());
        for (FontRecord f : fonts) {
            if (!FontLoader.fontFile(f.getDosyaadi("")).exists()) {
                fileNames.add(f.getDosyaadi(""));
                downloads.add(new DownloadItem(f.getDosyaUrl(""), "fontlar", 1, false));
                if (f.getDosyaadi("").startsWith("latin_")) {
                    fileNames.add(f.getDosyaadi("i"));
                    downloads.add(new DownloadItem(f.getDosyaUrl("i"), "fontlar", 1, false));
                    fileNames.add(f.getDosyaadi("b"));
                    downloads.add(new DownloadItem(f.getDosyaUrl("b"), "fontlar", 1, false));
                    fileNames.add(f.getDosyaadi("bi"));
                    downloads.add(new DownloadItem(f.getDosyaUrl("bi"), "fontlar", 1, false));
                }
            }
        }

        // Category 251 fonts are added separately only when the shelf's own category is not 251,
        // which avoids queuing the same files twice. checkCategoryOnce is not used here, so every
        // call checks again.
        if (shelf.getFontkategori() != 251) {
            List<FontRecord> iconFonts = FontRecord.suNidleFontlariVer(251);
            for (FontRecord f : iconFonts) {
                if (!FontLoader.fontFile(f.getDosyaadi("")).exists()) {
                    fileNames.add(f.getDosyaadi(""));
                    downloads.add(new DownloadItem(f.getDosyaUrl(""), "fontlar", 1, false));
                }
            }
        }

        // Fields are copied onto the in-memory record only; the save happens in the listener once
        // all files have finished.
        if (updatedBook != null) {
            bookRecord.setName(updatedBook.getName());
            bookRecord.setResimurl(updatedBook.getResimurl());
            bookRecord.setBaslangic(updatedBook.getBaslangic());
            bookRecord.setBitis(updatedBook.getBitis());
            bookRecord.setFile1(updatedBook.getFile1());
            bookRecord.setDilkodu(updatedBook.getDilkodu());
            bookRecord.setMetinyonu(updatedBook.getMetinyonu());
            bookRecord.setSrnid(updatedBook.getSrnid());
            bookRecord.setNpid(updatedBook.getNpid());
            bookRecord.setKisaad(updatedBook.getKisaad());
            bookRecord.setSira(updatedBook.getSira());
            bookRecord.setTid(updatedBook.getTid());
            bookRecord.setVersiyon(updatedBook.getVersiyon());
            bookRecord.setMetin_url(updatedBook.getMetin_url());
            bookRecord.setFihrist_url(updatedBook.getFihrist_url());
            bookRecord.setHasiye_url(updatedBook.getHasiye_url());
        }

        // Name order .png, _f.txt, _h.txt, .txt matches the download order image, fihrist, hasiye,
        // text. The existing book folder is cleared before the new files arrive.
        if (isPlainFileName(bookRecord.getFile1())) {
            fileNames.add(bookRecord.getFile1() + ".png");
            fileNames.add(bookRecord.getFile1() + "_f.txt");
            fileNames.add(bookRecord.getFile1() + "_h.txt");
            fileNames.add(bookRecord.getFile1() + ".txt");

            downloads.add(new DownloadItem(bookRecord.getResimurl(), "kitaplar/" + bookRecord.getFile1(), 1, false));
            downloads.add(new DownloadItem(bookRecord.getFihrist_url(), "kitaplar/" + bookRecord.getFile1(), 1, false));
            downloads.add(new DownloadItem(bookRecord.getHasiye_url(), "kitaplar/" + bookRecord.getFile1(), 1, false));
            downloads.add(new DownloadItem(bookRecord.getMetin_url(), "kitaplar/" + bookRecord.getFile1(), 1, false));

            try {
                FileCacheManager.downloadCache(context).directory("kitaplar/" + bookRecord.getFile1(), 1).clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageCache imageCache = FileCacheManager.imageCache(context);
        imageCache.setProgressListener(new FileProgressListener() {
            @Override
            public void onProgress(File file, int downloaded, int total) {
                int progress = downloaded * 100 / total;
                DebugLog.logError("aaaaa", "v-" + file.getAbsoluteFile().getName());
                // Progress events go out only for a plain redownload (updatedBook null);
                // service-driven updates run without progress events.
                if (updatedBook == null)
                    EventBus.getDefault().post(new BookEntry("rafindirprogressguncelle", progress));
                String fileName = file.getAbsoluteFile().getName();
                // Uses the same index-by-count renaming as the other download methods, relying on
                // fileNames and downloads having been filled in step.
                if (!fileName.equals(fileNames.get(downloaded - 1)) && isPlainFileName(fileNames.get(downloaded - 1))) {
                    file.renameTo(new File(file.getParent(), fileNames.get(downloaded - 1)));
                }
                // On completion, a redownload posts the finish event, while an update only saves
                // the record with the copied fields.
                if (downloaded == total) {
                    if (updatedBook == null) {
                        EventBus.getDefault().post(new BookEntry("rafindirmebitti"));
                    } else bookRecord.save();
                }
            }
        }).download(downloads);
    }

    /**
     * rafTidleri lists the shelves whose font categories are needed. downSatirlar holds the book
     * records to fetch and later mark as downloaded.
     */
    public void downloadBooks(Context context, final List<BookRecord> downSatirlar, List<Integer> rafTidleri) {
        List<DownloadItem> downloads = new ArrayList<>();
        final ArrayList<String> fileNames = new ArrayList<>();
        // Each tid must have a stored shelf row. A category already handled on this instance is
        // skipped, so two shelves that share a category queue its fonts once.
        for (Integer tid : rafTidleri) {
            RafRecord raf = RafRecord.tidleRafiVer(tid);
            if (!checkCategoryOnce(raf.getFontkategori())) {
                List<FontRecord> fonts = FontRecord.suNidleFontlariVer(raf.getFontkategori());
                for (FontRecord f : fonts) {
                    if (!FontLoader.fontFile(f.getDosyaadi("")).exists()) {
                        fileNames.add(f.getDosyaadi(""));
                        downloads.add(new DownloadItem(f.getDosyaUrl(""), "fontlar", 1, false));
                        if (f.getDosyaadi("").startsWith("latin_")) {
                            fileNames.add(f.getDosyaadi("i"));
                            downloads.add(new DownloadItem(f.getDosyaUrl("i"), "fontlar", 1, false));
                            fileNames.add(f.getDosyaadi("b"));
                            downloads.add(new DownloadItem(f.getDosyaUrl("b"), "fontlar", 1, false));
                            fileNames.add(f.getDosyaadi("bi"));
                            downloads.add(new DownloadItem(f.getDosyaUrl("bi"), "fontlar", 1, false));
                        }
                    }
                }
            }
        }

        // Category 251 follows the same once-per-instance rule as in downloadShelf.
        if (!checkCategoryOnce(251)) {
            List<FontRecord> iconFonts = FontRecord.suNidleFontlariVer(251);
            for (FontRecord f : iconFonts) {
                if (!FontLoader.fontFile(f.getDosyaadi("")).exists()) {
                    fileNames.add(f.getDosyaadi(""));
                    downloads.add(new DownloadItem(f.getDosyaUrl(""), "fontlar", 1, false));
                }
            }
        }

        DictionaryManager dictionaryManager = new DictionaryManager(context);
        // The "tr" dictionary download is requested on every call, whatever languages the books
        // use.
        dictionaryManager.downloadLugat("tr");

        // Non-plain file names are skipped for both lists, which keeps fileNames and downloads
        // aligned index by index.
        for (BookRecord bookRecord : downSatirlar) {
            if (!isPlainFileName(bookRecord.getFile1())) continue;
            fileNames.add(bookRecord.getFile1() + ".png");
            fileNames.add(bookRecord.getFile1() + ".txt");
            fileNames.add(bookRecord.getFile1() + "_f.txt");
            fileNames.add(bookRecord.getFile1() + "_h.txt");

            downloads.add(new DownloadItem(bookRecord.getResimurl(), "kitaplar/" + bookRecord.getFile1(), 1, false));
            downloads.add(new DownloadItem(bookRecord.getMetin_url(), "kitaplar/" + bookRecord.getFile1(), 1, false));
            downloads.add(new DownloadItem(bookRecord.getFihrist_url(), "kitaplar/" + bookRecord.getFile1(), 1, false));
            downloads.add(new DownloadItem(bookRecord.getHasiye_url(), "kitaplar/" + bookRecord.getFile1(), 1, false));
        }
        ImageCache imageCache = FileCacheManager.imageCache(context);
        imageCache.setProgressListener(new FileProgressListener() {
            @Override
            public void onProgress(File file, int current, int total) {
                int progress = current * 100 / total;
                Log.e("progress", total + " - " + current+" - "+file.getName());
                EventBus.getDefault().post(new BookEntry("rafindirprogressguncelle", progress));
                String fileName = file.getAbsoluteFile().getName();
                if (!fileName.equals(fileNames.get(current - 1)) && isPlainFileName(fileNames.get(current - 1))) {
                    file.renameTo(new File(file.getParent(), fileNames.get(current - 1)));
                }
                // Runs once, when current reaches total. The shelf and book updates share a single
                // transaction.
                if (current == total) {
                    ActiveAndroid.beginTransaction();
                    try {
                        int lastProcessedTid = -1;
                        for (BookRecord bookRecord : downSatirlar) {
                            // A shelf is loaded and saved each time the tid changes from the
                            // previous book. Books with tids 7, 7, 9 touch shelves 7 and 9 once
                            // each, while 7, 9, 7 saves shelf 7 twice.
                            if (bookRecord.getTid() != lastProcessedTid) {
                                lastProcessedTid = bookRecord.getTid();
                                RafRecord raf = RafRecord.tidleRafiVer(lastProcessedTid);
                                raf.setIndirildi(true);
                                raf.save();

                            }
                            bookRecord.setIndirildi(true);
                            bookRecord.save();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                    Log.e("progress", "b ");
                    EventBus.getDefault().post(new BookEntry("rafindirmebitti"));
                }
            }
        }).download(downloads);
    }

    /**
     * Looks at every stored font, not just those of downloaded shelves. The latin_ variants are
     * queued only when the base file is missing, as in downloadShelf.
     */
    public void redownloadFonts() {
        List<DownloadItem> downloads = new ArrayList<>();
        final ArrayList<String> fileNames = new ArrayList<>();
        List<FontRecord> fonts = FontRecord.tumFontlariVer();
        for (FontRecord f : fonts) {
            if (!FontLoader.fontFile(f.getDosyaadi("")).exists()) {
                fileNames.add(f.getDosyaadi(""));
                downloads.add(new DownloadItem(f.getDosyaUrl(""), "fontlar", 1, false));
                if (f.getDosyaadi("").startsWith("latin_")) {
                    fileNames.add(f.getDosyaadi("i"));
                    downloads.add(new DownloadItem(f.getDosyaUrl("i"), "fontlar", 1, false));
                    fileNames.add(f.getDosyaadi("b"));
                    downloads.add(new DownloadItem(f.getDosyaUrl("b"), "fontlar", 1, false));
                    fileNames.add(f.getDosyaadi("bi"));
                    downloads.add(new DownloadItem(f.getDosyaUrl("bi"), "fontlar", 1, false));
                }
            }
        }
        ImageCache imageCache = FileCacheManager.imageCache(context);
        // The wait notice appears before the listener is set, even when nothing is missing; the
        // current/total and finish notices only appear if at least one file reports progress.
        DialogHelper.getInstance().showLongNotice(context.getString(R.string.bekleyiniz));
        imageCache.setProgressListener(new FileProgressListener() {
            @Override
            public void onProgress(File file, int current, int total) {
                String fileName = file.getAbsoluteFile().getName();
                if (!fileName.equals(fileNames.get(current - 1)) && isPlainFileName(fileNames.get(current - 1))) {
                    file.renameTo(new File(file.getParent(), fileNames.get(current - 1)));
                }
                // Shows the running count, for example "3/10", after each finished file.
                DialogHelper.getInstance().showLongNotice(current + "/" + total);
                if (current == total) {
                    DialogHelper.getInstance().showLongNotice(context.getString(R.string.guncellemebitti));
                }
            }
        }).download(downloads);
    }
}
