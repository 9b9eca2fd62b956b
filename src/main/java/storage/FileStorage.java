package storage;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Where downloaded files live: a folder under the app's files (owner 1) or cache directory. */
public class FileStorage {

    public static File getCacheDirectory(Context context, String category, int owner) {
        File root = owner == 1 ? context.getFilesDir() : context.getCacheDir();
        File dir = category == null || category.isEmpty() ? root : new File(root, category);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** The file name an address is stored under: the given name, else the address's last part. */
    public static String fileName(String url, String fileName) {
        if (fileName != null && !fileName.isEmpty()) return fileName;
        String last = Uri.parse(url).getLastPathSegment();
        return last != null ? last : String.valueOf(url.hashCode());
    }

    /** The local copy of an address (it may not exist yet). */
    public static File findFile(Context context, String url, String fileName, String category, int owner) {
        return new File(getCacheDirectory(context, category, owner), fileName(url, fileName));
    }
}
