/*
 * Builds and shows the dialog for writing a note on selected reader text, either as a new record
 * or as an edit of an existing one found by its first range. Each show method inflates the notyaz
 * layout, wires a category picker, a color button and a save button, then calls show() on this
 * dialog. The fields are shared by those listeners and by the color listeners: noteColor is
 * replaced by the picker and written on save, and selectedCategoryIds is read by reloadCategories
 * to pre-check rows and turned into NotDataRecord links on save. selectedCategoryIds and
 * categoryList must be set before reloadCategories runs.
 */
package app.notes2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.DebugLog;
import app.bookmarks.ReaderFragment;
import app.core.PrefsManager;
import app.events.DailyTaskUpdater;
import tasks.TaskType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import reader.ReadRange;
import reader.ThemeSettings;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.NotRecord;
import org.galmera.risale_inur.data.local.dao.kategori.NotDataRecord;
import org.galmera.risale_inur.data.local.dao.kategori.NotKategorisiRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves one note; a show method fills the fields below and the button listeners read
 * them until the dialog is dismissed.
 */
public class NoteDialog extends AlertDialog {

    /**
     * The reader activity passed to the constructor; used for inflating, strings, toasts and the
     * nested dialogs, and read by the color listeners to build their picker.
     */
    Context context;
    NoteCallback callback;
    /**
     * Current page of the activity at construction; only the new-note save refreshes it, while the
     * edit path refreshes the fragment passed to showEditNoteDialog.
     */
    ReaderFragment presenter;
    /**
     * Set in the edit path to the coklush string of the matched record, and reset to empty first
     * so it stays empty when nothing matches.
     */
    String noteText = "";
    /**
     * Id of the record matched in the edit path, used by delete and save; if no record matches it
     * keeps its earlier value, 0 on a fresh dialog.
     */
    int noteRecordId;
    /**
     * Id assigned when the new note is saved; the category links are written against it.
     */
    int noteId;

    /**
     * Color of the note being written, seeded from the notrengi preference, replaced by the
     * picker's confirm listener and copied into the record only on save.
     */
    int noteColor;

    /**
     * Selected text or operation string after escapeQuotes; only the new-note save writes it to
     * the record.
     */
    String noteTitle;

    /**
     * Category ids committed by the picker's OK button; reloadCategories reads it to pre-check
     * rows, so each show method creates it before the category button can be pressed.
     */
    ArrayList<Integer> selectedCategoryIds;
    /**
     * Rows of the open category list, rebuilt by each reload; the last row is always the
     * add-category entry with id 0.
     */
    private ArrayList<CategoryItem> categories;
    private CategoryAdapter categoryAdapter;
    private android.widget.ListView categoryList;

    /**
     * Takes the page from the activity at once, so a page change after construction does not
     * change which page the new-note save refreshes.
     */
    public NoteDialog(ReadBookActivity context, NoteCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        presenter = context.getCurrentPage();
    }

    public interface NoteCallback {
    }
    /**
     * Inserts the category and rebuilds the list so the new name shows as a row; callers first
     * copy the checked flags into selectedCategoryIds so the rebuild keeps them.
     */
    private void saveCategory(String categoryName) {
        NotKategorisiRecord category = new NotKategorisiRecord();
        category.setIsim(categoryName);
        category.save();
        reloadCategories();
    }

    /**
     * Rebuilds categories from every NotKategorisiRecord row, marks a row checked when its id is
     * in selectedCategoryIds, appends the add-category entry and binds a new adapter to
     * categoryList, which must already exist. For example, records 1 and 3 with
     * selectedCategoryIds [3] give row 1 unchecked, row 3 checked, then the entry with id 0.
     */
    private void reloadCategories() {
        categories = null;
        categories = new ArrayList<CategoryItem>();
        categories.clear();
        List<NotKategorisiRecord> categoryRecords = new Select().all().from(NotKategorisiRecord.class).execute();
        for (NotKategorisiRecord RC : categoryRecords) {
            CategoryItem item = new CategoryItem();
            item.categoryId = RC.getId().intValue();
            item.categoryName = RC.getIsim();
            item.checked = false;
            // kategori daha önce seçildiyse
            for (int i = 0; i< selectedCategoryIds.size(); i++){
                // equals compares the boxed ids by value; == would compare Integer objects and
                // could miss equal ids outside the small cached range.
                if (selectedCategoryIds.get(i).equals(item.categoryId)){
                    item.checked = true;
                    break;
                }
            }
            categories.add(item);
        }

        // This entry is recognized later by its text, not by its id, both in the click handler and
        // in getView.
        CategoryItem item = new CategoryItem();
        item.categoryId = 0;
        item.categoryName = (String) context.getText(R.string.kategoriekle);
        item.checked = false;
        categories.add(item);

        // A new adapter over the new list each time; the checkbox listeners in getView flip flags
        // in the categories field, which is this same list until the next reload.
        categoryAdapter = new CategoryAdapter(context, R.layout.isaret_kategori_satir, categories);
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();

    }

    /**
     * Swaps each single quote for % and each double quote for &, leaving other characters as they
     * are; for example a'b"c becomes a%b&c. A null argument throws NullPointerException.
     */
    private String escapeQuotes(String noteTitle) {
        noteTitle = noteTitle.replace("'","%");
        noteTitle = noteTitle.replace("\"","&");
        return noteTitle;
    }

    /**
     * Shows the dialog for a new note over selectedText; book, operation and ranges are captured
     * by the save listener. A selection containing # shows a long toast and returns without
     * building the dialog.
     */
    public void showNewNoteDialog(BookRecord book, Integer index, String operation, String selectedText, ReadPageView view, PrefsManager preferences, ArrayList<ReadRange> ranges) {
        // opens not ekleme dialogu
        DebugLog.logError("Not ekleniyor","ekleniyor");
        noteTitle=selectedText;
        if(noteTitle.contains("#")){
           Toast.makeText(context, context.getText(R.string.shvarnotyok), Toast.LENGTH_LONG).show();
            return;
        }
        // Escaped before the layout is built, so the title saved later is the escaped form.
        noteTitle=escapeQuotes(noteTitle);
        // The second argument is used only when the key is absent; since the confirm listeners
        // write this key, the last confirmed color becomes the starting color of the next note.
        noteColor = preferences.preferences.getInt("notrengi", -26317);
        LayoutInflater input = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dl = input.inflate(R.layout.notyaz, null);
        final EditText et = (EditText) dl.findViewById(R.id.etNotGirilen);
        et.setBackgroundColor(noteColor);
        et.setGravity(Gravity.TOP);

        Button ibNotSil=(Button) dl.findViewById(R.id.ibNotSil);
        ibNotSil.setText(context.getText(R.string.iptal));
        // In this path the cancel button is relabeled but hidden, so the buttons left are save,
        // color and category.
        ibNotSil.setVisibility(View.GONE);
        Button ibNotKaydet=(Button) dl.findViewById(R.id.ibNotKaydet);
        Button ibRenkSec=(Button) dl.findViewById(R.id.ibNotRenk);
        Button ibKategoriSec=(Button) dl.findViewById(R.id.ibNotKategori);

        // Fresh and empty for each new note, before the category button listener can run
        // reloadCategories.
        selectedCategoryIds = new ArrayList<Integer>();

        // Each press builds a new list view and adapter, so the rows reflect the stored categories
        // and selectedCategoryIds at that moment.
        ibKategoriSec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Create list with categories in them.
                categoryList = new android.widget.ListView(context);
                // categoryList was just assigned, which reloadCategories needs for setAdapter.
                reloadCategories();
                categoryList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        // The add-category entry is matched by its text, so any row whose name
                        // equals that text also opens the add dialog.
                        if (((CategoryItem) categoryAdapter.getItem(position)).categoryName.equals(context.getText(R.string.kategoriekle))) {
                            showAddCategoryDialog();
                        }
                        // The tag is the CategoryViewHolder that getView attaches to each row
                        // view.
                        if (view.getTag() != null) {
                            Object tag = view.getTag();
                            if (tag instanceof CategoryViewHolder) {
                                CategoryViewHolder holder = (CategoryViewHolder) tag;
                                boolean checkNewState = !holder.checkBox.isChecked();
                                holder.checkBox.setChecked(checkNewState);
                            }
                        }
                    }
                    // Asks for a category name in a second dialog; on OK with a non-empty name it
                    // saves the category and rebuilds the open list.
                    private void showAddCategoryDialog(){
                        LayoutInflater categorySettingsLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View categorySettingsLayout = categorySettingsLayoutInflater.inflate(R.layout.isaret_kategoriekle_dialog, null);
                        AlertDialog addCategoryDialog = new AlertDialog.Builder(context).create();
                        addCategoryDialog.setTitle(context.getString(R.string.kategoriekle));
                        final EditText categoryNameInput = (EditText) categorySettingsLayout.findViewById(R.id.tag_name);
                        categoryNameInput.setGravity(Gravity.TOP);
                        addCategoryDialog.setView(categorySettingsLayout);
                        addCategoryDialog.setButton(context.getString(R.string.tamam), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String categoryName = categoryNameInput.getText().toString();
                                if (!categoryName.equals("")) {
                                    // Commit the current checks first: saveCategory rebuilds
                                    // categories from selectedCategoryIds, so checks made since
                                    // the last OK would otherwise be dropped. The new category
                                    // starts unchecked, since its id is not yet in the list.
                                    selectedCategoryIds.clear();
                                    DebugLog.logDebug("katsay\ufffds\ufffd","" +categories.size());
                                    for (int i=0; i< categories.size(); i++) {
                                        if (categories.get(i).checked) {
                                            selectedCategoryIds.add(categories.get(i).categoryId);
                                        }
                                    }
                                    saveCategory(categoryName);
                                }
                                // An empty name only closes the dialog.
                                dialog.dismiss();
                            }
                        });
                        addCategoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        addCategoryDialog.getWindow().setGravity(Gravity.TOP);
                        addCategoryDialog.show();
                    }
                });
                builder.setView(categoryList);
                // OK copies the checked flags into selectedCategoryIds in list order; for row 1
                // checked, row 2 unchecked and the entry 0, the result is [1]. The entry is never
                // added, since its flag starts false and getView hides its checkbox.
                builder.setPositiveButton(context.getResources().getString(R.string.tamam), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // save current state
                        selectedCategoryIds.clear();
                        DebugLog.logDebug("katsay\ufffds\ufffd","" +categories.size());
                        for (int i=0; i< categories.size(); i++) {
                            if (categories.get(i).checked) {
                                selectedCategoryIds.add(categories.get(i).categoryId);
                            }
                        }
                    }
                });
                // Cancel leaves selectedCategoryIds as it was; flags changed in categories are
                // discarded when the next open rebuilds them from it.
                builder.setNegativeButton(context.getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // iptal butonu
        ibNotSil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // renk butonu
        ibRenkSec.setOnClickListener(new ColorPickClickListener(this, et, preferences));

        // yeni not kaydet butonu
        ibNotKaydet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty text saves nothing and leaves the dialog open.
                if (et.getText().length() > 0)
                {
                    // The date is stored as text in day.month.year form, from the device's current
                    // time in the default zone.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy");
                    Calendar cal=Calendar.getInstance();
                    String tarih=sdf.format(cal.getTime());
                    NotRecord nr=new NotRecord();
                    nr.setXmladi(book.getXmladi());
                    nr.setFile1(book.getFile1());
                    // Stored as the book name and the operation joined by a slash.
                    nr.setFihristmetin(book.getName()+"/"+operation);
                    nr.setTarih(tarih);
                    nr.setYazilannot(et.getText().toString());
                    nr.setBaslik(noteTitle);
                    nr.setRenk(noteColor);
                    // The ranges are stored serialized in coklush; the edit path later finds this
                    // record by searching that text for its first range.
                    nr.setCoklush(ReadRange.serialize(ranges));
                    // Saving comes first because the id read below is assigned by it, and the
                    // category links need that id.
                    nr.save();
                    // Posted sticky, so a subscriber registered later still receives the latest
                    // one.
                    EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.notolustur));
                    noteId= nr.getId().intValue();
                    saveCategoryLinks(noteId, selectedCategoryIds);
                    // Refreshes the page captured at construction with the given theme settings
                    // before closing.
                    presenter.onRefreshRequest( new ThemeSettings(ThemeSettings.DecorationMode.DEKORUKAPAT_RENGIKORU));
                    dismiss();

                }


            }
        });
        // The layout fills the dialog with no spacing; the keyboard is forced open and the window
        // placed at the top before showing.
        this.setView(dl,0,0,0,0);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.getWindow().setGravity(Gravity.TOP);
        show();
    }

    // links the note to the selected categories
    private void saveCategoryLinks(int noteId, ArrayList<Integer> selectedCategoryIds) {
        // One NotDataRecord per id, each saved on its own; an empty list writes nothing and a
        // repeated id writes a repeated link.
        for (int i=0; i<selectedCategoryIds.size(); i++) {
            int tid = selectedCategoryIds.get(i);
            NotDataRecord ntr = new NotDataRecord(tid, noteId);
            ntr.save();
        }

    }

    /**
     * Shows the dialog for the note whose coklush holds the first of the ranges. Delete removes
     * the note and its links; save updates text, color and links. operation becomes the escaped
     * title, which this path does not write back.
     */
    public void showEditNoteDialog(ReaderFragment fragment, Integer index, String operation, ReadPageView view, PrefsManager preferences, ArrayList<ReadRange> ranges) {
        // Starts from the notrengi preference like a new note, not from the record's stored color.
        noteColor = preferences.preferences.getInt("notrengi", -26317);
        noteTitle=operation;
        noteTitle=escapeQuotes(noteTitle);
        noteText="";
        String notinmetni= "";
        selectedCategoryIds = new ArrayList<Integer>();

        // Only the first range is used; an empty list throws IndexOutOfBoundsException here.
        ReadRange sh= ranges.get(0);
        // Matches any record whose coklush contains |start,end, so for a range 120 to 180 the
        // pattern is %|120,180,%.
        List<NotRecord> nrl=new Select().from(NotRecord.class).where("coklush LIKE '%|"+sh.start+","+sh.end+",%'").execute();
        // When several records match, the last one read sets the fields; when none match they keep
        // the values set above and noteRecordId keeps its earlier value.
        for (NotRecord nr : nrl) {
            noteRecordId= nr.getId().intValue();
            noteText = nr.getCoklush();
            notinmetni= nr.getYazilannot();
        }
        // load categories
        List<NotDataRecord> selectedCategories = new Select().from(NotDataRecord.class).where("nid = ?", noteRecordId).execute();
        for (NotDataRecord ntr : selectedCategories) {
            selectedCategoryIds.add(ntr.getTid());
        }

        LayoutInflater input = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dl = input.inflate(R.layout.notyaz, null);
        final EditText et = (EditText) dl.findViewById(R.id.etNotGirilen);
        et.setGravity(Gravity.TOP);
        et.setBackgroundColor(noteColor);
        et.setText(notinmetni);

        Button ibNotSil=(Button) dl.findViewById(R.id.ibNotSil);
        // Here the button is visible and labeled for deleting the note.
        ibNotSil.setText(context.getText(R.string.sil));
        Button ibNotKaydet=(Button) dl.findViewById(R.id.ibNotKaydet);
        Button ibRenkSec=(Button) dl.findViewById(R.id.ibNotRenk);
        Button ibKategoriSec=(Button) dl.findViewById(R.id.ibNotKategori);


        // Same picker flow as the new-note dialog, starting from the categories loaded from the
        // note's links.
        ibKategoriSec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                categoryList = new android.widget.ListView(context);
                reloadCategories();
                categoryList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        if (((CategoryItem) categoryAdapter.getItem(position)).categoryName.equals(context.getText(R.string.kategoriekle))) {
                            showAddCategoryDialog();
                        }
                        if (view.getTag() != null) {
                            Object tag = view.getTag();
                            if (tag instanceof CategoryViewHolder) {
                                CategoryViewHolder holder = (CategoryViewHolder) tag;
                                boolean checkNewState = !holder.checkBox.isChecked();
                                holder.checkBox.setChecked(checkNewState);
                            }
                        }
                    }
                    private void showAddCategoryDialog(){
                        LayoutInflater categorySettingsLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View categorySettingsLayout = categorySettingsLayoutInflater.inflate(R.layout.isaret_kategoriekle_dialog, null);
                        AlertDialog addCategoryDialog = new AlertDialog.Builder(context).create();
                        addCategoryDialog.setTitle(context.getString(R.string.kategoriekle));
                        final EditText categoryNameInput = (EditText) categorySettingsLayout.findViewById(R.id.tag_name);
                        categoryNameInput.setGravity(Gravity.TOP);
                        addCategoryDialog.setView(categorySettingsLayout);
                        addCategoryDialog.setButton(context.getString(R.string.tamam), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String categoryName = categoryNameInput.getText().toString();
                                if (!categoryName.equals("")) {
                                    // Commit checks before saveCategory rebuilds the rows, as in
                                    // the new-note picker.
                                    selectedCategoryIds.clear();
                                    DebugLog.logDebug("katsay\ufffds\ufffd","" +categories.size());
                                    for (int i=0; i< categories.size(); i++) {
                                        if (categories.get(i).checked) {
                                            selectedCategoryIds.add(categories.get(i).categoryId);
                                        }
                                    }
                                    saveCategory(categoryName);
                                }
                                dialog.dismiss();
                            }
                        });
                        addCategoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        addCategoryDialog.getWindow().setGravity(Gravity.TOP);
                        addCategoryDialog.show();
                    }
                });
                builder.setView(categoryList);
                builder.setPositiveButton(context.getResources().getString(R.string.tamam), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Commit checked rows; nothing reaches the database until the note is
                        // saved.
                        selectedCategoryIds.clear();
                        DebugLog.logDebug("katsay\ufffds\ufffd","" +categories.size());
                        for (int i=0; i< categories.size(); i++) {
                            if (categories.get(i).checked) {
                                selectedCategoryIds.add(categories.get(i).categoryId);
                            }
                        }
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        ibNotSil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onClickView) {
                // Links are removed before the note; any failure is swallowed, and the refresh and
                // dismiss below still run.
                try {
                    // not ve etiketleri siliyoruz
                    new Delete().from(NotDataRecord.class).where("nid = ?", noteRecordId).execute();
                    // Loads the record by the id found when the dialog opened.
                    NotRecord nt=Model.load(NotRecord.class, noteRecordId);
                    nt.delete();
                } catch (Exception e) {

                }
                // ekrani yenile
                fragment.onRefreshRequest( new ThemeSettings(ThemeSettings.DecorationMode.DEKORUKAPAT_RENGIKORU));
                dismiss();
            }
        });

         // renk butonu
        ibRenkSec.setOnClickListener(new ExistingNoteColorClickListener(this, et, preferences));

        // edit note saving
        ibNotKaydet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Empty text saves nothing and keeps the dialog open.
                    if (et.getText().length() > 0)
                    {
                        // Only text and color change; title, date and ranges stay as stored.
                        NotRecord record=Model.load(NotRecord.class, noteRecordId);
                        record.setYazilannot(et.getText().toString());
                        record.setRenk(noteColor);
                        record.save();
                        // Links are rewritten from the picker's last committed selection, or from
                        // the loaded links if the picker was not used.
                        replaceCategoryLinks(noteRecordId, selectedCategoryIds);
                        fragment.onRefreshRequest( new ThemeSettings(ThemeSettings.DecorationMode.DEKORUKAPAT_RENGIKORU));
                        dismiss();
                    }
                } catch (Exception e) {
                    // On failure the trace is printed and the dialog stays open, since dismiss is
                    // not reached.
                    e.printStackTrace();
                }

            }
        });
        // Unlike the new-note path, the keyboard mode and top gravity are not set here.
        this.setView(dl,0,0,0,0);
        show();
        DebugLog.logError("Not d\u00fczenleniyor","d\u00fczenleniyor");
    }

    // replaces category links
    private void replaceCategoryLinks(int noteId, ArrayList<Integer> selectedCategoryIds) {
        // notun eski etiket baglarini siliyoruz
        new Delete().from(NotDataRecord.class).where("nid = ?", noteId).execute();
        // The old links are deleted above, outside the transaction; the inserts run inside it and
        // are kept only when every save succeeds, since setTransactionSuccessful is skipped on an
        // exception and endTransaction always runs.
        ActiveAndroid.beginTransaction();
        try {
            for (int i=0; i< selectedCategoryIds.size(); i++) {
                NotDataRecord ntr = new NotDataRecord();
                ntr.setTid(selectedCategoryIds.get(i));
                ntr.setNid(noteId);
                ntr.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Views of one category row, kept as the row's tag so a recycled row skips the lookups; the
     * item click handler reads the checkbox through it.
     */
    class CategoryViewHolder {
        CheckBox checkBox;
        TextView nameView;
        android.widget.ImageView imageView;
    }

    /**
     * One row of the category list; checked is a Boolean that reloadCategories always sets, so the
     * toggle in getView never unboxes null.
     */
    class CategoryItem {
        Integer categoryId;
        String categoryName;
        Boolean checked;
    }

    /**
     * Binds categories to rows of the isaret_kategori_satir layout; items is the list given at
     * construction, the same one held in categories.
     */
    class CategoryAdapter extends android.widget.ArrayAdapter<CategoryItem> {
        Context ctx;
        ArrayList<CategoryItem> items;

        CategoryAdapter(Context context, int textViewResourceId, ArrayList<CategoryItem> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.ctx = context;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            CategoryViewHolder mViewHolder;
            // Inflate and cache the views only when there is no recycled row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.isaret_kategori_satir, parent, false);
                mViewHolder = new CategoryViewHolder();
                mViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.tag_checkbox);
                mViewHolder.nameView = (TextView) convertView.findViewById(R.id.tag_name);
                mViewHolder.imageView = (android.widget.ImageView) convertView.findViewById(R.id.tag_add_image);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (CategoryViewHolder) convertView.getTag();
            }

            String categoryName = items.get(position).categoryName;
            mViewHolder.nameView.setText(categoryName.toString());
            // Reset first, because a recycled view still shows the state of the row it was bound
            // to before.
            mViewHolder.checkBox.setChecked(false);

            // The add-category entry shows its image instead of a checkbox and gets no row click
            // handler.
            if (categoryName.equals(context.getText(R.string.kategoriekle))) {
                mViewHolder.checkBox.setVisibility(View.GONE);
                mViewHolder.imageView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            } else {
                mViewHolder.imageView.setVisibility(View.GONE);
                mViewHolder.checkBox.setVisibility(View.VISIBLE);

                // The checkbox reflects the model flag before its listener is attached.
                mViewHolder.checkBox.setChecked(items.get(position).checked);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                });
                // A new listener on each bind, so position always matches the row now shown; a tap
                // flips the flag for that position in categories.
                mViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        categories.get(position).checked = !categories.get(position).checked;
                    }
                });
            }

            return convertView;
        }
    }

}
