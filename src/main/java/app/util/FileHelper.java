package app.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the habit backups and exports, under the app's external files directory (its
 * internal files directory when there is no external storage).
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** The folder, created when missing; null when it cannot be created. */
    public static File getDirectory(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, name);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        return dir;
    }
}
