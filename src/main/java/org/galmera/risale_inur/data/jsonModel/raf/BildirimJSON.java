/*
 * Gson model for a notification payload: title, description, image and link URLs, right-button
 * text and a visibility value, each read from the JSON key of the same name.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BildirimJSON {

    @SerializedName("baslik")
    @Expose
    public String baslik;
    @SerializedName("aciklama")
    @Expose
    public String aciklama;
    @SerializedName("resimurl")
    @Expose
    public String resimurl;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("sagbuton")
    @Expose
    public String sagbuton;
    /**
     * A primitive int, so a missing key leaves it at 0 rather than null.
     */
    @SerializedName("gorunurluk")
    @Expose
    public int gorunurluk;

}
