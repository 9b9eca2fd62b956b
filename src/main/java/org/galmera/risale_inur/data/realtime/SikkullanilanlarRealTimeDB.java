/*
 * Firebase Realtime Database entry pairing an int nid with a file1 string; the two-argument
 * constructor also sets timestamp from DateUtils.currentTimestamp().
 */
package org.galmera.risale_inur.data.realtime;

import com.google.firebase.database.IgnoreExtraProperties;

import util.DateUtils;

@IgnoreExtraProperties
public class SikkullanilanlarRealTimeDB {


    public int nid;
    public String file1;
    public long timestamp;

    public SikkullanilanlarRealTimeDB() {
    }


    public SikkullanilanlarRealTimeDB(int nid, String file1) {
        this.nid = nid;
        this.file1 = file1;

        this.timestamp = DateUtils.currentTimestamp();
    }
}
