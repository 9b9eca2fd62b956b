/*
 * A read-only Gson data object: its eight private fields are filled from JSON keys of the same
 * names, and only getters expose them, so their values come solely from deserialization. Int
 * fields whose keys are missing stay 0, and String fields whose keys are missing stay null.
 */
package org.galmera.risale_inur.data.jsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OyunSehirJSON {

    /**
     * There are no setters and no constructor; Gson sets these private fields by reflection.
     */
    @SerializedName("durum")
    @Expose
    private int durum;
    @SerializedName("mesaj")
    @Expose
    private String mesaj;
    @SerializedName("ulkeid")
    @Expose
    private int ulkeid;
    @SerializedName("ulkeadi")
    @Expose
    private String ulkeadi;
    @SerializedName("sehirid")
    @Expose
    private int sehirid;
    @SerializedName("sehiradi")
    @Expose
    private String sehiradi;
    @SerializedName("ilceid")
    @Expose
    private int ilceid;
    @SerializedName("ilceadi")
    @Expose
    private String ilceadi;

    /**
     * @return The durum
     */
    public int getDurum() {
        return durum;
    }


    public String getIlceadi() {
        return ilceadi;
    }


    public int getIlceid() {
        return ilceid;
    }


    public String getMesaj() {
        return mesaj;
    }


    public String getSehiradi() {
        return sehiradi;
    }


    public int getSehirid() {
        return sehirid;
    }


    public String getUlkeadi() {
        return ulkeadi;
    }

    public int getUlkeid() {
        return ulkeid;
    }
}
