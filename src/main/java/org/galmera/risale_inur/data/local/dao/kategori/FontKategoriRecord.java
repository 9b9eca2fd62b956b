/*
 * Holds one font category row and keeps its font files current. It finds the FontRecord entries
 * sharing its nid and downloads their files into fontlar. It then renames each result to its
 * expected name and saves the category once the last file reports. The selected file name is cut
 * at its first pipe, and the matching FontRecord's multiplier scales sizes.
 */
package org.galmera.risale_inur.data.local.dao.kategori;

import android.content.Context;

import download.DownloadItem;

import downloader.ImageCache;

import io.progress.FileProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.FontRecord;

import app.analytics.DebugLog;

import filecache.FileCacheManager;

import app.core.AppUtils;

import util.FileUtils;

@Table(id = "_id", name = "fontkategori")

public class FontKategoriRecord extends Model {

    @Column(name = "baslik")
    private String baslik;

    @Column(name = "nid")
    private Integer nid;

    @Column(name = "versiyon")
    private Integer versiyon;

    @Column(name = "secilidosyaadi")
    private String secilidosyaadi;

    public String _getSecilidosyaadi() {
        // Only the part before the first pipe is kept, so "latin_x|old" becomes "latin_x". The
        // field itself is overwritten, so later calls and a later save see the trimmed name.
        if (secilidosyaadi.contains("|")) {
            secilidosyaadi = secilidosyaadi.split("\\|")[0];
            DebugLog.logError("_getSecilidosyaadi()--", secilidosyaadi);
        }
        return secilidosyaadi;
    }

    public void fontdDosyalariniGuncelle(Context context) {

        if (!AppUtils.getInstance().isNetworkAvailable()) {
            return;
        }
        List<FontRecord> yuklenecek_fontlar = FontRecord.suNidleFontlariVer(this.getNid());

        // These two lists are filled in lockstep, so index n of the names belongs to index n of
        // the downloads. The progress listener relies on that pairing.
        final ArrayList<String> inecekDosyaYeniIsimleri = new ArrayList<>();
        List<DownloadItem> internettenInecekUrlIsimleri = new ArrayList<>();

        for (FontRecord node : yuklenecek_fontlar) {
            inecekDosyaYeniIsimleri.add(node.getDosyaadi(""));
            internettenInecekUrlIsimleri.add(new DownloadItem(node.getDosyaUrl(""), "fontlar", 1, false));
            // A name starting with latin_ adds three more files, with suffixes i, b and bi, so one
            // such font yields four entries, at indexes 0 to 3.
            if (node.getDosyaadi("").startsWith("latin_")) {
                inecekDosyaYeniIsimleri.add(node.getDosyaadi("i"));
                internettenInecekUrlIsimleri.add(new DownloadItem(node.getDosyaUrl("i"), "fontlar", 1, false));

                inecekDosyaYeniIsimleri.add(node.getDosyaadi("b"));
                internettenInecekUrlIsimleri.add(new DownloadItem(node.getDosyaUrl("b"), "fontlar", 1, false));

                inecekDosyaYeniIsimleri.add(node.getDosyaadi("bi"));
                internettenInecekUrlIsimleri.add(new DownloadItem(node.getDosyaUrl("bi"), "fontlar", 1, false));
            }
        }


        if (internettenInecekUrlIsimleri.size() > 0) {

            ImageCache downloadTask = FileCacheManager.imageCache(context);
            // indirmeden önce eski font dosyalarını sil
            for (String node : inecekDosyaYeniIsimleri) {
                FileUtils.deleteFile(MyApplication.context.getFilesDir() + "/fontlar/", node);
            }


            downloadTask.setProgressListener(new FileProgressListener() {

                @Override

                public void onProgress(File file, int manga, int total) {
                    String dosyaismi = file.getAbsoluteFile().getName();
                    // manga is used as a 1-based position. With four entries, the callback for
                    // manga 2 renames the file to the name at index 1 when the downloaded name
                    // differs.
                    if (!dosyaismi.equals(inecekDosyaYeniIsimleri.get(manga - 1))) {
                        File yenidosya = new File(file.getParent(), inecekDosyaYeniIsimleri.get(manga - 1));
                        file.renameTo(yenidosya);
                    }
                    DebugLog.logError("fontguncelle", total + "/" + manga);
                    // The category is saved only on the callback where manga equals total. A batch
                    // that never reaches its last file leaves the stored row unchanged.
                    if (manga == total) {
                        FontKategoriRecord.this.save();
                    }
                }
            }).download(internettenInecekUrlIsimleri);
        }


    }

    public float getFontSize(int olcum) {
        // Scales the given size by the multiplier of the FontRecord matching the trimmed selected
        // file name and this nid. For example, olcum 16 with a multiplier of 1.25 gives 20.0.
        return olcum * FontRecord.suDosyaadiVeNidleFontuVer(_getSecilidosyaadi(), getNid()).getCarpan();
    }

    public static FontKategoriRecord suNidleFontkategoriVer(int nid) {
        return new Select().from(FontKategoriRecord.class).where("nid = ?", nid).executeSingle();
    }

    public static List<FontKategoriRecord> tumKategorileriVer() {
        return new Select().all().from(FontKategoriRecord.class).execute();
    }

    public String getBaslik() {
        return baslik;
    }

    public int getNid() {
        return nid;
    }

    public String getSecilidosyaadi(String d) {
        // Joins the trimmed selection, the suffix and .ttf, so "latin_x|old" with "b" gives
        // "latin_xb.ttf".
        return _getSecilidosyaadi() + d + ".ttf";
    }

    public int getVersiyon() {
        return versiyon;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public void setSecilidosyaadi(String secilidosyaadi) {
        this.secilidosyaadi = secilidosyaadi;
    }

    public void setVersiyon(Integer versiyon) {
        this.versiyon = versiyon;
    }
}
