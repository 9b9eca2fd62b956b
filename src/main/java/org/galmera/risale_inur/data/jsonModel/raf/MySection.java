/*
 * List entry for the shelf download adapter. The first constructor builds a header from a title, a
 * publisher image URL, a recommendation flag and a position. The second builds an item wrapping
 * one RafJSON, which SectionEntity keeps as t.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<RafJSON> {
    public boolean tavsiyedeCekildi;
    private String nesriyatResimUrl;

    /**
     * Package-private so RafindirAdapter in the same package can read it. Items built with the
     * RafJSON constructor leave it at 0 and tavsiyedeCekildi false.
     */
    int pozisyon;

    public MySection(boolean isHeader, String header, String nesriyatResimUrl, boolean tavsiyedeCekildi, int pozisyon) {
        super(isHeader, header);
        this.nesriyatResimUrl = nesriyatResimUrl;
        this.tavsiyedeCekildi = tavsiyedeCekildi;
        this.pozisyon = pozisyon;
    }

    public MySection(RafJSON t) {
        super(t);
    }

    public String getNesriyatResimUrl() {
        return nesriyatResimUrl;
    }

    public void setNesriyatResimUrl(String nesriyatResimUrl) {
        this.nesriyatResimUrl = nesriyatResimUrl;
    }
}
