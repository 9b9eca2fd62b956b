/*
 * Firebase Realtime Database wrapper for one int, intData; reading it back uses the empty
 * constructor.
 */
package org.galmera.risale_inur.data.realtime;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class IntDataRealTimeDB {


    public int intData;

    public IntDataRealTimeDB() {
    }


    public IntDataRealTimeDB(int dk) {
        this.intData = dk;

    }
}
