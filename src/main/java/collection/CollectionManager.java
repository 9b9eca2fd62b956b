/*
 * Stores collection items through the ActiveAndroid ORM and builds the dialog used to file the
 * current reading into categories. Each item records a book, its index text, a note, a title and
 * serialized read ranges. Items link to a category record through the tid column and are ordered
 * by sira. showCollectionDialog opens a CookieBar whose binder reads loadCategories and
 * pendingItems, then calls saveCollection. saveCollection writes one item per chosen category
 * inside a transaction and posts EventBus labels afterwards. The activity constructor is needed
 * for the dialog and for showAddMenu; the context-only one leaves activity null.
 */
package collection;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import ui.cookie.CookieBar;

import app.events.Label;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.ToplamaRecord;
import org.galmera.risale_inur.data.local.dao.kategori.ToplamaKategorisiRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.greenrobot.eventbus.EventBus;

import reader.ActionRequest;
import reader.ReadRange;

import app.core.PrefsManager;
import app.highlight.HighlightManager;
import app.list.ContentItem;
import markup.FootnoteSpan;
import model.FileRecord;
import model.NumberedText;

/**
 * Manages collections (toplama) and their items, stored with the ActiveAndroid ORM.
 */
public class CollectionManager {
    public String label = null;
    PrefsManager prefs = PrefsManager.getInstance();
    /**
     * Set by loadCollectionEntries to the number of entries it returned, and 0 until that runs.
     */
    public int itemCount = 0;
    /**
     * Set true by loadCollectionItems when any item has a null or empty title. Nothing here sets
     * it back to false, so it stays true across later loads.
     */
    public boolean hasUntitled = false;
   /**
    * Categories used by the last saveCollection call. Ids of categories created during that call
    * are already filled in.
    */
   ArrayList<NumberedText> pendingItems = new ArrayList<>();
    Context context;
    public ReadBookActivity activity;

    /**
     * The base context is used for the toast and resources; the activity is used for the dialog
     * and page highlighting.
     */
    public CollectionManager(ReadBookActivity activity){
        this.activity = activity;
        this.context = activity.getBaseContext();
    }

    /**
     * With no activity, showAddMenu returns without doing anything.
     */
    public CollectionManager(Context context){
        this.context = context;
    }
    /**
     * Returns each category as its id and name, in descending tid order. An empty table gives an
     * empty list.
     */
    public ArrayList<NumberedText> loadCategories() {
        ArrayList<NumberedText> categoriesList = new ArrayList<>();
        List<ToplamaKategorisiRecord> dbCategories = new Select()
                .from(ToplamaKategorisiRecord.class)
                .orderBy("tid DESC")
                .execute();

        for (ToplamaKategorisiRecord dbCategory : dbCategories) {
            int id = dbCategory.getid();
            String name = dbCategory.getIsim();
            categoriesList.add(new NumberedText(id, name));
        }
        return categoriesList;
    }

    /**
     * saveCollection uses this count as the next sira, so a new item sorts after the existing
     * ones. For example, 3 items give sira 3. It starts from the count and moves past the highest
     * sira in use, so it never repeats an existing item's sira.
     */
    private int countItems(int collectionId){
        // Example: rows at sira 0, 1 and 5 give a count of 3. The loop then finds rows at or above
        // 3, 4 and 5 and stops at 6.
        int next = new Select().from(ToplamaRecord.class).where("tid = ?", collectionId).execute().size();
        while (!new Select().from(ToplamaRecord.class).where("tid = ? AND sira >= ?", collectionId, next).execute().isEmpty()) {
            next++;
        }
        return next;
    }

    /**
     * Deletes an item from a collection.
     * @param id Record ID to delete
     */
    public void deleteItem(final int id) {
        // Removes only this row. Its category and the other items' sira values are left unchanged.
        ToplamaRecord.delete(ToplamaRecord.class, id);
    }

    /**
     * Adds one item row to the category of each selected entry; all rows share the same book,
     * note, title and serialized ranges. The transaction commits the rows together. If any save
     * throws, endTransaction runs without the success mark, and the exception skips the event
     * post.
     */
    public void saveCollection(ArrayList<NumberedText> selectedItems, BookRecord book, String indexText, String коллекция, ArrayList<ReadRange> chips, String writenNote) {
        int collectionId;
        // Replaced first so it lists only this call's categories.
        pendingItems = new ArrayList<>();
        ActiveAndroid.beginTransaction();
        try {
            for (NumberedText item : selectedItems) {
                collectionId = item.code;
                // Example: a typed chip with code -1 and text Notes creates a category named
                // Notes. Its new id is then used for the row's tid and in pendingItems.
                if (collectionId == -1) {
                    collectionId = createCategory(item.text );
                }
                pendingItems.add(new NumberedText(collectionId, item.text));

                final ToplamaRecord record = new ToplamaRecord();
                record.setXmladi(book.getXmladi());
                record.setFile1(book.getFile1());
                record.setFihristmetin(indexText);
                record.setYazilannot(writenNote);
                record.setKitapadi(book.getName());
                record.setTid(collectionId);
                // countItems runs inside the open transaction, after earlier rows of this call
                // have been saved.
                record.setSira(countItems(collectionId));
                record.setBaslik(коллекция);
                record.setCoklush(ReadRange.serialize(chips));
                record.save();
            }
            Toast.makeText(context, context.getText(R.string.toplamayaeklendi), Toast.LENGTH_LONG).show();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // Posted only after the transaction has ended without an exception.
        EventBus.getDefault().post(new Label("toplamasatiri"));
    }

    public String getCategoryName(final int categoryId) {
        ToplamaKategorisiRecord category = Model.load(ToplamaKategorisiRecord.class, categoryId);
        return category.getIsim();
    }

    /**
     * Creates a new collection category.
     * @param name Category name
     * @return New category ID
     */
    public int createCategory(String name) {
        ToplamaKategorisiRecord category = new ToplamaKategorisiRecord();
        category.setIsim(name);
        category.save();
        // Posted as soon as the category is saved, even when this is called from inside
        // saveCollection's transaction.
        EventBus.getDefault().post(new Label("toplamapaketi"));
        return category.getid();
    }


    public void showAddMenu(String selectedText) {
        // Without an activity there is no current page, so nothing is applied.
        if(activity!=null) {
            HighlightManager manager = new HighlightManager();
            ArrayList<ActionRequest> actionsList = new ArrayList<>();
            // A single EKLE request with a FootnoteSpan in the toplamazemini colour is applied to
            // the selected text on the current page.
            actionsList.add(new ActionRequest(new FootnoteSpan(context.getResources().getColor(R.color.toplamazemini)),ActionRequest.ChangeType.EKLE));

            manager.applyChanges(activity.getCurrentPage(), actionsList, selectedText);
        }
    }

    /**
     * Needs the activity constructor. Auto-dismiss is off, so the dialog stays open until a button
     * listener calls CookieBar.dismiss.
     */
    public void showCollectionDialog(BookRecord book, String indexText, String extra, ArrayList<ReadRange> chips) {
        CookieBar.build(activity)
                .setLayout(R.layout.mesaj_toplamayap)
                .setBackgroundColor(R.color.default_action_color)
                .setViewInflatedCallback(new CollectionDialogBinder(this, chips, extra, book, indexText))
                .setAutoDismiss(false)
                .setTitleColor(R.color.white)
                .setMessageColor(R.color.black)
                .setGravity(Gravity.TOP)
                .show();
    }

    /**
     * Builds display items for one category in ascending sira order. The ranges stay as the stored
     * serialized string in chips.
     */
    public ArrayList<ContentItem> loadCollectionItems(int collectionId) {
        ArrayList<ContentItem> result = new ArrayList<>();
        List<ToplamaRecord> dbItems = new Select()
                .from(ToplamaRecord.class)
                .where("tid = ?", collectionId)
                .orderBy("sira")
                .execute();

        String label;
        for (ToplamaRecord dbItem : dbItems) {
            label = dbItem.getBaslik();

            ContentItem item = new ContentItem();
            item.bookName = dbItem.getKitapadi();
            item.indexText = dbItem.getFihristmetin();
            item.note = dbItem.getYazilannot();
            item.title = label;
            item.chips=dbItem.getCoklush();

            result.add(item);
            if (label == null || label.length() == 0) hasUntitled = true;
        }
        return result;
    }

    /**
     * Maps the same rows onto FileRecord fields: position holds the row id, title the book name,
     * author the note, path the xml name, url the file and coverUrl the serialized ranges.
     */
    public ArrayList<FileRecord> loadCollectionEntries(int collectionId) {
        ArrayList<FileRecord> list = new ArrayList<>();
        List<ToplamaRecord> items = new Select()
                .from(ToplamaRecord.class)
                .where("tid = ?", collectionId)
                .orderBy("sira")
                .execute();

        String mixedCoverPart;

        for (ToplamaRecord item : items) {
            FileRecord fileRecord = new FileRecord();
            fileRecord.position = item.getid();
            fileRecord.title = item.getKitapadi();
            fileRecord.author = item.getYazilannot();
            fileRecord.path = item.getXmladi();
            fileRecord.url = item.getFile1();
            mixedCoverPart = item.getCoklush();
            if(mixedCoverPart==null||mixedCoverPart.length()==0){
                // older records only have a single sh value: store it as "|sh,sh,sh"
                mixedCoverPart = "|";
                // Example: sh 12 becomes |12,12,12, while sh 0 or below becomes |0,0,0.
                if(item.getSh()>0&&item.getSh()>0){
                    mixedCoverPart += item.getSh() + "," + item.getSh() + "," + item.getSh();
                } else {
                    mixedCoverPart += "0,0,0";
                }
                // Saved back so the row now has a value, and later loads skip this conversion.
                item.setCoklush(mixedCoverPart);
                item.save();
            }
            fileRecord.coverUrl=mixedCoverPart;
            list.add(fileRecord);

        }
        itemCount = list.size();
        return list;
    }

    /**
     * Removes an entire collection category.
     * @param categoryId Category ID to remove
     */
    public void deleteCollection(final int categoryId) {
        // Deletes the category first and then every item with its tid. Any exception is printed
        // and swallowed; if the category delete throws, the items are left in place.
        try {
            ToplamaKategorisiRecord category = Model.load(ToplamaKategorisiRecord.class, categoryId);
            category.delete();
            new Delete().from(ToplamaRecord.class).where("tid = ?", categoryId).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int selectedId;
    public String selectedName;
    public ArrayList<ReadRange> selectedChips;

    /**
     * Clears the three selection fields to 0 and null.
     */
    public void resetState() {
        selectedId = 0;
        selectedName = null;
        selectedChips = null;
    }
    public void updateOrder(int youtubeId, int position) {
        // Loads the item by row id and stores position as its sira. Other items keep their sira,
        // so loaders reflect the new order only as far as the other values allow.
        ToplamaRecord item = Model.load(ToplamaRecord.class, youtubeId);
        item.setSira(position);
        item.save();
    }
}
