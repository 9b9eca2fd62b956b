/*
 * Entry for a multi-type list: itemType picks the row kind, and each constructor fills one
 * payload: a reader record, a count or a label. label defaults to an empty string for rows built
 * with the other two constructors.
 */
package app.model2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.galmera.risale_inur.data.jsonModel.oyun.SiralamaJson;

public class RankingItem implements MultiItemEntity {
    private int itemType;
    public SiralamaJson.SiralamaOkuyucuJson reader;
    public int count;
    public String label = "";

    public RankingItem(int itemType, SiralamaJson.SiralamaOkuyucuJson reader) {
        this.itemType = itemType;
        this.reader = reader;
    }

    public RankingItem(int itemType, int count) {
        this.itemType = itemType;
        this.count = count;
    }

    public RankingItem(int itemType, String label) {
        this.itemType = itemType;
        this.label = label;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
