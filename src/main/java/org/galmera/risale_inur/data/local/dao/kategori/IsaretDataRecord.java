/*
 * Stores nid and tid pairs in the isaret_data table. Static helpers list the pairs for a tid, or
 * delete every pair holding a given nid or a given tid.
 */
package org.galmera.risale_inur.data.local.dao.kategori;

import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(name = "isaret_data")

public class IsaretDataRecord extends Model {
    //nid,tid

    @Column(name = "nid")
    private Integer nid;

    @Column(name = "tid")
    private Integer tid;

    /**
     * Takes tid first and nid second, the reverse of the field order, so swapped arguments store a
     * wrong pair without any error.
     */
    public IsaretDataRecord(int tid, int nid) {
        super();
        this.nid = nid;
        this.tid = tid;
    }

    /**
     * The no-argument constructor is the one the ORM uses to build instances when it loads rows.
     */
    public IsaretDataRecord() {
        super();
    }

    public static void suNidleBaglantilariSil(int ozelid) {
        new Delete().from(IsaretDataRecord.class).where("nid = ?", ozelid).execute();
    }

    public static void suTidleBaglantilariSil(int ozelid) {
        new Delete().from(IsaretDataRecord.class).where("tid = ?", ozelid).execute();
    }

    public static List<IsaretDataRecord> suTidleBaglantilariVer(int ozelid) {
        return new Select().from(IsaretDataRecord.class).where("tid = ?", ozelid).execute();
    }

    public Integer getNid() {
        return nid;
    }

    public Integer getTid() {
        return tid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }
}
