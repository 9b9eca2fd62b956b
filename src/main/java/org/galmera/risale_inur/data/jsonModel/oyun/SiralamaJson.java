/*
 * Gson binding for a response with top-level counters and two lists, okuyucular and
 * onaybekleyenler, of the nested SiralamaOkuyucuJson entry type. Most fields are private and read
 * through getters that return them unchanged. The exceptions derive values: isOnlinekisisayisi
 * tests a string, getAvatarUrl builds a URL from ApiUrls.avatarBaseUrl, and getBenmiyim and
 * isOnline turn raw values into booleans. setElmassayisi is the only setter, letting callers
 * change one entry's count after parsing.
 */
package org.galmera.risale_inur.data.jsonModel.oyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import core.ApiUrls;

public class SiralamaJson {

    @SerializedName("durum")
    @Expose
    private int durum;
    @SerializedName("katilimci")
    @Expose
    private int katilimci;
    @SerializedName("mesaj")
    @Expose
    private String mesaj;
    @SerializedName("bitiren")
    @Expose
    private int bitiren;
    /**
     * Both lists are null when their keys are absent; getOkuyucular and getOnaybekleyenler return
     * the stored list object itself, so changes made through them change this object.
     */
    @SerializedName("okuyucular")
    @Expose
    private List<SiralamaOkuyucuJson> okuyucular = null;
    @SerializedName("onaybekleyenler")
    @Expose
    private List<SiralamaOkuyucuJson> onaybekleyenler = null;
    @SerializedName("sayfaadet")
    @Expose
    public int sayfaadet = 0;
    @SerializedName("toplamokunandk")
    @Expose
    public int toplamokunandk = 0;
    @SerializedName("ortalamadk")
    @Expose
    public int ortalamadk = 0;
    /**
     * When the key is absent, the initializer's empty string makes isOnlinekisisayisi return
     * false.
     */
    @SerializedName("onlinekisibilgi")
    @Expose
    private String onlinekisibilgi = "";
    @SerializedName("ortalamadkmetin")
    @Expose
    public String ortalamadkmetin = "";


    public int getBitiren() {
        return bitiren;
    }

    public int getDurum() {
        return durum;
    }

    public int getKatilimci() {
        return katilimci;
    }

    public String getMesaj() {
        return mesaj;
    }

    public List<SiralamaOkuyucuJson> getOkuyucular() {
        return okuyucular;
    }

    public List<SiralamaOkuyucuJson> getOnaybekleyenler() {
        return onaybekleyenler;
    }

    public String getOnlineKisiBilgisi() {
        return onlinekisibilgi;
    }

    /**
     * True whenever onlinekisibilgi is non-empty; no count is consulted.
     */
    public boolean isOnlinekisisayisi() {
        return onlinekisibilgi.length()>0 ? true : false;
    }

    public class SiralamaOkuyucuJson {

        @SerializedName("sira")
        @Expose
        private int sira;
        @SerializedName("adsoyad")
        @Expose
        private String adsoyad = "-";
        @SerializedName("puan")
        @Expose
        private int puan;
        @SerializedName("avatarid")
        @Expose
        private int avatarid;
        @SerializedName("ouid")
        @Expose
        private int ouid;
        @SerializedName("baslik")
        @Expose
        private String baslik;
        @SerializedName("benmiyim")
        @Expose
        private int benmiyim;
        @SerializedName("seviye")
        @Expose
        private int seviye;
        @SerializedName("elmassayisi")
        @Expose
        private int elmassayisi;
        @SerializedName("kackezbirinci")
        @Expose
        public int kackezbirinci = 0;
        @SerializedName("gecmisbasaritext")
        @Expose
        public String gecmisbasaritext;
        @SerializedName("online")
        @Expose
        public String online;
        @SerializedName("tel")
        @Expose
        public String tel = "";
        @SerializedName("gunlukyazisi")
        @Expose
        public String gunlukyazisi = "";

        public String getAdSoyad() {
            return adsoyad;
        }

        public int getAvatarId() {
            return avatarid;
        }

        /**
         * Appends the avatarid number and ".png" to the base string, so avatarid 7 gives
         * avatarBaseUrl + "7.png" and a missing key gives "0.png".
         */
        public String getAvatarUrl() {
            return ApiUrls.avatarBaseUrl + this.avatarid + ".png";
        }

        public String getBaslik() {
            return baslik;
        }

        /**
         * Only the value 1 means true.
         */
        public boolean getBenmiyim() {
            return benmiyim == 1;
        }

        public int getElmassayisi() {
            return elmassayisi;
        }

        public int getOuid() {
            return ouid;
        }

        public int getPuan() {
            return puan;
        }

        public int getSeviye() {
            return seviye;
        }

        public int getSira() {
            return sira;
        }

        /**
         * True when online is non-empty; its content is not parsed further.
         */
        public boolean isOnline() {
            return online.length()>0 ? true: false;
        }

        /**
         * The only setter in this class; other values stay as parsed unless a public field is
         * written directly.
         */
        public void setElmassayisi(int elmassayisi) {
            this.elmassayisi = elmassayisi;
        }
    }
}
