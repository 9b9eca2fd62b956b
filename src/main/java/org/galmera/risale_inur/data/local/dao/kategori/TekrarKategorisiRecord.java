/*
 * Maps the kategoriler_tekrar table, keyed by id, holding its kategori column in the isim field.
 */
package org.galmera.risale_inur.data.local.dao.kategori;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

@Table(id = "id", name = "kategoriler_tekrar")

public class TekrarKategorisiRecord extends Model {

    @Column(name = "kategori")
    private String isim;

    public TekrarKategorisiRecord(String isim) {
        this.isim = isim;
    }

    /**
     * The empty constructor sits alongside the naming one so the ORM can build instances when it
     * loads rows.
     */
    public TekrarKategorisiRecord() {

    }

    public String getIsim() {
        return isim;
    }

    public void setIsim(String isim) {
        this.isim = isim;
    }

}
