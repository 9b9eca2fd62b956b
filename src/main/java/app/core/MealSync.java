/*
 * Keeps per-language text files in local storage in step with versions reported by a service.
 * saveMealVersions adds or updates one MealRecord per language code with the server version and
 * file list. syncMealFiles then queues downloads for each record whose server and local versions
 * differ. When the downloader reports completion, it copies the server version into the local one
 * for the loaded records. getMealText reads one entry from the "tr" files, which are split into
 * one JSON file per hundred ids.
 */
package app.core;

import core.ApiUrls;
import android.content.Context;

import com.google.gson.GsonBuilder;

import download.DownloadItem;

import app.analytics.DebugLog;
import filecache.FileCacheManager;
import io.progress.FileProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galmera.risale_inur.data.jsonModel.model.Meal;
import org.galmera.risale_inur.data.jsonModel.raf.MealServisJSON;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.dao.MealRecord;

import util.FileUtils;

public class MealSync {
    Context context;

    public MealSync(Context context) {
        this.context = context;
    }

    /**
     * verılen id nın karşılık geldiği sıradaki meali bulur.
     */
    public String getMealText(String mealid) {
        try {
            int id = Integer.parseInt(mealid);
            // Drops the last two digits: id 1234 gives (1234 - 34) / 100 = 12, so ids 1200 to 1299
            // are read from 12.json.
            int dosyano = ((id - (id % 100)) / 100);
            String sonuc = FileUtils.readFile(context.getFilesDir() + "/meal/" + "/" + "tr" + "/" + dosyano + ".json");
            List<Meal> meals = Arrays.asList(new GsonBuilder().create().fromJson(sonuc, Meal[].class));
            String deger = null;
            // The loop stops at the first larger id, which relies on entries being sorted by
            // ascending id; if no entry matches, deger stays null.
            for (Meal meal : meals) {
                if (meal.getId() == id) {
                    deger = meal.getMeal();
                } else if (meal.getId() > id) {
                    break;
                }
            }
            return deger;
        } catch (Exception e) {
            // Any failure, such as a non-numeric id, a missing file or bad JSON, gives null
            // instead of throwing.
            return null;
        }
    }

    /**
     * sunucuversiyeon&lt;&gt;yereleversiyon olanlar varsa indirme işlemi için indirilecek dosyaları derler
     */
    void syncMealFiles() {
        final List<DownloadItem> urls = new ArrayList<>();
        final List<MealRecord> records = MealRecord.tumMealleriVer();
        for (MealRecord record : records) {
            if (!record.getSunucuversiyon().equals(record.getYerelversiyon())) {
                // File names are stored comma-separated without extension, so a list "1,2" queues
                // 1.json and 2.json for that language.
                String[] dosyalar = record.getDosyalar().split(",");
                for (String dosya : dosyalar) {
                    dosya = dosya + ".json";
                    urls.add(new DownloadItem(ApiUrls.BASE_URL + "meal/" + record.getDilkodu() + "/" + dosya, "meal/" + record.getDilkodu(), 1, false));
                }
                try {
                    // The language directory is cleared before the download; a failure here is
                    // only logged, and the downloads are still queued.
                    FileCacheManager.downloadCache(context).directory("meal/" + record.getDilkodu(), 1).clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        DebugLog.logError("tttt", urls.size() + "");
        if (urls.size() > 0) {
            DebugLog.logError("tttt", "iniyor");
            FileCacheManager.imageCache(context)
                    .setProgressListener(new FileProgressListener() {
                        @Override
                        public void onProgress(File file, int finished, int total) {
                            // Progress is reported per file; only the call where finished equals
                            // total marks the records, so a partial download leaves local versions
                            // unchanged.
                            if (finished == total) {
                                ActiveAndroid.beginTransaction();
                                try {
                                    // Every record loaded at the start is marked, including ones
                                    // already current, inside one transaction so the saves commit
                                    // together.
                                    for (MealRecord r : records) {
                                        r.setYerelversiyon(r.getSunucuversiyon());
                                        r.save();
                                    }
                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {
                                    ActiveAndroid.endTransaction();
                                }
                            }
                        }
                    })
                    .download(urls);
        }
    }

    /**
     * servisten gelen meal verilerini verıtabanına ekler ve günceller
     */
    void saveMealVersions(List<MealServisJSON> models) {
        ActiveAndroid.beginTransaction();
        try {
            for (MealServisJSON m : models) {
                MealRecord rec = MealRecord.suDilkoduylaVer(m.getDilkodu());
                if (rec == null) {
                    rec = new MealRecord();
                    rec.setDilkodu(m.getDilkodu());
                    rec.setSunucuversiyon(m.getVersiyon());
                    rec.setDosyalar(m.getDosyalar());
                    rec.save();
                } else {
                    // Only a strictly higher server version replaces the stored version and file
                    // list; an equal or older report is ignored.
                    if (m.getVersiyon() > rec.getSunucuversiyon()) {
                        rec.setSunucuversiyon(m.getVersiyon());
                        rec.setDosyalar(m.getDosyalar());
                        rec.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
