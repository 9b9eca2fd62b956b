package app.velnetro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.raf.LugatJSON;
import org.galmera.risale_inur.data.local.dao.LugatRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.greenrobot.eventbus.EventBus;

import app.core.AppUtils;
import app.core.PrefsManager;
import app.events.TextItem;
import core.ApiUrls;

/**
 * Keeps the dictionaries (lugat): the list the shelf service sends goes into the lugat table, the
 * dictionary files are downloaded into files/lugat/, and a word long-pressed in the reader is
 * looked up and shown ("lugatgoster").
 */
public class DictionaryManager {
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;

    public DictionaryManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Adds or updates one row per dictionary of the service; the server version is recorded. */
    public void syncLugatsFromServer(List<LugatJSON> lugatlar) {
        if (lugatlar == null) return;
        for (LugatJSON json : lugatlar) {
            LugatRecord record = LugatRecord.suDilkoduylaVer(json.getDilkodu());
            if (record == null) record = new LugatRecord();
            record.setNid(json.getNid());
            record.setBaslik(json.getBaslik());
            record.setBaslikkurali(json.getBaslikkurali());
            record.setDilkodu(json.getDilkodu());
            record.setSunucuversiyon(json.getVersiyon());
            record.save();
        }
    }

    /** Downloads again every downloaded dictionary the server has a newer version of. */
    public void updateOutdatedLugats() {
        for (LugatRecord record : LugatRecord.dahaOnceIndirilmisVeGuncellemeGerekenLugatleriVer())
            downloadLugat(record.getDilkodu());
    }

    /**
     * Downloads the dictionaries of the languages of the downloaded shelves that are not on the
     * device yet, and notes that this first query was made ("ilklgtsorgusu").
     */
    public void downloadBookLugats() {
        ArrayList<String> done = new ArrayList<>();
        for (RafRecord raf : RafRecord.indirilmisKitapRaflariVer()) {
            String code = raf.getDilkodu();
            if (code == null || done.contains(code)) continue;
            done.add(code);
            LugatRecord record = LugatRecord.suDilkoduylaVer(code);
            if (record != null && !record.getHicindirildiMi()) downloadLugat(code);
        }
        PrefsManager.getInstance().editor.putBoolean("ilklgtsorgusu", true).apply();
    }

    /**
     * Fetches the dictionary file of that language in the background; when it is stored, the row
     * is marked downloaded at the server's version.
     */
    public void downloadLugat(final String dilkodu) {
        new Thread(() -> {
            Request request = new Request.Builder().url(ApiUrls.filesBaseUrl + "lugat/" + dilkodu + ".txt").build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) return;
                File file = DictionaryLoader.dictionaryFile(context, dilkodu);
                file.getParentFile().mkdirs();
                File part = new File(file.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
                if (!part.renameTo(file)) return;
                LugatRecord record = LugatRecord.suDilkoduylaVer(dilkodu);
                if (record != null) {
                    record.setHicindirildiMi(true);
                    record.setYerelversiyon(record.getSunucuversiyon());
                    record.save();
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Looks the word up in the dictionary of that language: the entries of the word itself, or else
     * of its longest headword prefix (the stem without its suffixes). The found entries are shown
     * by the reader ("lugatgoster"); with none, a short notice.
     */
    public void search(String dilkodu, String word) {
        AppUtils utils = AppUtils.getInstance();
        String wanted = utils.toTurkishLowerCase(utils.removePunctuation(word).trim());
        ArrayList<Spanned> found = new ArrayList<>();
        if (wanted.length() > 0) {
            try {
                ArrayList<WordEntry> entries = new DictionaryLoader(context).search(wanted.substring(0, 1), dilkodu);
                for (int len = wanted.length(); len > 0 && found.isEmpty(); len--) {
                    String stem = wanted.substring(0, len);
                    for (WordEntry entry : entries) {
                        if (utils.toTurkishLowerCase(utils.removePunctuation(entry.getWord())).equals(stem))
                            found.add(Html.fromHtml("<b>" + entry.getWord() + "</b> : " + entry.getMeaning()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (found.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, R.string.lugattabulunamadi, Toast.LENGTH_SHORT).show());
        } else {
            EventBus.getDefault().post(new TextItem("lugatgoster", found));
        }
    }
}
