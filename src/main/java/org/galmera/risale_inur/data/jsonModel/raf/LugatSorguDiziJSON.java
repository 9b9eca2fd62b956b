/*
 * Gson wrapper for a response whose "lugatlar" key holds a LugatJSON list; the list stays null
 * when the key is missing.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LugatSorguDiziJSON {

    @SerializedName("lugatlar")
    @Expose
    public List<LugatJSON> lugatlar = null;

}
