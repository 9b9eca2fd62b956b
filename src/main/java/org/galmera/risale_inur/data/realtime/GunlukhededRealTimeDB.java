/*
 * Firebase Realtime Database value holding a single int, dkhedef; unknown stored keys are ignored
 * when reading.
 */
package org.galmera.risale_inur.data.realtime;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class GunlukhededRealTimeDB {


    public int dkhedef;

    public GunlukhededRealTimeDB() {
    }


    public GunlukhededRealTimeDB(int dk) {
        this.dkhedef = dk;

    }
}
