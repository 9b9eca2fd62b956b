/*
 * Maps the kategoriler_isaret table, keyed by tid, whose kadi column holds the category name
 * exposed through isim.
 */
package org.galmera.risale_inur.data.local.dao.kategori;

import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(id = "tid", name = "kategoriler_isaret")
public class IsaretKategorisiRecord extends Model {
    @Column(name = "kadi")
    private String isim;


    public static List<IsaretKategorisiRecord> kategorileriVer() {
        // Lists every category sorted by kadi in SQLite's default text order.
        return new Select().all().from(IsaretKategorisiRecord.class).orderBy("kadi").execute();
    }

    public static void suTidleKategoriSil(int ozelid) {
        // Removes only the category row. Pairs in isaret_data that hold this tid stay until
        // IsaretDataRecord.suTidleBaglantilariSil is called.
        new Delete().from(IsaretKategorisiRecord.class).where("tid = ?", ozelid).execute();
    }

    public String getIsim() {
        return isim;
    }

    public void setIsim(String isim) {
        this.isim = isim;
    }

}
