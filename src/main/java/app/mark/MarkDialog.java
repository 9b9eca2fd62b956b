/*
 * Shows one dialog for saving a bookmark at a reading position and another for editing or deleting
 * an existing one, keeping marks and their category links as ActiveAndroid records. showMarkDialog
 * and showEditDialog each inflate the same layout and fill the shared categoryList through
 * reloadCategories. They then wire row clicks and buttons and call show(). Fields set along the
 * way (markTitle, savedMarkId, selectedPreviousId, markedTagIds, categoryItems) are read later by
 * the button handlers. On save, the mark row is written first so it has an id, and saveMarkData
 * then replaces that id's category links with the ticked rows.
 */
package app.mark;

import reader.ThemeSettings;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import tasks.TaskType;

import app.events.DailyTaskUpdater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.isaretRecord;
import org.galmera.risale_inur.data.local.dao.kategori.IsaretDataRecord;
import org.galmera.risale_inur.data.local.dao.kategori.IsaretKategorisiRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.greenrobot.eventbus.EventBus;

import app.analytics.DebugLog;
import app.analytics.MarkerSpan;
import app.core.AppUtils;
import app.messages.DialogHelper;

/**
 * One instance serves one of the two flows: showMarkDialog creates or moves a mark, and
 * showEditDialog edits or deletes a mark found by file, page anchor and start offset. The fields
 * below carry state from setup into the click and button callbacks.
 */
public class MarkDialog extends AlertDialog {
    /**
     * Category ids to tick when the list is first built. showEditDialog fills it from the mark's
     * stored links; until then it stays null and reloadCategories leaves every row unticked.
     */
    ArrayList<Integer> markedTagIds;

    ListView categoryList;

    /**
     * Rows behind the list: one per stored category, then the "add category" action row with id 0,
     * and in the mark flow a "change previous" action row with id 1. The save handlers read the
     * checked flags from here, not from the views.
     */
    ArrayList<CategoryItem> categoryItems;
    CategoryAdapter categoryAdapter;
    /**
     * When true, reloadCategories appends the "change previous" row. showMarkDialog sets it and
     * showEditDialog clears it.
     */
    boolean hasPreviousMark = false;
    /**
     * Id of an existing mark picked in the previous-mark picker, or 0 for none. On save, a value
     * above 0 makes the handler overwrite that record instead of creating a new one.
     */
    int selectedPreviousId = 0;
    /**
     * Id of the mark whose category links are written. In the mark flow it is set after the record
     * is saved; in the edit flow it comes from the lookup query.
     */
    int savedMarkId;
    /**
     * Heading saved with the mark, after quotes have been swapped by escapeQuotes.
     */
    String markTitle;
    ReadBookActivity activity;
    Context context;


    /**
     * The activity is kept twice: as a Context for inflating views and reading resources, and as a
     * ReadBookActivity for reaching the current page and its text settings.
     */
    public MarkDialog(ReadBookActivity context) {
        super(context);

        this.activity = context;
        this.context = context;
    }

    /**
     * Inserts a category with the given name and rebuilds the list so the new row appears. The new
     * row starts unticked, because its id is neither in markedTagIds nor among the previous rows.
     */
    private void saveCategory(String tagName) {
        IsaretKategorisiRecord isaretKategorisiRecord = new IsaretKategorisiRecord();
        isaretKategorisiRecord.setIsim(tagName);
        isaretKategorisiRecord.save();

        reloadCategories();
    }

    /**
     * Rebuilds categoryItems from every stored category plus the action rows, then installs a
     * fresh adapter. On the first call for a newly inflated layout, the list has no adapter yet,
     * so previousItems is null and ticks come only from markedTagIds.
     */
    private void reloadCategories() {
        // Ticks made in the list that is still shown are carried over to the rebuilt rows.
        ArrayList<CategoryItem> previousItems = categoryList.getAdapter() == categoryAdapter ? categoryItems : null;
        // verileri sıfırla
        categoryItems = null;
        // kategori listesini tekrar oluştur
        categoryItems = new ArrayList<CategoryItem>();

        // No where clause or order is given, so every category is listed in the order the query
        // returns them.
        List<IsaretKategorisiRecord> Kategoriler = new Select().all().from(IsaretKategorisiRecord.class).execute();

        for (IsaretKategorisiRecord isaretKategorisi : Kategoriler) {
            CategoryItem item = new CategoryItem();
            item.id = isaretKategorisi.getid() ;
            item.name = isaretKategorisi.getIsim();

            // In the edit flow, a category whose id was found among the mark's links starts
            // ticked. For example, links to categories 3 and 7 tick exactly those two rows.
            if (markedTagIds == null) {
                item.checked = false;
            } else {
                item.checked = markedTagIds.contains(item.id);
            }
            if (previousItems != null) {
                for (CategoryItem previous : previousItems) {
                    if (previous.id == item.id) {
                        item.checked = previous.checked;
                        break;
                    }
                }
            }
            categoryItems.add(item);
        }

        // Buton - Yeni kategori ekleme
        CategoryItem tagItem = new CategoryItem();
        // The action rows are told apart by their text, not their id, in the click listeners and
        // in CategoryAdapter.getView. Their checkbox is hidden, so they never become checked and
        // never reach saveMarkData.
        tagItem.id = 0;
        tagItem.name = (String) context.getText(R.string.kategoriekle);
        tagItem.checked = false;
        categoryItems.add(tagItem);

        // This row exists only in the mark flow, where an existing mark can be chosen to be
        // overwritten.
        if (hasPreviousMark) {
            // Buton - Önceki işareti değiştirme
            CategoryItem oncekiIsaretItem = new CategoryItem();
            oncekiIsaretItem.id = 1;
            {
                oncekiIsaretItem.name = (String) context.getText(R.string.oncekinidegistir);
            }
            oncekiIsaretItem.checked = false;
            categoryItems.add(oncekiIsaretItem);
        }

        // A new adapter is built on each call, so categoryAdapter always refers to the list
        // currently backing categoryList. The check at the top of this method relies on that.
        categoryAdapter = new CategoryAdapter(context, R.layout.isaret_kategori_satir,
                categoryItems);
        categoryList.setAdapter(categoryAdapter);

        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces each single quote with a percent sign and each double quote with an ampersand. For
     * example, a'b"c becomes a%b&c. Other characters are left unchanged.
     */
    private String escapeQuotes(String text) {
        text = text.replace("'", "%");
        text = text.replace("\"", "&");

        return text;
    }

    /**
     * Gives the mark exactly the given category links. The old links are deleted first, outside
     * the transaction, and the new ones are inserted in one transaction. An empty list leaves the
     * mark with no links; a duplicate id is inserted twice.
     */
    private void saveMarkData(int markId, ArrayList<Integer> selectedCategoryIds) {

        // Önce eski veriyi sil
        new Delete().from(IsaretDataRecord.class).where("nid = ?", markId)
                .execute();

        // Yeni veriyi ekle
        ActiveAndroid.beginTransaction();
        // endTransaction in finally closes the transaction even if a save throws. Without
        // setTransactionSuccessful having run, the inserts are not committed.
        try {
            for (int x = 0; x < selectedCategoryIds.size(); x++) {
                DebugLog.logError("saveMark", selectedCategoryIds.get(x) + " - " + markId);
                IsaretDataRecord data = new IsaretDataRecord(selectedCategoryIds.get(x), markId);
                data.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }


    }

    /**
     * Builds and shows the save dialog for the page number sh at text offset starts. The Save
     * handler writes fihrist's file fields, the path name fihrist name/name, today's date, the
     * typed note and the escaped title into a new or chosen mark record.
     */
    public void showMarkDialog(BookRecord fihrist, Integer sh, String name, String name2, int starts) {
        markTitle = name2;

        // A heading containing '#' gets a toast, and the dialog is never built or shown.
        if (markTitle.contains("#")) {
            Toast.makeText(context, context.getText(R.string.shvarnotyok), Toast.LENGTH_LONG).show();
            return;
        }

        markTitle = escapeQuotes(markTitle);

        // Set before reloadCategories so the "change previous" row is part of the first build.
        hasPreviousMark = true;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.isaretle_dialog, null);

        categoryList = (ListView) layout.findViewById(R.id.lvisaretler);

        final EditText isaretEtiketi = (EditText) layout.findViewById(R.id.etisaretGirilen);


        reloadCategories();

        // Cleared on every call, so a choice from an earlier showing does not make the next save
        // overwrite a mark.
        selectedPreviousId = 0;

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.logError("position", ":" + position);

                CategoryItem item = categoryAdapter.getItem(position);
                String itemName = item.name;

                // Each action row is recognised by comparing its name with the string resource it
                // was built from.
                if (itemName.equals(context.getText(R.string.kategoriekle)))
                    addCategory();

                if (itemName.equals(context.getText(R.string.oncekinidegistir))) {
                    showPreviousMarkPicker();
                }

                // Flips the checkbox of the tapped row's ViewHolder. Action rows have their
                // checkbox hidden, so this has no visible effect for them.
                if (view.getTag() != null) {
                    Object tag = view.getTag();
                    if (tag instanceof ViewHolder) {
                        ViewHolder holder = (ViewHolder) tag;

                        boolean selected = !holder.checkBox.isChecked();
                        holder.checkBox.setChecked(selected);
                    }
                }
            }

            private void addCategory() {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.isaret_kategoriekle_dialog, null);


                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle(context.getString(R.string.kategoriekle));

                final EditText categoryName = (EditText) layout.findViewById(R.id.tag_name);

                dialog.setView(layout);

                dialog.setButton(context.getString(R.string.tamam), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String name = categoryName.getText().toString();
                        if (!name.equals("")) {
                            saveCategory(name);
                        }

                        dialog.dismiss();
                    }
                });

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.getWindow().setGravity(Gravity.TOP);

                dialog.show();
            }

            // Lists every mark stored for the file of the book on the current page, newest id
            // first, labelled "book name Sh: page". Tapping a row stores its id in
            // selectedPreviousId, which the outer Save handler reads. OK only closes the picker.
            @SuppressWarnings("unchecked")
            private void showPreviousMarkPicker() {

                ArrayList<String> values = new ArrayList<String>();
                final ArrayList<Integer> ids = new ArrayList<Integer>();
                ListView list = new ListView(context);
                list.setFastScrollEnabled(true);

                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                // The order nid DESC puts the most recently created marks at the top.
                List<isaretRecord> isaretler = new Select().from(isaretRecord.class).where("file1 = ?", activity.getCurrentPage().book.getFile1()).orderBy("nid DESC").execute();

                int x = 0;
                int selected = 0;

                for (isaretRecord isaret : isaretler) {
                    int isaretId = isaret.getid();
                    int sh = isaret.getSh();

                    BookRecord file1 = BookRecord.file1leSatiriVer(isaret.getFile1());

                    values.add(file1.getName() + " Sh: " + sh);
                    ids.add(isaretId);

                    // Finds the position of the mark picked earlier, so a reopened picker can
                    // scroll to it. ids and values are filled in step, so a position in one
                    // matches the other.
                    if (selectedPreviousId == isaretId) {
                        selected = x;
                    }

                    x++;
                }


                ArrayAdapter<String> adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, values);


                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap is the only thing that changes the choice. Closing with OK keeps
                        // whatever was last tapped.
                        selectedPreviousId = (ids.get(position)).intValue();
                    }
                });

                // setSelection only scrolls the list to that position. When no mark has been
                // chosen yet, the list stays at the top.
                if (selectedPreviousId != 0) {
                    list.setSelection(selected);
                }

                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle(context.getString(R.string.oncekinidegistir));

                dialog.setView(list);

                dialog.setButton(context.getString(R.string.tamam), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.getWindow().setGravity(Gravity.TOP);

                dialog.show();
            }
        });

        setButton2(context.getResources().getString(R.string.kaydet), new OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The date is stored as text: two-digit day, two-digit month and four-digit year,
                // separated by dots.
                String simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                isaretRecord isaretSatir;

                // With no previous mark chosen a new record is created. Otherwise the chosen
                // record is loaded and all of its fields below are overwritten.
                if (selectedPreviousId <= 0) {
                    isaretSatir = new isaretRecord();
                    DialogHelper.getInstance().showLongNotice(getContext().getString(R.string.kaydedildi));
                } else {
                    isaretSatir = Model.load(isaretRecord.class, selectedPreviousId);
                    // Shows how many pages the mark moves. For example, moving a mark from page
                    // 100 to page 120 gives 120 - 100 = 20 and the toast "Fark 20 sh".
                    int fark = sh.intValue() - isaretSatir.getSh();
                    Toast.makeText(context, "Fark " + fark + " sh", Toast.LENGTH_LONG).show();
                }

                isaretSatir.setXmladi(fihrist.getXmladi());
                isaretSatir.setFile1(fihrist.getFile1());
                isaretSatir.setSh(sh);
                isaretSatir.setFihristmetin(fihrist.getName() + "/" + name);
                isaretSatir.setTarih(simpleDateFormat);
                isaretSatir.setYazilannot(isaretEtiketi.getText().toString());
                isaretSatir.setBaslik(markTitle);
                isaretSatir.setStart(starts);


                isaretSatir.save();

                // The id only exists after save(), so the category links must be written after
                // this line and not before.
                savedMarkId = isaretSatir.getid();

                // Posted sticky, so the event is kept in EventBus and also delivered to
                // subscribers that register later.
                EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.isaretolustur));

                // Redraws the current page so the new mark shows. The decoration mode depends on
                // whether the text settings were changed.
                activity.getCurrentPage().onRefreshRequest(new ThemeSettings(activity.textSettings.settingsChanged ? ThemeSettings.DecorationMode.TEFEKKUR_RENGINI_KORU : ThemeSettings.DecorationMode.NORMAL_YENILE));

                ArrayList<Integer> selectedCategoryIds = new ArrayList<Integer>();


                DebugLog.logDebug("katsay", categoryItems.size() + "");
                // Action rows are scanned too, but their checked flag always stays false, so only
                // real category ids are collected.
                for (int i = 0; i < categoryItems.size(); i++) {

                    if (categoryItems.get(i).checked) {
                        selectedCategoryIds.add(categoryItems.get(i).id);
                    }
                }

                saveMarkData(savedMarkId, selectedCategoryIds);

                AppUtils.getInstance().updateAllWidgets();
            }
        });

        setButton(context.getResources().getString(R.string.vazgec), new OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        setView(layout, 0, 0, 0, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getWindow().setGravity(Gravity.TOP);

        show();

    }

    /**
     * Opens the editor for the mark at file, page anchor and start offset. The editor can change
     * the mark's note and categories or delete it, and the delete path also removes the MarkerSpan
     * from s at that offset.
     */
    public void showEditDialog(BookRecord fihrist, String name2, final Spannable s, ReadPageView mevcutOkunansayfasi, int starts) {

        markTitle = name2;
        markTitle = escapeQuotes(markTitle);

        hasPreviousMark = false;

        // A fresh list is made each time, so ticks from another mark do not carry over.
        markedTagIds = new ArrayList<Integer>();

        String mark = "";
        // If several marks match, the loop keeps the id and note of the last one returned. If none
        // match, savedMarkId and mark keep their earlier values.
        List<isaretRecord> isaretler = new Select().from(isaretRecord.class).where("file1 = ? AND sh = ? AND start = ?", fihrist.getFile1(), mevcutOkunansayfasi.anchorOffset, starts).execute();
        for (isaretRecord isaret : isaretler) {
            savedMarkId = isaret.getid();
            mark = isaret.getYazilannot();
        }

        // Collects the category ids linked to the mark, so reloadCategories ticks those rows.
        List<IsaretDataRecord> tagData = new Select().from(IsaretDataRecord.class).where("nid = ?", savedMarkId).execute();

        for (IsaretDataRecord isaret : tagData) {
            markedTagIds.add(isaret.getTid());
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.isaretle_dialog, null);

        categoryList = (ListView) layout.findViewById(R.id.lvisaretler);

        final EditText isaretEtiketi = (EditText) layout.findViewById(R.id.etisaretGirilen);
        isaretEtiketi.setText(mark);


        reloadCategories();

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryItem item = categoryAdapter.getItem(position);
                String itemName = item.name;
                if (itemName.equals(context.getText(R.string.kategoriekle))) {
                    addCategory();
                }

                if (view.getTag() != null) {
                    Object tag = view.getTag();
                    if (tag instanceof ViewHolder) {
                        ViewHolder holder = (ViewHolder) tag;

                        boolean selected = !holder.checkBox.isChecked();
                        holder.checkBox.setChecked(selected);
                    }
                }
            }

            private void addCategory() {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.isaret_kategoriekle_dialog, null);


                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle(context.getString(R.string.kategoriekle));

                final EditText categoryName = (EditText) layout.findViewById(R.id.tag_name);

                dialog.setView(layout);

                dialog.setButton(context.getString(R.string.tamam), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String name = categoryName.getText().toString();
                        if (!name.equals("")) {
                            saveCategory(name);
                        }

                        dialog.dismiss();
                    }
                });
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.getWindow().setGravity(Gravity.TOP);
                dialog.show();

            }
        });

        setButton2(context.getResources().getString(R.string.kaydet), new OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                isaretRecord isaretSatir;
                // Reloads the record by savedMarkId and changes only its note. The position, title
                // and date stay as they were.
                isaretSatir = Model.load(isaretRecord.class, savedMarkId);


                isaretSatir.setYazilannot(isaretEtiketi.getText().toString());
                isaretSatir.save();

                ArrayList<Integer> selectedCategoryIds = new ArrayList<Integer>();
                for (int i = 0; i < categoryItems.size(); i++) {
                    if (categoryItems.get(i).checked) {
                        selectedCategoryIds.add(categoryItems.get(i).id);
                    }
                }

                saveMarkData(savedMarkId, selectedCategoryIds);
            }
        });
        setButton(context.getResources().getString(R.string.vazgec), new OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        setButton3(context.getResources().getString(R.string.sil), new OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Spandan isaret herhangi bir işaretleme yapar. Program bu işareti sildiğimizde çalışan bölüm
                try {
                    // Removes the first MarkerSpan that overlaps the single character at starts.
                    // If there is none, indexing the empty array throws, and the catch just prints
                    // the error so the database delete still runs.
                    MarkerSpan[] chunks = s.getSpans(starts,
                            starts + 1, MarkerSpan.class);
                    s.removeSpan(chunks[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Veritabanından bu işareti sil
                try {
                    // Bu işarete tanımlanmış olan kategorileri sil
                    new Delete().from(IsaretDataRecord.class).where("nid = ?", savedMarkId).execute();


                    // bu işareti sil
                    Model.load(isaretRecord.class, savedMarkId).delete();

                } catch (Exception e) {
                    // If deleting the records fails, the handler returns here without refreshing
                    // the page or the widgets.
                    e.printStackTrace();
                    return;
                }

                // Redraws the page so the removed mark no longer shows, using the same mode choice
                // as in the save flow.
                activity.getCurrentPage().onRefreshRequest(new ThemeSettings(activity.textSettings.settingsChanged ? ThemeSettings.DecorationMode.TEFEKKUR_RENGINI_KORU : ThemeSettings.DecorationMode.NORMAL_YENILE));

                dialog.dismiss();
                DebugLog.logDebug("Durum : ", "silindi");
                AppUtils.getInstance().updateAllWidgets();
            }
        });


        setView(layout, 0, 0, 0, 0);

        show();
    }

    /**
     * One list row: the category id (or 0 or 1 for the action rows), its label, and whether it is
     * ticked.
     */
    class CategoryItem {
        int id;
        String name;
        boolean checked;
    }


    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById. The click
     * listeners also read the checkbox through it.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView nameView;
        ImageView addImage;
    }


    /**
     * Draws category rows with a checkbox and action rows with an icon, and writes checkbox taps
     * back into CategoryItem.checked. That flag is the state both save handlers read.
     */
    class CategoryAdapter extends ArrayAdapter<CategoryItem> {
        ArrayList<CategoryItem> items;
        Context context;

        public CategoryAdapter(Context context, int textViewResourceId,
                               ArrayList<CategoryItem> tagItems) {
            super(context, textViewResourceId, tagItems);

            this.items = tagItems;
            this.context = context;
        }

        /**
         * Reuses convertView when given and inflates a new row only otherwise. Because views are
         * recycled, every visible property is set again on each call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = getLayoutInflater();
                v = inflater.inflate(R.layout.isaret_kategori_satir, parent, false);


                ViewHolder holder = new ViewHolder();

                holder.checkBox = (CheckBox) v
                        .findViewById(R.id.tag_checkbox);

                holder.nameView = (TextView) v.findViewById(R.id.tag_name);

                holder.addImage = (ImageView) v.findViewById(R.id.tag_add_image);

                v.setTag(holder);
            }
            CharSequence name = items.get(position).name;

            ViewHolder holder = (ViewHolder) v.getTag();

            holder.nameView.setText(name.toString());
            // Resets the tick a recycled view may still show from its previous row, before the
            // branch below sets it for this row.
            holder.checkBox.setChecked(false);
            // Action rows are detected by their label. A stored category whose name equals one of
            // these strings would also be drawn as an action row.
            if (name.equals(context.getText(R.string.kategoriekle)) || name.equals(context.getText(R.string.oncekinidegistir))) {
                holder.checkBox.setVisibility(View.GONE);
                holder.addImage.setVisibility(View.VISIBLE);
                v.setClickable(false);

                if (name.equals(context.getText(R.string.oncekinidegistir)))
                    holder.addImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lugat));

                if (name.equals(context.getText(R.string.kategoriekle)))
                    holder.addImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_kategoriekle));

            } else {


                holder.addImage.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(items.get(position).checked);

                // Category rows take the click themselves instead of the list
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // The tap toggles the model flag. The CheckBox updates its own display on click,
                // so the view and the flag change together.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        items.get(position).checked = !items.get(position).checked;
                    }
                });
            }

            return v;
        }
    }
}
