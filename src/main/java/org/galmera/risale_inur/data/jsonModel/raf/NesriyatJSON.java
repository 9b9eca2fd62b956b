/*
 * Gson model for a publisher: id, title, logo, its RafJSON shelves and a flag under "tavsiyerafi".
 * Gson fills the private fields, and the accessors read or replace them.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NesriyatJSON {

    @SerializedName("tid")
    @Expose
    private Integer tid;
    @SerializedName("baslik")
    @Expose
    private String baslik;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * Stays null when the key is absent. setRaflar stores the given list reference without copying
     * it.
     */
    @SerializedName("raflar")
    @Expose
    private List<RafJSON> raflar = null;
    @SerializedName("tavsiyerafi")
    @Expose
    private Boolean tavsiyerafi;

    public String getBaslik() {
        return baslik;
    }

    public List<RafJSON> getRaflar() {
        return raflar;
    }
    /**
     * A boxed Boolean, so it returns null rather than false when the key is missing; using it
     * directly in a condition would then throw.
     */
    public Boolean getTavsiyerafi() {
        return tavsiyerafi;
    }

    /**
     * Unboxes tid, so a publisher without that key throws here.
     */
    public int getTid() {
        return tid;
    }

    public String getlogo() {
        return logo;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public void setRaflar(List<RafJSON> raflar) {
        this.raflar = raflar;
    }
    public void setTavsiyerafi(Boolean tavsiyerafi) {
        this.tavsiyerafi = tavsiyerafi;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public void setlogo(String logo) {
        this.logo = logo;
    }

}
