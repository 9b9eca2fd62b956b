package org.galmera.risale_inur.data.local.activeandroid;

import android.content.Context;

/**
 * Entry point of the app's ORM: initialize once with a context (the Application), then the Model
 * classes read and write db.db. dispose() closes the connection; the next use opens it again.
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
