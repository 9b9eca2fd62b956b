/*
 * Gson model for a translation entry: its version, language code and a single string read from
 * "dosyalar".
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MealServisJSON {
    @SerializedName("versiyon")
    @Expose
    private Integer versiyon;
    @SerializedName("dilkodu")
    @Expose
    private String dilkodu;
    @SerializedName("dosyalar")
    @Expose
    private String dosyalar;

    public String getDilkodu() {
        return dilkodu;
    }

    public String getDosyalar() {
        return dosyalar;
    }

    /**
     * Unboxes the Integer, so an entry whose JSON lacked "versiyon" throws here. setVersiyon boxes
     * its int argument back into the field.
     */
    public int getVersiyon() {
        return versiyon;
    }

    public void setDilkodu(String dilkodu) {
        this.dilkodu = dilkodu;
    }

    public void setDosyalar(String dosyalar) {
        this.dosyalar = dosyalar;
    }

    public void setVersiyon(int versiyon) {
        this.versiyon = versiyon;
    }

}
