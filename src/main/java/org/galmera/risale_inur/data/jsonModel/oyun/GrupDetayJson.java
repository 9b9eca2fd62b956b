/*
 * Gson binding for a response with durum, mesaj and one grup; its GrupDetay type also fills the
 * group lists in GrupJson and OyunSayfamJSON. GrupDetay derives booleans from integer fields and
 * builds image URLs by appending simgeadi to ApiUrls base strings. It also assembles a display
 * text from string resources through a Context.
 */
package org.galmera.risale_inur.data.jsonModel.oyun;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.galmera.risale_inur.R;

import core.ApiUrls;

public class GrupDetayJson {

    @SerializedName("durum")
    @Expose
    public Integer durum;
    @SerializedName("mesaj")
    @Expose
    public String mesaj;
    @SerializedName("grup")
    @Expose
    public GrupDetay grup;

    public class GrupDetay{

        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("simgeadi")
        @Expose
        public String simgeadi = "";
        @SerializedName("katilimci")
        @Expose
        public int katilimci;
        @SerializedName("adi")
        @Expose
        public String adi;
        @SerializedName("ouid")
        @Expose
        public int ouid;
        @SerializedName("benimouid")
        @Expose
        private int benimOuid;
        @SerializedName("grupsahibiadi")
        @Expose
        public String grupsahibiadi;
        @SerializedName("olusturulma")
        @Expose
        public String olusturulma;
        @SerializedName("odulaciklama")
        @Expose
        public String odulaciklama;
        /**
         * getIletisimVarmi, getisimVarmi, getKayitlimiyim and getKabulEdildimMi read their integer
         * flags as true only when the value is exactly 1.
         */
        @SerializedName("iletisimvarmi")
        @Expose
        public int iletisimvarmi;
        @SerializedName("isimvarmi")
        @Expose
        public int isimvarmi;
        @SerializedName("kacgrubadahilim")
        @Expose
        public int kacgrubadahilim;
        @SerializedName("kayittalebivar")
        @Expose
        public int kayittalebivar;
        @SerializedName("durum")
        @Expose
        public int durum;
        @SerializedName("kabuledildimmi")
        @Expose
        public int kabuledildimmi;
        @SerializedName("sira")
        @Expose
        public int sira;
        @SerializedName("toplamdk")
        @Expose
        public int toplamDk;
        @SerializedName("ortalamadk")
        @Expose
        public int ortalamaDk;
        @SerializedName("ortalamadkmetin")
        @Expose
        public String ortalamadkmetin;
        @SerializedName("onlinekisibilgi")
        @Expose
        public String onlinekisibilgi = "";
        @SerializedName("onaybekleyenuyesayisi")
        @Expose
        public int onaybekleyenuyesayisi = 0;
        @SerializedName("onlinekisisayi")
        @Expose
        public int onlinekisisayi = 0;

        /**
         * Collects odulaciklama when it is non-empty, then appends a blank line and the
         * gurupcepyaz string if iletisimvarmi is 1. The grupsahibi string, formatted with
         * grupsahibiadi, goes in front, followed by a blank line only when something was
         * collected. Example: odulaciklama "A" with iletisimvarmi 0 gives the owner line +
         * "\n\nA".
         */
        public String getGrupAciklama(Context context) {
            String ret="";

            if (odulaciklama.length()>0)
                ret=odulaciklama;

            if (iletisimvarmi == 1)
                ret=ret+"\n\n"+context.getString(R.string.gurupcepyaz);

            if (ret.length()>0)
                ret=context.getString(R.string.grupsahibi,grupsahibiadi)+"\n\n"+ret;
            else ret=context.getString(R.string.grupsahibi,grupsahibiadi);

            return ret;
        }

        public boolean getIletisimVarmi() {
            return iletisimvarmi == 1;
        }

        /**
         * Needs both flags at 1, so kabuledildimmi 1 with kayittalebivar 0 still gives false.
         */
        public boolean getKabulEdildimMi() {
            return kayittalebivar == 1 && kabuledildimmi == 1;
        }

        public boolean getKayitlimiyim() {
            return kayittalebivar == 1;
        }

        public String getOnlineKisiBilgisi(){
            return onlinekisibilgi;
        }

        /**
         * Plain concatenation with no separator added; an empty simgeadi yields the base string
         * alone, so check resimVarMi first.
         */
        public String getResimIconUrl(){
            return ApiUrls.iconBaseUrl+ simgeadi;
        }

        public String getResimUrl(){
            return ApiUrls.imageBaseUrl+ simgeadi;
        }

        public boolean getYoneticiMiyim() {
            return benimOuid == ouid;
        }

        public boolean getisimVarmi() {
            return isimvarmi == 1;
        }

        public boolean isHerhangiBirgrubaDahilMiyim() {
            return kacgrubadahilim > 0;
        }

        /**
         * Uses the count onlinekisisayi, unlike GrupJson and SiralamaJson, whose method of the
         * same name checks for non-empty text.
         */
        public boolean isOnlinekisisayisi() {
            return onlinekisisayi > 0;
        }

        /**
         * Checks for null before length, so a null simgeadi gives false rather than an exception.
         */
        public boolean resimVarMi() {
            return (simgeadi != null && simgeadi.length() > 0);
        }
    }
}
