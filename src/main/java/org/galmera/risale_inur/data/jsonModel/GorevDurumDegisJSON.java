/*
 * A Gson data object whose six public fields map one to one onto JSON keys of the same names;
 * @Expose keeps each field when a Gson instance excludes fields without that annotation.
 */
package org.galmera.risale_inur.data.jsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GorevDurumDegisJSON {
    @SerializedName("durum")
    @Expose
    public int durum;
    @SerializedName("mesaj")
    @Expose
    public String mesaj;
    @SerializedName("seviye")
    @Expose
    public int seviye;
    @SerializedName("cuzdan")
    @Expose
    public int cuzdan;
    @SerializedName("toplamkazanc")
    @Expose
    public int toplamkazanc;
    @SerializedName("bitengorev")
    @Expose
    public int bitengorev;
}
