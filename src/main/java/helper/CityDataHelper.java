package helper;

import android.content.Context;

/**
 * Helper for the city lists of the prayer-times loader; the loader only creates it with its context.
 */
public class CityDataHelper {
    private final Context context;

    public CityDataHelper(Context context) {
        this.context = context;
    }
}
