package downloads;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import storage.FileStorage;

/** Fetches one address into its folder, through a temporary file so no half file is left. */
public class FileDownloader {
    private final Context context;
    private final String url;
    private final String fileName;
    private final String category;
    private final int owner;

    public FileDownloader(Context context, String url, String fileName, String category, int owner) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.category = category;
        this.owner = owner;
    }

    /**
     * Downloads the file and returns it. With onlyIfNewer the local copy's date is sent and null is
     * returned when the server has nothing newer.
     */
    public File download(boolean onlyIfNewer, Object options) throws IOException {
        File target = FileStorage.findFile(context, url, fileName, category, owner);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setInstanceFollowRedirects(true);
        if (onlyIfNewer && target.exists()) connection.setIfModifiedSince(target.lastModified());
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) return null;
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " " + url);
            // A temp file of its own, so two downloads of the same file at once (Mujde1Activity
            // fetches the catalogue twice) do not write into one another.
            File temp = File.createTempFile(target.getName(), ".part", target.getParentFile());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                temp.delete();
                throw e;
            }
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) throw new IOException("cannot write " + target);
            return target;
        } finally {
            connection.disconnect();
        }
    }
}
