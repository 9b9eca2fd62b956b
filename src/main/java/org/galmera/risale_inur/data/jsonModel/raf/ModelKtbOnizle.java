/*
 * Plain holder pairing a book name with its image URL, both set once by the constructor.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

public class ModelKtbOnizle {

    public String resimurl;
    public String isim;

    public ModelKtbOnizle(String isim, String resimurl)
    {
        this.isim=isim;
        this.resimurl=resimurl;
    }

}
