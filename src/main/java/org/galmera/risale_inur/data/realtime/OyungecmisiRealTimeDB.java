/*
 * Firebase Realtime Database record with one boxed Integer, dk, which stays null after the empty
 * constructor.
 */
package org.galmera.risale_inur.data.realtime;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class OyungecmisiRealTimeDB {


    public Integer dk;

    public OyungecmisiRealTimeDB(Integer dk) {
        this.dk = dk;

    }

    public OyungecmisiRealTimeDB() {
    }
}
