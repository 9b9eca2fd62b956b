/*
 * Gson binding for a gun integer and a nesne integer list, with getters and setters so the object
 * can also be built in code.
 */
package org.galmera.risale_inur.data.jsonModel.oyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GorevKarsibahceJson {

    @SerializedName("gun")
    @Expose
    private Integer gun;
    /**
     * Boxed types, so both stay null when their keys are missing.
     */
    @SerializedName("nesne")
    @Expose
    private List<Integer> nesne = null;

    public Integer getGun() {
        return gun;
    }

    public List<Integer> getNesne() {
        return nesne;
    }

    public void setGun(Integer gun) {
        this.gun = gun;
    }

    public void setNesne(List<Integer> nesne) {
        this.nesne = nesne;
    }

}
