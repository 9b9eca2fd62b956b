/*
 * Gson binding for a response holding the integer counters durum, cuzdan, seviye, gunluknesne,
 * suredk and suresn, and a gorevler array of GorevJSON entries.
 */
package org.galmera.risale_inur.data.jsonModel.oyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GorevCekJSON {

    @SerializedName("durum")
    @Expose
    public int durum;
    @SerializedName("cuzdan")
    @Expose
    public int cuzdan;
    @SerializedName("seviye")
    @Expose
    public int seviye;
    @SerializedName("gunluknesne")
    @Expose
    public int gunluknesne;
    @SerializedName("suredk")
    @Expose
    public int suredk;
    @SerializedName("suresn")
    @Expose
    public int suresn;
    /**
     * A plain array rather than a List; null if the key is absent.
     */
    @SerializedName("gorevler")
    @Expose
    public GorevJSON[] gorevler;
}
