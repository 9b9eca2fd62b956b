/*
 * Maps the node_okumaprogrami table onto public fields, with no queries or conversions of its own.
 * Dates and file references are held as strings and the other values as integers. Callers read and
 * write the fields directly and save through Model.
 */
package org.galmera.risale_inur.data.local.dao;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

/**
 * The id column here is nid, not the _id used by the other record tables.
 */
@Table(id = "nid", name = "node_okumaprogrami")
public class PrgGecersizRecord extends Model {
    @Column(name = "aktifKtbFile1")
    public String aktifKtbFile1;
    @Column(name = "basTarih")
    public String basTarih;
    @Column(name = "baslik")
    public String baslik;
    @Column(name = "bildirimZaman")
    public String bildirimZaman;
    @Column(name = "bitTarih")
    public String bitTarih;
    @Column(name = "gunluksh")
    public Integer gunluksh;
    @Column(name = "ilkyer")
    public String ilkyer;
    @Column(name = "kaldigimSh")
    public Integer kaldigimSh;
    @Column(name = "okundumu")
    public Integer okundumu;
    @Column(name = "rndId")
    public Integer rndId;
    @Column(name = "seciliKitaplarFile1")
    public String seciliKitaplarFile1;
    @Column(name = "tamamlandiginda")
    public Integer tamamlandiginda;
    @Column(name = "toplamGun")
    public Integer toplamGun;
    @Column(name = "toplamSayfa")
    public Integer toplamSayfa;
    @Column(name = "turId")
    public Integer turId;
}
