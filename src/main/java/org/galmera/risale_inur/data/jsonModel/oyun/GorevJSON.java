/*
 * Gson binding for one gorevler entry; gorevturu and gorevdurumu are kept as raw strings and
 * become TaskType and TaskStatus only when their accessor methods are called.
 */
package org.galmera.risale_inur.data.jsonModel.oyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import task.TaskStatus;
import tasks.TaskType;

public class GorevJSON {

    @SerializedName("gorevid")
    @Expose
    public int gorevid;
    @SerializedName("gorevturu")
    @Expose
    public String gorevturuString;
    @SerializedName("kitapturu")
    @Expose
    public String kitapturu;
    @SerializedName("aciklama")
    @Expose
    public String aciklama;
    @SerializedName("ad")
    @Expose
    public String ad;
    @SerializedName("odul")
    @Expose
    public int odul;
    @SerializedName("shbas")
    @Expose
    public int shbas;
    @SerializedName("shson")
    @Expose
    public int shson;
    @SerializedName("gorevdurumu")
    @Expose
    public String gorevdurumuString;
    /**
     * Because this class has an implicit no-argument constructor, Gson runs these initializers, so
     * stringData, btnbaslik and intData keep "", "" and 0 when their keys are missing.
     */
    @SerializedName("stringData")
    @Expose
    public String stringData = "";
    @SerializedName("btnbaslik")
    @Expose
    public String btnbaslik = "";
    @SerializedName("intData")
    @Expose
    public int intData = 0;
    @SerializedName("kacdk")
    @Expose
    public int kacdk;
    @SerializedName("file1")
    @Expose
    public String file1;

    /**
     * Parses gorevturuString through TaskType.valueOf on every call; the result is not cached.
     */
    public TaskType GorevTuru() {
        return TaskType.valueOf(gorevturuString);
    }

    public TaskStatus getGorevDurumu() {
        return TaskStatus.valueOf(gorevdurumuString);
    }
}
