/*
 * Gson model for a book-update response: an update flag, a message, a shelf update number and an
 * optional KitapJSON under "kitap", which stays null when absent.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KitapGuncelleJSON {

    @SerializedName("guncelle")
    @Expose
    public Integer guncelle;
    @SerializedName("mesaj")
    @Expose
    public String mesaj;
    @SerializedName("rafguncelleno")
    @Expose
    public Integer rafguncelleno;
    @SerializedName("kitap")
    @Expose
    public KitapJSON kitapJSON = null;

}
