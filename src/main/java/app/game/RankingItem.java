/*
 * List row model for a multi-type adapter: getItemType picks the layout, and each constructor
 * fills only the fields that type needs, leaving the reader null or the rank 0.
 */
package app.game;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.galmera.risale_inur.data.jsonModel.oyun.SiralamaJson;

public class RankingItem implements MultiItemEntity {
    private int itemType;
    /**
     * Set only by the two-argument constructor that takes a reader object.
     */
    public SiralamaJson.SiralamaOkuyucuJson reader;
    public int rank;

    public RankingItem(int type, SiralamaJson.SiralamaOkuyucuJson object) {
        this.itemType = type;
        this.reader = object;
    }

    public RankingItem(int type) {
        this.itemType = type;
    }
    public RankingItem(int type, int rank) {
        this.itemType = type;
        this.rank = rank;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
