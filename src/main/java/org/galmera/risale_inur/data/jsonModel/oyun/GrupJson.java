/*
 * Gson binding for two lists of GrupDetay entries, gruplar and benimgruplar, alongside the counts
 * grupsayisi and sayfaadet and an onlinekisibilgi text.
 */
package org.galmera.risale_inur.data.jsonModel.oyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GrupJson {

    @SerializedName("gruplar")
    @Expose
    public List<GrupDetayJson.GrupDetay> gruplar = null;
    @SerializedName("benimgruplar")
    @Expose
    public List<GrupDetayJson.GrupDetay> benimgruplar = null;
    @SerializedName("grupsayisi")
    @Expose
    public int grupsayisi = 0;
    @SerializedName("sayfaadet")
    @Expose
    public int sayfaadet = 0;
    @SerializedName("onlinekisibilgi")
    @Expose
    private String onlinekisibilgi = "";

    public String getOnlineKisiBilgisi(){
        return onlinekisibilgi;
    }

    /**
     * Tests the text, not a count: true whenever onlinekisibilgi is non-empty.
     */
    public boolean isOnlinekisisayisi() {
        return onlinekisibilgi.length()>0 ? true : false;
    }
}
