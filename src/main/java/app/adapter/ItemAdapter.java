/*
 * Adapter for items that serve as their own models: the default factory is cast through raw types
 * so each model maps straight to an item.
 */
package app.adapter;

import app.adapterbase.AdapterItem;
import app.adapterbase.ItemFactory;

public class ItemAdapter<Item extends AdapterItem> extends ModelAdapter<Item, Item> {

  public ItemAdapter() {
    super((ItemFactory<Item, Item>) (ItemFactory) ItemFactory.DEFAULT);
  }

  public static <Item extends AdapterItem> ItemAdapter<Item> create() {
    return new ItemAdapter<>();
  }

}
