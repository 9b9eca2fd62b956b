/*
 * Keeps an adapter's items in an ItemList and converts models to items through an ItemFactory,
 * dropping any model the factory maps to null. Every write first lets the ItemListener pre-process
 * the items when preProcessEnabled is set. It then passes the adapter manager's offset for this
 * adapter's order to the ItemList, so callers use positions local to this adapter while the list
 * works in global positions. Replacing the whole list also involves extensions and the item
 * filter, which keeps a snapshot of unfiltered items and writes filtered results back through
 * setNewList.
 */
package app.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import app.adapterbase.AbstractAdapter;
import app.adapterbase.AdapterCallback;
import app.adapterbase.AdapterExtension;
import app.adapterbase.AdapterItem;
import app.adapterbase.AdapterManager;
import app.adapterbase.HookableAdapter;
import app.adapterbase.ItemFactory;
import app.adapterbase.ItemList;
import app.adapterbase.ItemListener;
import app.adapterbase.ModelAdapterApi;

import app.itemlist.FastItemList;
import app.itemlist.HookableItemList;

public class ModelAdapter<Model, Item extends AdapterItem> extends AbstractAdapter<Item> implements ModelAdapterApi<Model, Item> {

  /**
   * Backing store; defaults to a FastItemList and is final, so only its contents change.
   */
  private final ItemList<Item> itemList;
  private ItemFilter<Model, Item> itemFilter = new ItemFilter<Model, Item>(this);

  private ItemListener<Item> itemListener;
  private ItemFactory<Model, Item> itemFactory;
  private boolean preProcessEnabled = true;

  public ModelAdapter(ItemFactory<Model, Item> ItemFactory) {
    this(new FastItemList<>(), ItemFactory);
  }

  public ModelAdapter(ItemList<Item> itemList, ItemFactory<Model, Item> ItemFactory) {
    this.itemFactory = ItemFactory;
    this.itemList = itemList;
  }

  public ModelAdapter<Model, Item> setNewList(List<Item> items, boolean fireEvent, @Nullable AdapterCallback callback) {
    if(preProcessEnabled) getItemListener().onSet(items);

    // With fireEvent true and a constraint set, performFiltering(null) drops the filter's snapshot
    // and fires onFilterReset; its results are discarded because the new list replaces them.
    // ItemFilter.publishResults passes fireEvent false to skip this.
    if (fireEvent && getItemFilter().getConstraint() != null) {
      getItemFilter().performFiltering(null);
    }

    for (AdapterExtension<Item> ext : getAdapterManager().getExtensions()) {
      ext.onItemsSet(items, fireEvent);
    }
    notifyItemsChanged(items);

    // Offset of this adapter inside the combined list, e.g. 4 when earlier adapters hold 4 items.
    int offset = getAdapterManager().getOffset(this.getOrder());
    this.itemList.setNewList(items, offset, callback);
    return this;
  }

  public ModelAdapter<Model, Item> setNewModelList(List<Model> models, boolean fireEvent) {
    List<Item> items = toItems(models);

    if(preProcessEnabled) getItemListener().onSet(items);

    // An active filter is reset before the swap and its constraint kept, so it can be re-applied
    // to the new items when fireEvent is true.
    boolean previousFilterWasActive = false;
    CharSequence previousFilter = null;
    if (getItemFilter().getConstraint() != null) {
      previousFilter = getItemFilter().getConstraint();
      getItemFilter().performFiltering(null);
      previousFilterWasActive = true;
    }

    notifyItemsChanged(items);

    if (previousFilterWasActive && fireEvent) {
      Filter.FilterResults results = getItemFilter().performFiltering(previousFilter);
      getItemFilter().publishResults(previousFilter, results);
    }

    // The second argument is false only when the filter was re-applied and published above.
    itemList.setList(items, !(previousFilterWasActive && fireEvent));

    return this;
  }

  @Override
  public AbstractAdapter<Item> addEventHook(AdapterManager<Item> eventHook) {
    // Hookable item lists get the hook too, before the base class registers it.
    if(this.itemList instanceof HookableItemList) {
      ((HookableItemList) this.itemList).addHook(eventHook);
    }
    return super.addEventHook(eventHook);
  }

  /**
   * Appends the converted items through appendList rather than replacing the list; set(Model...)
   * shares this behaviour.
   */
  public ModelAdapter<Model, Item> setModel(List<Model> models) {
    return appendList(toItems(models));
  }

  @Override
  public ModelAdapter<Model, Item> add(int position, List<Item> items) {
    if(preProcessEnabled) getItemListener().onSet(items);

    // The listener still sees an empty list, but nothing is inserted or notified for it.
    if (items.size() > 0) {
      this.itemList.addList(position, items, getAdapterManager().getOffset(getOrder()));
      notifyItemsChanged(items);
    }
    return this;
  }

  public ModelAdapter<Model, Item> appendList(List<Item> items) {
    if(preProcessEnabled) getItemListener().onSet(items);

    AdapterManager<Item> adapterManager = getAdapterManager();
    if (adapterManager != null) {
      this.itemList.appendList(items, adapterManager.getOffset(getOrder()));
    } else {
      this.itemList.appendList(items, 0);
    }
    notifyItemsChanged(items);
    return this;
  }

  public ItemListener<Item> getItemListener() {
    // Falls back to the shared DEFAULT listener, cast through a raw type, so callers never get
    // null.
    return itemListener == null ? (ItemListener<Item>) (ItemListener) ItemListener.DEFAULT : itemListener;
  }

  public List<Item> toItems(List<Model> models) {
    List<Item> items = new ArrayList<>(models.size());
    for (Model model : models) {
      // Null items are skipped, so 5 models with 2 null results give 3 items, and indices no
      // longer line up with the models.
      Item item = toItem(model);
      if (item != null) {
        items.add(item);
      }
    }
    return items;
  }

  public ModelAdapter<Model, Item> addModel(int position, Model model) {
    Item item = toItem(model);
    if (item == null) {
      return this;
    }
    return addItem(position, item);
  }

  public ModelAdapter<Model, Item> addItem(int position, Item item) {
    if(preProcessEnabled) getItemListener().onAdd(item);

    // Uses getPreviousOffset for the given position rather than the offset for this adapter's
    // order.
    itemList.addItem(position, item, getAdapterManager().getPreviousOffset(position));
    adapterHelper.onItemAdded(item);
    return this;
  }

  @Override
  public ModelAdapter<Model, Item> setModels(List<Model> models) {
    return setNewModelList(models, false);
  }

  public ModelAdapter<Model, Item> setItemListener(ItemListener<Item> itemListener) {
    this.itemListener = itemListener;
    return this;
  }

  @Override
  public int getPosition(long identifier) {
    return this.itemList.getPosition(identifier);
  }

  @Override
  public int getGlobalPosition(int position) {
    // Local to global: with an offset of 3, local position 2 becomes 5.
    return position + getAdapterManager().getOffset(getOrder());
  }

  @Override
  public int size() {
    return itemList.size();
  }

  @Override
  public List<Item> getItems() {
    return itemList.getList();
  }

  @Override
  public HookableAdapter hook(AdapterManager eventHook) {
    return addEventHook(eventHook);
  }

  @Override
  public Item getItem(int position) {
    return itemList.get(position);
  }

  @Override
  @SafeVarargs
  public final ModelAdapter<Model, Item> set(Model... models) {
    return setModel(Arrays.asList(models));
  }

  @Override
  public ModelAdapter<Model, Item> clear() {
    this.itemList.clear(getAdapterManager().getOffset(getOrder()));
    return this;
  }

  public ItemFilter<Model, Item> getItemFilter() {
    return itemFilter;
  }

  @Nullable
  public Item toItem(Model model) {
    return itemFactory.create(model);
  }

  @Override
  public ModelAdapter<Model, Item> move(int fromPosition, int toPosition) {
    this.itemList.moveItem(fromPosition, toPosition, getAdapterManager().getPreviousOffset(fromPosition));
    return this;
  }

}
