/*
 * Shows two panels switched by radio buttons: eight lists of node_tekrar rows whose tarih lies
 * exactly 0, 1, 3, 7, 30, 90, 210 or 450 days before today, and a category editor built from a
 * spinner and add, rename and delete buttons. onActivityCreated must set context and the column
 * mapping arrays before the list radio's click runs loadReminders. Tapping a row opens a dialog
 * whose text opens the reading activity. A long press deletes the row or passes it to NodeStore,
 * and then every list is reloaded. The edit and save listeners share the dialog through
 * editDialog.
 */
package review;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.AppUtils;
import actions.IntentActions;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.activeandroid.util.SQLiteUtils;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.TekrarRecord;
import org.galmera.risale_inur.data.local.dao.kategori.TekrarKategorisiRecord;
import org.galmera.risale_inur.extension.alarm.AlarmScheduler;
import store.NodeStore;

/*
 * Tekrar Hatırlatma sayfası
 */
public class ReviewFragment extends Fragment {

	SimpleAdapter listAdapter;
	/**
	 * Scratch fields that loadReminders overwrites on each pass; afterwards they hold only the
	 * last query and the last row read.
	 */
	String currentQuery, recordId, recordDate, recordKind;
	java.util.List<HashMap<String, String>> rows;
	Button newButton, editButton, deleteButton;
	Spinner categorySpinner;
	EditText categoryNameInput;
	Dialog editDialog;
	Context context;
	long selectedCategoryId;
	RadioButton listRadio, categoriesRadio;
	LinearLayout categoriesLayout;
	NestedScrollView reminderScroll;
	ArrayAdapter<String> categoryAdapter = null;
	/**
	 * queries has one slot per list, and its index order must match the switch in loadReminders;
	 * fromRemainder and toRemainder are filled in onActivityCreated.
	 */
	String[] fromRemainder, queries = new String[8];
	int[] toRemainder;
	HashMap cache = new HashMap();
	/**
	 * currentList points at whichever list loadReminders is filling at that moment.
	 */
	ListView currentList, listToday,list1Day, list3Days, list7Days, list30Days, list90Days, list210Days, list450Days;

	/**
	 * bindViews must run first, or every field here is null and the first setter throws
	 * NullPointerException.
	 */
	private void bindListeners() {
		listToday.setOnItemClickListener(mesajAc);
		list1Day.setOnItemClickListener(mesajAc);
		list3Days.setOnItemClickListener(mesajAc);
		list7Days.setOnItemClickListener(mesajAc);
		list30Days.setOnItemClickListener(mesajAc);
		list90Days.setOnItemClickListener(mesajAc);
		list210Days.setOnItemClickListener(mesajAc);
		list450Days.setOnItemClickListener(mesajAc);
		// The list panel re-queries the database on each click, so the lists show changes made
		// since the last load.
		listRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadReminders();
				categoriesLayout.setVisibility(View.GONE);
				reminderScroll.setVisibility(View.VISIBLE);
			}
		});
		// The category panel only changes visibility; its spinner was already filled by
		// bindButtons.
		categoriesRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				categoriesLayout.setVisibility(View.VISIBLE);
				reminderScroll.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * All eight lists share this listener. Each item is the HashMap built in loadReminders, so
	 * "kolonId" holds the record id as a string.
	 */
	AdapterView.OnItemClickListener mesajAc = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(android.widget.AdapterView<?> arg0, View view, int pos, long arg3) {
			HashMap itemData = (HashMap) arg0.getItemAtPosition(pos);
			// Identifier of the item
			int TekId = Integer.parseInt((String) itemData.get("kolonId"));

			AlertDialog.Builder ad = new AlertDialog.Builder(context);
			// Prepare the view
			LayoutInflater factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View alertDialogView = factory.inflate(R.layout.tekrarpenceresi,
					null);
			// Setup the alertdialogs view elements
			ad.setIcon(R.drawable.ic_beyin_sari);
			ad.setTitle(getText(R.string.tekedilmeli));
			ad.setView(alertDialogView);

			final TextView TV = (TextView) alertDialogView
					.findViewById(R.id.TextView01);
			// Loads the row again by id, so the dialog shows the stored message rather than
			// anything cached in the list.
			final TekrarRecord tekrar = Model.load(TekrarRecord.class, TekId);
			TV.setText(tekrar.getMesaj());
			// The book row is looked up from the record's file1 value once, when the dialog opens,
			// so its nid is ready when the text is tapped.
			final BookRecord node = BookRecord.file1leSatiriVer(tekrar.getFile1());
			// Tapping the message starts the reading activity class supplied by AppUtils, passing
			// the record's sh and start values and the book's nid as extras.
			TV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intentTekrar = new Intent(context,
							AppUtils.getInstance().getReadBookActivityClass());
					intentTekrar.putExtra("extra_fihristziplash", tekrar.getSh());
					intentTekrar.putExtra("extra_ziplatoplama", tekrar.getStart());
					intentTekrar.putExtra("booknid", node.getNid());
					startActivity(intentTekrar);
				}
			});

			// The handler is empty because an AlertDialog button closes the dialog on its own.
			ad.setPositiveButton(context.getResources().getString(R.string.tamam),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {

						}
					});
			ad.show();
		}
	};

	/**
	 * Builds a new adapter from every category row on each call. The add, rename and delete
	 * actions all call it so the spinner follows the table. With no rows the spinner is empty and
	 * getSelectedItem returns null.
	 */
	private void loadCategories() {
		ArrayAdapter<String> arrayAdapterCats = new ArrayAdapter(context, R.layout.spinnersatir);
		List<TekrarKategorisiRecord> tkr = new Select().all().from(TekrarKategorisiRecord.class).execute();
		for (TekrarKategorisiRecord trr : tkr) {
			arrayAdapterCats.add(trr.getIsim());
		}
		categorySpinner.setAdapter(arrayAdapterCats);
	}

	/**
	 * Views are looked up through the activity. The ids must therefore be present in the
	 * activity's hierarchy, which includes the layout from onCreateView once it is attached.
	 */
	private void bindViews() {
		listRadio = (RadioButton)requireActivity().findViewById(R.id.bTekrarlanacaklar);
		categoriesRadio = (RadioButton)requireActivity().findViewById(R.id.bKategoriler);
		categoriesLayout = (LinearLayout)requireActivity().findViewById(R.id.llKategoriler);
		reminderScroll = (NestedScrollView)requireActivity().findViewById(R.id.svTekrarlanacaklar);
		listToday = (ListView)requireActivity().findViewById(R.id.lvTarih0);
		list1Day = (ListView)requireActivity().findViewById(R.id.lvTarih1);
		list3Days = (ListView)requireActivity().findViewById(R.id.lvTarih3);
		list7Days = (ListView)requireActivity().findViewById(R.id.lvTarih7);
		list30Days = (ListView)requireActivity().findViewById(R.id.lvTarih30);
		list90Days = (ListView)requireActivity().findViewById(R.id.lvTarih90);
		list210Days = (ListView)requireActivity().findViewById(R.id.lvTarih210);
		list450Days = (ListView)requireActivity().findViewById(R.id.lvTarih450);
	}

	/**
	 * SQLite's date('now', '-N days') yields a 'YYYY-MM-DD' string for N days before the current
	 * UTC date. Each query therefore matches only rows whose tarih equals that exact string; for
	 * example, queries[3] picks rows dated seven days back.
	 */
	private void loadReminders() {

		queries[0] = "SELECT * FROM node_tekrar WHERE tarih = date('now', '-0 days')";
		queries[1] = "SELECT * FROM node_tekrar WHERE tarih = date('now', '-1 days')";
		queries[2] = "SELECT * FROM node_tekrar WHERE tarih = date('now', '-3 days')";
		queries[3] = "SELECT * FROM node_tekrar WHERE tarih = date('now', '-7 days')";
		queries[4] = "SELECT * FROM node_tekrar WHERE tarih = date('now', '-30 days')";
		queries[5] = "SELECT * FROM node_tekrar WHERE tarih = date('now', '-90 days')";
		queries[6] = "SELECT * FROM node_tekrar WHERE tarih = date('now', '-210 days')";
		queries[7] = "SELECT * FROM node_tekrar WHERE tarih = date('now', '-450 days')";

		for (int i = 0; i < queries.length; i++) {

			// Maps query index i to the list for the same offset: index 2 uses '-3 days', so it
			// fills lvTarih3.
			switch (i) {
				case 0:
					currentList = (ListView) requireActivity().findViewById(R.id.lvTarih0);
					break;
				case 1:
					currentList = (ListView) requireActivity().findViewById(R.id.lvTarih1);
					break;
				case 2:
					currentList = (ListView) requireActivity().findViewById(R.id.lvTarih3);
					break;
				case 3:
					currentList = (ListView) requireActivity().findViewById(R.id.lvTarih7);
					break;
				case 4:
					currentList = (ListView) requireActivity().findViewById(R.id.lvTarih30);
					break;
				case 5:
					currentList = (ListView) requireActivity().findViewById(R.id.lvTarih90);
					break;
				case 6:
					currentList = (ListView) requireActivity().findViewById(R.id.lvTarih210);
					break;
				case 7:
					currentList = (ListView) requireActivity().findViewById(R.id.lvTarih450);
					break;
				default:
					break;
			}
			currentQuery = queries[i];
			rows = null;
			// Each pass gets a fresh list so each adapter owns its own rows; reusing one list
			// would make all eight views share the same data.
			rows = new ArrayList<>();
			List<TekrarRecord> cursor = SQLiteUtils.rawQuery(TekrarRecord.class, currentQuery, new String[0]);

			for (TekrarRecord tekrarRecord : cursor) {
				recordId = String.valueOf(tekrarRecord.getid());
				recordDate = tekrarRecord.getTarih();
				recordKind = tekrarRecord.getKategori();

				// prepare the item data into a name/value pair
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("kolonId", recordId);
				item.put("kolonTarih", recordDate);
				item.put("kolonTur", recordKind);
				// finally add this item to our data set
				rows.add(item);
			}

			listAdapter = null;
			listAdapter = new SimpleAdapter(context, rows,
					R.layout.tekrar_satirlar, fromRemainder, toRemainder);
			currentList.setAdapter(listAdapter);

			// Registration is what makes a long press on a row call onCreateContextMenu.
			registerForContextMenu(currentList);
		}
	}

	/**
	 * Fills the spinner before wiring the buttons, so the edit and delete actions see the current
	 * categories.
	 */
	protected void bindButtons() {
		newButton = (Button) requireActivity().findViewById(R.id.btnYeniKaydet);
		editButton = (Button) requireActivity().findViewById(R.id.btnDuzenle);
		deleteButton = (Button) requireActivity().findViewById(R.id.btnSil);
		categorySpinner = (Spinner) requireActivity().findViewById(R.id.spTumKategoriler);
		categoryNameInput = (EditText) requireActivity().findViewById(R.id.etYeniKatAdi);

		loadCategories();

		newButton.setOnClickListener(addCategoryListener);
		deleteButton.setOnClickListener(deleteCategoryListener);
		editButton.setOnClickListener(editCategoryListener);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context is stored first because the adapters, dialogs and toasts created later all use
		// it.
		context = requireActivity();

		fromRemainder = new String[] { "kolonId", "kolonTarih", "kolonTur" };
		toRemainder = new int[] { R.id.tvId, R.id.tvTarih, R.id.tvTur };
		bindViews();
		bindListeners();
		// Running the radio's click loads all reminder lists and shows the scroll view. It depends
		// on bindListeners having attached the handler and on the mapping arrays set above.
		listRadio.performClick();
		bindButtons();
	}

	/**
	 * Empty input is ignored. Otherwise a new category row is saved, its id is kept in
	 * selectedCategoryId, the input is cleared and the spinner is rebuilt.
	 */
	View.OnClickListener addCategoryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String categoryName= categoryNameInput.getText().toString();
			if (categoryName.length() > 0) {
				ContentValues values = new ContentValues();
				values.put("kategori", categoryName);
				TekrarKategorisiRecord kategori = new TekrarKategorisiRecord();
				kategori.setIsim(categoryName);
				kategori.save();
				selectedCategoryId = kategori.getid();
				Toast.makeText(context, categoryName + " " + getText(R.string.ikateklendi),
						Toast.LENGTH_SHORT).show();
				categoryNameInput.setText("");
				loadCategories();
			}
		}
	};

	/**
	 * Deletes every row whose kategori equals the selected name, so duplicate names go together.
	 * With an empty spinner, getSelectedItem is null: the resulting exception is caught and
	 * printed, and no toast is shown.
	 */
	View.OnClickListener deleteCategoryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				String categoryName = categorySpinner.getSelectedItem().toString();
				new Delete().from(TekrarKategorisiRecord.class).where("kategori = ?", categoryName).execute();
				Toast.makeText(context, categoryName + " " + getText(R.string.ikatsilindi), Toast.LENGTH_LONG).show();
				loadCategories();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The dialog is kept in editDialog so saveCategoryListener and cancelEditListener can read its
	 * field and dismiss it.
	 */
	View.OnClickListener editCategoryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			editDialog = new Dialog(context);
			editDialog.setContentView(R.layout.tekrar_kategoriduzenle);
			editDialog.setCancelable(true);
			editDialog.setTitle(getText(R.string.katyeniad));
			editDialog.show();

			// saveCategoryListener reads the new name from the dialog's field.
			EditText dialogNameInput = (EditText) editDialog
					.findViewById(R.id.etKatDuzenleYeniAd);
			// With no selected category, the exception is swallowed and the field stays empty.
			try {
				dialogNameInput.setText(categorySpinner.getSelectedItem()
						.toString());
			} catch (Exception ex) {
			}
			Button saveChangesButton = editDialog.findViewById(R.id.btnKDuzKaydet);
			Button discardChangesButton = editDialog.findViewById(R.id.btnKatDuzVazgec);
			// Setup the action button listeners
			saveChangesButton.setOnClickListener(saveCategoryListener);
			discardChangesButton.setOnClickListener(cancelEditListener);

		}
	};

	/**
	 * Renames the first row whose kategori matches the spinner's current selection. With no
	 * selection the dialog simply closes. An empty new name leaves the dialog open and changes
	 * nothing.
	 */
	View.OnClickListener saveCategoryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String categoryNameNew = ((EditText) editDialog
					.findViewById(R.id.etKatDuzenleYeniAd)).getText().toString();
			if (categorySpinner == null)
				categorySpinner = (Spinner) requireActivity().findViewById(R.id.spTumKategoriler);
			Object selectedItem = categorySpinner.getSelectedItem();
			if (selectedItem == null) {
				editDialog.dismiss();
				return;
			}
			String categoryName = selectedItem.toString();

			if (categoryNameNew.length() > 0) {

				String query = "SELECT * FROM kategoriler_tekrar WHERE kategori = ?";
				TekrarKategorisiRecord node = (TekrarKategorisiRecord) SQLiteUtils.rawQuerySingle(TekrarKategorisiRecord.class, query, new String[] {
						categoryName });
				node.setIsim(categoryNameNew);
				node.save();

				Toast.makeText(context, categoryName + "->" + categoryNameNew + " " + getText(R.string.olarakdegisti),
						Toast.LENGTH_LONG).show();
				loadCategories();
				editDialog.dismiss();
			}
		}
	};

	View.OnClickListener cancelEditListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			editDialog.dismiss();
		}
	};

	/**
	 * The layout is not attached here (false) because the fragment manager adds the returned view
	 * to the container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tekrar, container, false);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row's parent is the list it belongs to, so one handler serves all eight lists.
		ListView list = (ListView) info.targetView.getParent();
		int position = info.position;
		HashMap itemData = (HashMap) list.getItemAtPosition(position);

		int kolonId = Integer.parseInt((String) itemData.get("kolonId"));
		String kolonTarTemp = (String) itemData.get("kolonTarih");
		// Removing the dashes turns a 'YYYY-MM-DD' date into the integer YYYYMMDD, the form passed
		// to cancelRepeat.
		int kolonTarih = Integer.parseInt((kolonTarTemp.replace("-", "")));

		// Item ids are the indexes given in onCreateContextMenu, so cases 0 and 1 are the first
		// two strings of R.array.islem. Every choice ends by reloading all lists.
		switch (item.getItemId()) {
			case 0:
				Model.delete(TekrarRecord.class, kolonId);
				// After the row is deleted, the broadcast tells receivers of REPEATS_CHANGED, and
				// the alarm for that date is cancelled.
				requireActivity().sendBroadcast(new Intent(IntentActions.REPEATS_CHANGED));
				AlarmScheduler.AlarmTypes.RepeatAlarm.cancelRepeat(getContext(), kolonTarih);
				break;
			case 1:
				new NodeStore(context).processRepeat(kolonId);
				break;
		}
		loadReminders();
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The list is found by the long-pressed view's id, and the menu gets one item per string
		// in R.array.islem; each item's id and order equal its index.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ListView list = (ListView) requireActivity().findViewById(view.getId());
		HashMap itemData = (HashMap) list.getItemAtPosition(info.position);
		String kolonId = (String) itemData.get("kolonId");
		String[] menuItems = getResources().getStringArray(R.array.islem);
		for (int i = 0; i < menuItems.length; i++) {
			menu.add(0x00, i, i, menuItems[i]);
		}
	}
}
