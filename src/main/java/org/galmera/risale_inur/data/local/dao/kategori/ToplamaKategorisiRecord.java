package org.galmera.risale_inur.data.local.dao.kategori;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

/**
 * Collection (toplama) categories, keyed by tid. The name is stored in kadi.
 */
@Table(id = "tid", name = "kategoriler_toplama")

public class ToplamaKategorisiRecord extends Model {
    @Column(name = "kadi")
    private String isim;

    public String getIsim() {
        return isim;
    }

    public void setIsim(String isim) {
        this.isim = isim;
    }

}
