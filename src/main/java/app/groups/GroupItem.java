/*
 * Pairs a list view-type code with either a group record or a plain text string, so a multi-type
 * list adapter can pick the row layout through getItemType.
 */
package app.groups;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;

public class GroupItem implements MultiItemEntity {

    private int itemType;
    public GrupDetayJson.GrupDetay group;
    public String text;

    /**
     * Each constructor fills only one of group or text and leaves the other null, so readers must
     * use the item type to know which field holds data.
     */
    public GroupItem(int itemType, GrupDetayJson.GrupDetay group) {
        this.itemType = itemType;
        this.group = group;
    }

    public GroupItem(int itemType, String text) {
        this.itemType = itemType;
        this.text = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
