/*
 * Gson model for the top-level shelf service response: an update number plus lists of
 * translations, publishers, font categories and dictionaries, each left null when its key is
 * missing.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RafServisJSON {

    @SerializedName("rafguncelleno")
    @Expose
    public Integer rafguncelleno;
    @SerializedName("meal")
    @Expose
    public List<MealServisJSON> meal = null;
    @SerializedName("nesriyat")
    @Expose
    public List<NesriyatJSON> nesriyat = null;
    @SerializedName("fontlar")
    @Expose
    public List<FontKategoriJSON> fontlar = null;
    @SerializedName("lugatlar")
    @Expose
    public List<LugatJSON> lugatlar = null;

}
