/*
 * Firebase Realtime Database record of nid, file1, sh, konum and timestamp. The empty constructor,
 * used for reading, leaves every field at its default until the SDK fills it.
 */
package org.galmera.risale_inur.data.realtime;

import com.google.firebase.database.IgnoreExtraProperties;

import util.DateUtils;

@IgnoreExtraProperties
public class SonokunankitapRealTimeDB {


    public int nid;
    public String file1;

    public int konum;

    public int sh;

    public long timestamp;

    public SonokunankitapRealTimeDB() {
    }


    /**
     * The parameters come in the order sh, then konum, which differs from the field order. The
     * full constructor stamps timestamp from DateUtils.currentTimestamp().
     */
    public SonokunankitapRealTimeDB(int nid, String file1, int sh, int konum) {
        this.nid = nid;
        this.file1 = file1;
        this.konum = konum;
        this.sh = sh;

        this.timestamp = DateUtils.currentTimestamp();
    }
}
