/*
 * Maps the kategoriler_atif table, keyed by tid, reading its kadi column into the isim field; it
 * defines no accessors.
 */
package org.galmera.risale_inur.data.local.dao.kategori;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

@Table(id = "tid", name = "kategoriler_atif")

public class AtifKategorisiRecord extends Model {

    @Column(name = "kadi")
    private String isim;

}
