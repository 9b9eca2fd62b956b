/*
 * Plain preview holder for a publisher logo and title with its ModelKtbOnizle books; the list
 * starts empty, not null.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import java.util.ArrayList;
import java.util.List;

public class ModelKitapOnizle {
    public String logo;
    public String baslik;
    public List<ModelKtbOnizle> kitaplar=new ArrayList<>();
}
