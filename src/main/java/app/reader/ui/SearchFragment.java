/*
 * Runs the search screen: a floating search field, a result list, a left drawer listing found
 * books grouped under shelf headers, and a right drawer holding search options that are written to
 * preferences as soon as they change. A query passes through onSearch, which needs at least one
 * searchable shelf and two characters, then runSearch hands it to the shared SearchHelper
 * singleton. EventBus events arriving on the main thread call handleSearchResults, which fills the
 * left drawer, and refreshResults, which fills the result list. Picking a drawer book goes through
 * openSearchResult and selectBook into loadFoundBook, and tapping a result opens the reader
 * through openBook. EventBus is registered in onStart and unregistered in onStop, and
 * onViewCreated must build the views before the drawers, because the drawers use the panel and
 * search view created there.
 */
package app.reader.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import search.SearchHelper;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.extension.ara.SearchFoundAdapter;
import org.galmera.risale_inur.extension.ara.SearchSelectBookAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.holder.BadgeStyle;

import com.afollestad.materialdialogs.MaterialDialog;

import app.analytics.DebugLog;

import app.core.AppUtils;
import app.core.LanguageManager;
import app.core.PrefsManager;

import app.events.ServiceEvent;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import app.messages.DialogHelper;
import habit.search.settings.Match;
import habit.search.settings.SearchHit;
import habit.search.settings.SearchRequest;
import popup.DroppyMenuItem;
import popup.DroppyMenuPopup;
import search2.SearchController;
import ui.cookie.CookieBar;
import content.ContentItem;

public class SearchFragment extends Fragment implements SearchController.SearchCallback {
 
/**
 * Shared preferences wrapper: values are read through preferences.preferences and written through
 * editor followed by commit().
 */
PrefsManager preferences = PrefsManager.getInstance();

	/*UI*/
	private FloatingSearchView searchView;
	/**
	 * Shown when a book has no matches or a new book is loading, and hidden once matches arrive.
	 */
	LinearLayout emptyHintLayout;
	/**
	 * Holds the active book's name in upper case after results load, and is cleared while another
	 * book loads.
	 */
	TextView bookTitleView;//sol menuyu acma ve kitap baslik degismekte
 	/**
 	 * Set both by newInstance and in onViewCreated; isFragmentActive and finishActivityDelayed
 	 * check it for null and for a finishing or destroyed state.
 	 */
 	AppCompatActivity activity;
	/**
	 * Adapter of the per-book match list; positions in it line up with
	 * searchEngine.matchedResults.
	 */
	SearchFoundAdapter foundAdapter;
	RecyclerView foundListView;
 	/**
 	 * Inflated with no parent in initSearchViews and then used as the custom view of the right
 	 * drawer, so option views are looked up inside it rather than in the activity.
 	 */
 	ConstraintLayout rightPanelLayout;
	/*UI*/

	/*Kaydırılabilir sol ve sağ taraf*/
 	private Drawer leftDrawer = null;
	/**
	 * End-side drawer appended to leftDrawer's layout; it holds the search options panel.
	 */
	private Drawer rightDrawer = null;
	/**
	 * Header of the left drawer with the search background image and no account selection list.
	 */
	private AccountHeader drawerHeader = null;
	/*Kaydırılabilir sol ve sağ taraf*/

	/*cikili ayar sayfasi*/
 	CheckBox includeAffixesCheck;// Sağdaki arama ayarlarındaki  kutucuklar
	CheckBox diyataCheck;
	CheckBox similarCheck;//benzer gorunenlerde ara
	CheckBox closeSearchCheck;
  	RecyclerView bookListView;
	SearchSelectBookAdapter bookAdapter;
	RadioButton allWordsRadio;//tamamen
	RadioButton anyWordRadio;//herhangi biri
	RadioButton exactPhraseRadio;//tam kelime
	RadioButton sentenceRadio;
	RadioButton paragraphRadio;
	RadioGroup scopeGroup;//tum kelimeler, herhangi biri, aynen yazildigi gibi
	RadioGroup searchAreaGroup;//cumlede ara, paragrafta ara
	Button resetButton;
	Button detailsButton;// DetaylarButton
	Button optionsDoneButton;// tamam
	LinearLayout searchOptionsLayout;//LLsecenekler
	/*cikili ayar sayfasi*/

	private final int speechRequestCode = 100;//Sesli arama kodu

	 /**
	  * Toggled by setSearchEnabled; while false, isFragmentActive returns false and EventBus
	  * callbacks leave the UI untouched.
	  */
	 boolean active=true;//Fragment aktif m

	/**
	 * Shared search singleton holding the book results, the per-book matchedResults, the query and
	 * the active book; taken again in onStart and handleSearchResults.
	 */
	SearchHelper searchEngine;//ara motoru

 	/*Üst menü*/

	SearchController searchController;

	/**
	 * Incremented in loadFilterPrefs once for each shelf whose searchable flag is set.
	 */
	int selectedShelfCount=0;
	/**
	 * While false, selectBook blanks the result list and title before loading another book.
	 */
	boolean keepList = false;//kaydırmalı listeyi koru
	/**
	 * File path of the book last chosen in selectBook; onResume compares it with the engine's
	 * active book to decide whether to reload.
	 */
	private String currentBookFile="";
	/**
	 * Becomes true after the first book selection, and from then on closing the left drawer leaves
	 * the search view's left menu in its open state.
	 */
	boolean drawerPinned=false;
	/**
	 * Set when openBook finishes the activity after launching the reader; cleared again in
	 * onResume.
	 */
	public boolean openingReader = false;
	/**
	 * Time in milliseconds of the last openSearchResult call.
	 */
	long lastOpenTime = 0;

	/**
	 * Long-press handler for left drawer items: shows the item's name in a toast when it is
	 * Nameable, and returns false so the event is not consumed.
	 */
	private boolean onHeaderItemClick(View view, int i, IDrawerItem iDrawerItem) {
		if (iDrawerItem instanceof Nameable) {
			Toast.makeText(getContext(), ((Nameable) iDrawerItem).getName().getText(getContext()), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	// Sağ panel yazıcı listener işlevleri

	/**
	 * Sonuçları yazıcı ekranına gönderir
	 * */
	private boolean printResults(MaterialDialog materialDialog, View view, int mod, CharSequence text) {
		// The result is one rich-editor document: the title is the active book's name and the
		// subtitle shows the query and match count, such as "Aranan : kalb - Adet : 12".
		ContentItem richEditorBuilder = new ContentItem();
		richEditorBuilder.title = searchEngine.getActiveBook().getName();
        richEditorBuilder.subtitle = "<b>Aranan :</b> " + searchEngine.query + " - <b>Adet :</b> " +
				searchEngine.matchedResults.size();

		// One print entry is added per match, in matchedResults order.
		for (SearchRequest hit : searchEngine.matchedResults) {
			SearchHit result = searchEngine.buildResultInfo(hit);

			app.list.ContentItem printItem = new app.list.ContentItem();
			printItem.bookName = searchEngine.getActiveBook().getName();
			printItem.title = result.title;
			printItem.indexText = "";

			// mod is the index picked in the print dialog; 0 prints the whole line that holds the
			// match, any other choice prints the match's own result text, both highlighted and
			// turned into HTML.
			if (mod == 0) {
				String sentence = searchEngine.getLineText(hit.entry.getPosition());
				printItem.note = Html.toHtml(searchEngine.highlight(this.requireContext(), sentence));
			} else {
				printItem.note = Html.toHtml(searchEngine.highlight(this.requireContext(), result.text));
			}

			// Encodes the match start, so a match starting at 420 gives "|420,0,1".
			printItem.chips = "|" + result.startIndex + ",0,1";

			richEditorBuilder.text.add(printItem);
		}
		AppUtils.getInstance().openRichEditor(requireActivity(), richEditorBuilder);
		// Returning true accepts the single-choice selection in the dialog.
		return true;
	}

	/**
	 * which follows the order items were added in showResultMenu: 0 opens the book at this result,
	 * 1 copies the message text, 2 shares it; any other index, such as the cancel item, does
	 * nothing.
	 */
	private void onResultMenuSelected(int i, TextView textView, View view, int which) {
		if (which == 0) {
			openBook(i);
		} else if (which == 1) {
			AppUtils.getInstance().copyToClipboard("", textView.getText().toString());
		} else if (which == 2) {
			AppUtils.getInstance().shareTextInApp(textView.getText().toString());
		}
	}

	private void showResultMenu(int i, TextView textView, View view) {
		DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(requireActivity(), view);
		// Builds a non-cancelable popup anchored to the tapped view; the dismiss callback is empty
		// and each click goes to onResultMenuSelected with the same position and text view.
		droppyBuilder.addMenuItem(new DroppyMenuItem(getString(R.string.kitabiac))).addMenuItem(new DroppyMenuItem(getString(R.string.menu_kopyala))).addMenuItem(new DroppyMenuItem(getString(R.string.paylas))).addSeparator().addMenuItem(new DroppyMenuItem(getString(R.string.vazgec))).setOnDismissCallback(() -> {
		}).setOnClick((itemView, which) -> onResultMenuSelected(i, textView, itemView, which)).setCancelable(false);

		droppyBuilder.build().show();
	}

	/**
	 * Runs after the CookieBar layout is inflated: it lowers the top button row by 12dp, makes the
	 * close button dismiss the bar, and makes the more button open the result menu for this
	 * position using the message text.
	 */
	private void bindPreviewLayout(int position, View view) {
		LinearLayout llustyazilar =  view.findViewById(R.id.llustbutonlar);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llustyazilar.getLayoutParams();
		layoutParams.setMargins(0, AppUtils.getInstance().dpToPx(12.0F), 0, 0);
		llustyazilar.setLayoutParams(layoutParams);

		( (ImageView) view.findViewById(R.id.ibkapat)).setOnClickListener(new CloseClickListener(this));
		TextView tv_message = view.findViewById(R.id.tv_message);
		ImageView imageView = view.findViewById(R.id.ibdahafazla);
		imageView.setOnClickListener(view1 -> showResultMenu(position, tv_message, view1));
	}

	/**
	 * Also runs from a delayed handler, so it checks that the activity still exists and the search
	 * view is bound before focusing.
	 */
	private void focusSearchView() {
		if(activity!=null && !activity.isDestroyed() && searchView !=null) {
			searchView.setSearchFocused(true);
		}
	}

	/**
	 * Needs initSearchViews to have run first, since searchView and rightPanelLayout are used here
	 * and inside the listeners.
	 */
	private void setupDrawers() {
		drawerHeader = new AccountHeaderBuilder()
				.withActivity( requireActivity())
				.withHeaderBackground(R.drawable.ara_header)
				.withSelectionListEnabled(false)
				.build();
		leftDrawer = new DrawerBuilder()
				.withActivity( requireActivity())
				.withAccountHeader(drawerHeader)
				.withSelectedItem(-1L)//selected item
				.withOnDrawerListener(new Drawer.OnDrawerListener() {
					@Override
					public void onDrawerOpened(View view) {
						searchView.setLeftMenuOpen(true);
						// For a named active book, the part of the name before the first "(" is
						// walked one character at a time.
						if(!searchEngine.getActiveBook().getName().isEmpty()) {
							String noktalar = searchEngine.getActiveBook().getName();
							String[] noktalarli = noktalar.split("\\(");

							for (int i = 0; i < noktalarli[0].length(); i++) {
								String ch = noktalarli[0].substring(i, i + 1).replace("-", "");
								ch = ch.toLowerCase();
							}
						}
						// Opening the left drawer always hides the soft keyboard.
						hideKeyboard();
					}

					@Override
					public void onDrawerClosed(View view) {
						if(!drawerPinned){searchView.setLeftMenuOpen(false);}
					}

					@Override
					public void onDrawerSlide(View view, float v) {

					}
				})
				.withOnDrawerItemClickListener((view, i, iDrawerItem) -> onBookItemClick(view, i, iDrawerItem))
				.withOnDrawerItemLongClickListener((view, i, iDrawerItem) -> onHeaderItemClick(view,i,iDrawerItem))
				.withOnDrawerListener(new Drawer.OnDrawerListener() {
					@Override
					public void onDrawerOpened(View view) {
						// Both drawers share one DrawerLayout through append, so the listener
						// tells them apart by comparing the view with each slider.
						if (view == leftDrawer.getSlider()) {
							Log.e("sample", "left opened");
							searchView.setLeftMenuOpen(true);
							hideKeyboard();
						} else if (view == rightDrawer.getSlider()) {
							Log.e("sample", "right opened");
						}
					}

					@Override
					public void onDrawerClosed(View view) {
						if (view == leftDrawer.getSlider()) {
							Log.e("sample", "left closed");
							if(!drawerPinned){searchView.setLeftMenuOpen(false);}
							// Closing the left drawer also drops search focus and closes the
							// search view's menu without animation.
							searchView.clearFocus();
							searchView.closeMenu(false);
						} else if (view == rightDrawer.getSlider()) {
							Log.e("sample", "right closed");
						}
					}

					@Override
					public void onDrawerSlide(View view, float v) {

					}
				})
				.build();
		// The left drawer stays locked closed until handleSearchResults unlocks it once book
		// results exist.
		leftDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


		// The right drawer shows the options panel at the end side below the status bar, has no
		// action bar toggle and is appended to the left drawer's layout instead of creating its
		// own.
		rightDrawer = new DrawerBuilder()
				.withActivity( requireActivity())
				.withCustomView(rightPanelLayout)
				.withActionBarDrawerToggle(false)
				.withDisplayBelowStatusBar(true)
				.withDrawerGravity(Gravity.END)
				.append(leftDrawer);

	}

	/**
	 * @param position sonuç listesindeki sıra
	 */
	private void showWordDetails(int position) {
		// position indexes matchedResults; the bar shows the whole line holding that match, with
		// the query highlighted.
		SearchRequest searchRequest = searchEngine.matchedResults.get(position);
		String sentence = searchEngine.getLineText(searchRequest.entry.getPosition());
		Spanned spanned = searchEngine.highlight(requireContext(), sentence);

		// The detail bar appears at the top and dismisses itself; swipe dismissal is off, and the
		// close and more buttons are wired in bindPreviewLayout.
		CookieBar.build(requireActivity())
				.setLayout(R.layout.mesaj_genis_lugat)
				.setAutoDismiss(true)
				.setActionColor(R.color.default_action_color)
				.setViewInflatedCallback(view -> bindPreviewLayout(position, view))
				.setSwipeToDismiss(false)
				.setMessage(spanned)
				.setBackgroundColor(R.color.white)
				.setMessageColor(R.color.grey_600)
				.setGravity(Gravity.TOP)
				.show();
	}

	/**
	 * Called after each filter change except the close-search box: once
	 * AppUtils.updateSearchButtonDefault runs, the reset button is shown only when
	 * "aranan_btnvarsayilan" is true.
	 */
	private void updateFilterVisibility() {
		AppUtils.getInstance().updateSearchButtonDefault();
		if (preferences.preferences.getBoolean("aranan_btnvarsayilan", false) ) {
			resetButton.setVisibility(View.VISIBLE);
		} else {
			resetButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the reader at one match, where position is a row of the result list.
	 */
	private void openBook( int position) {
		// With no engine or no matches, the search activity is finished.
		if (searchEngine == null || searchEngine.matchedResults.size() == 0) {
			requireActivity().finish();
			return;
		}
		// A position outside the adapter's range is ignored.
		if (position<0 || position >= foundAdapter.getItemCount()) {
			return;
		}
		foundAdapter.updateSelectedPosition(position);
 		BookRecord bookRecord = BookRecord.file1leSatiriVer(searchEngine.getActiveBook().getFile1());
		SearchRequest searchRequest = searchEngine.matchedResults.get(position);
  		SearchHit result = searchEngine.buildResultInfo(searchRequest);
 		// Stores the match's start index as the book's reading position, so the reader opens at
 		// the match.
 		bookRecord.saveCurrentPosition(result.startIndex, 1);
		searchEngine.setPosition(bookRecord.getFile1(),position);
 		Intent intent = new Intent(getContext(), AppUtils.getInstance().getReadBookActivityClass());
		// The reader gets the book's nid and the query under "extra_aranan".
		intent.putExtra("booknid", bookRecord.getNid());
		intent.putExtra("extra_aranan", searchEngine.query);
		startActivity(intent);
		// When the close-search box is unchecked the search activity is finished with a slide-left
		// transition; when checked it stays underneath the reader.
		if (!closeSearchCheck.isChecked()) {
			openingReader=true;
			requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			requireActivity().finish();
		}
	}
	
	/**
	 * Disabling also sets the engine's searchActive to false, but enabling leaves that flag alone;
	 * runSearch sets active before each search.
	 */
	private void setSearchEnabled(boolean enabled) {
		active=enabled;
		if (!enabled) {
			if (searchEngine != null) {
				searchEngine.searchActive = false;
			}
		}
	}

	/**
	 * Nothing happens while the activity is finishing; otherwise the progress indicator stays
	 * until handleSearchResults or refreshResults hides it.
	 */
	private void runSearch(String query) {
		if (!requireActivity().isFinishing()) {
			searchView.showProgress();
			setSearchEnabled(true);
			searchEngine.search(query);
		}
	}

	/**
	 * Copies stored options into the panel, using each key's default when the key is missing:
	 * affix words on, close search off, "aranan_takkeli" on, similar matches on, all-words scope,
	 * sentence area.
	 */
	private void loadFilterPrefs() {
		includeAffixesCheck.setChecked(preferences.preferences.getBoolean("aranan_tinaklargelsin", true));
		closeSearchCheck.setChecked(preferences.preferences.getBoolean("aragridon", false));
		diyataCheck.setChecked(preferences.preferences.getBoolean("aranan_takkeli", true));
		similarCheck.setChecked(preferences.preferences.getBoolean("aranan_benzer", true));
		List<RafRecord> raflar = RafRecord.aramamaSecimiicinRaflariVer();
		for (RafRecord raf : raflar) {
			if (raf.getAranabilsin()) {
				selectedShelfCount++;
			}
		}
		// The shelf list is read from storage again for the adapter.
		bookAdapter.setNewData(RafRecord.aramamaSecimiicinRaflariVer());

		allWordsRadio.setChecked(preferences.preferences.getBoolean("aranan_tamamen2", true));
		exactPhraseRadio.setChecked(preferences.preferences.getBoolean("aranan_tamkelime", false));
		anyWordRadio.setChecked(preferences.preferences.getBoolean("aranan_herhangi2", false));
		// Exactly one of the sentence and paragraph buttons is checked.
		if (preferences.preferences.getBoolean("aranan_iscumle", true)) {
			sentenceRadio.setChecked(true);
		} else {
			paragraphRadio.setChecked(true);
		}
		if (preferences.preferences.getBoolean("aranan_btnvarsayilan", false)) {
			resetButton.setVisibility(View.VISIBLE);
		} else {
			resetButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Each option change is committed to preferences right away; bound after the first
	 * loadFilterPrefs, so the initial setChecked calls write nothing back, while later reloads
	 * from the reset button do fire these listeners.
	 */
	private void bindFilterListeners() {

		scopeGroup.setOnCheckedChangeListener((radioGroup, i1) -> onScopeChanged(radioGroup, i1));
		searchAreaGroup.setOnCheckedChangeListener((radioGroup, i1) -> onSentenceModeChanged(radioGroup, i1));
		includeAffixesCheck.setOnCheckedChangeListener((compoundButton, b) -> onIncludeAffixesChanged(compoundButton, b));
		closeSearchCheck.setOnCheckedChangeListener((compoundButton, b) -> onCloseSearchChanged(compoundButton, b));
		diyataCheck.setOnCheckedChangeListener((compoundButton, b) -> onLooseMatchChanged(compoundButton, b));
		similarCheck.setOnCheckedChangeListener((compoundButton, b) -> onSimilarChanged(compoundButton, b));
		optionsDoneButton.setOnClickListener(view -> onOptionsDone(view));
		resetButton.setOnClickListener(view -> onResetClick(view));
		detailsButton.setOnClickListener(view -> onDetailsClick(view));
	}
	
	/**
	 * Views come from rightPanelLayout, because the panel is inflated apart from the activity
	 * layout.
	 */
	private void initFilterPanel() {

		includeAffixesCheck = rightPanelLayout.findViewById(R.id.cbtirnak); 	//Tırnaklı kelimeleri ara
		closeSearchCheck = rightPanelLayout.findViewById(R.id.cbarakapansin);
		diyataCheck= rightPanelLayout.findViewById(R.id.cbDiyata);
		similarCheck= rightPanelLayout.findViewById(R.id.cbBenzer);   	//Benzer İbareleri Göster
		bookListView= rightPanelLayout.findViewById(R.id.rvkitaplar);   	//Aranabilecek kitaplar listesi
		allWordsRadio= rightPanelLayout.findViewById(R.id.rbTumKelimeleriIceren);
		anyWordRadio= rightPanelLayout.findViewById(R.id.rbHerhangiBirKelime);
		exactPhraseRadio= rightPanelLayout.findViewById(R.id.rbAynenYazildigiGibi);
		sentenceRadio= rightPanelLayout.findViewById(R.id.rbCumledeAra);
		paragraphRadio= rightPanelLayout.findViewById(R.id.rbParagraftaAra);
		scopeGroup= rightPanelLayout.findViewById(R.id.rgCumleButunlugu);
		searchAreaGroup= rightPanelLayout.findViewById(R.id.rgAramaBolgesi);
		resetButton= rightPanelLayout.findViewById(R.id.btnSifirla);
		detailsButton= rightPanelLayout.findViewById(R.id.btnDetaylar);
		searchOptionsLayout= rightPanelLayout.findViewById(R.id.llarasecenekleri);
		optionsDoneButton= rightPanelLayout.findViewById(R.id.btnSecenekTmm);


		bookAdapter = new SearchSelectBookAdapter(new ArrayList<>());
		bookListView.setNestedScrollingEnabled(true);
		bookListView.setHasFixedSize(true);
		bookListView.setLayoutManager(new LinearLayoutManager(getContext()));
		bookListView.setAdapter(bookAdapter);
		bookListView.addOnItemTouchListener(new SimpleClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			}

			@Override
			public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

			}

			// A child click flips the shelf's searchable flag, saves it and reloads the list from
			// storage; onSearch checks these flags to allow a search.
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				RafRecord raf = bookAdapter.getItem(position);
				raf.setAranabilsin(!raf.getAranabilsin());
				raf.save();
				bookAdapter.setNewData(RafRecord.aramamaSecimiicinRaflariVer());
			}

			@Override
			public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

			}
		});

		// Stored values are loaded before listeners are bound.
		loadFilterPrefs();
		bindFilterListeners();
	}

	/**
	 * Called after the engine loads matches for one book; with matches it hides progress, shows
	 * the upper-case title, scrolls to the top and switches to the overflow menu that has the
	 * print option, otherwise it shows the empty hint and the plain menu.
	 */
	private void refreshResults() {

		foundAdapter.updateResults(searchEngine.matchedResults,-1);

		if (searchEngine.matchedResults.size() > 0) {
			searchView.hideProgress();
 			bookTitleView.setText(searchEngine.getActiveBook().getName().toUpperCase());
			emptyHintLayout.setVisibility(View.GONE);
			foundListView.scrollToPosition(0);
			searchView.inflateOverflowMenu(R.menu.menu_ara_ciktili);
		} else {
			emptyHintLayout.setVisibility(View.VISIBLE);
			searchView.inflateOverflowMenu(R.menu.menu_ara);
		}
	}

	/**
	 * index points into searchEngine.results; the book record is the first entry of
	 * searchEngine.books whose file path equals that result's path, and if none matches, null is
	 * passed on to loadFoundBook.
	 */
	private void selectBook(int index) {
		if (!keepList) {
			emptyHintLayout.setVisibility(View.VISIBLE);
			foundAdapter.notifyDataSetChanged();
			bookTitleView.setText("");
		}
		// From here on, closing the left drawer no longer resets the search view's left menu
		// state.
		drawerPinned = true;
		searchView.showProgress();
		BookRecord bookRecord = null;
		currentBookFile = searchEngine.results.get(index).getPath();
		for (int i = 0; i < searchEngine.books.size(); i++) {
			if (searchEngine.books.get(i).getFile1().equals(currentBookFile)) {
				bookRecord = searchEngine.books.get(i);
				break;
			}
		}
		searchEngine.lastIndex=index;
		searchEngine.loadFoundBook(bookRecord);
	}

	/**
	 * Runs when the engine reports a new book list: the drawer is rebuilt, and a finished search
	 * is reported once.
	 */
	private void handleSearchResults() {
		searchEngine = SearchHelper.Companion.getInstance();
		// Progress is hidden as soon as any book results exist or the search has finished.
		if (!searchEngine.results.isEmpty() || searchEngine.searchDone) {
			searchView.hideProgress();
		}

		try {
			bookTitleView.setText("");
			if (!searchEngine.results.isEmpty()) {
				// With results the left drawer is unlocked and filled, and then, when
				// "aranan_bukitap" is set, the first book opens directly, otherwise the drawer
				// opens for a choice.
				leftDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				fillDrawerList(true);
				if (preferences.preferences.getBoolean("aranan_bukitap", false)) {
					searchEngine.lastIndex = 0;
					openSearchResult(0);
				} else {
					leftDrawer.openDrawer();
				}
			}
			if (searchEngine.searchDone) {
				if (searchEngine.totalCount > 0) {
 					// Elapsed seconds are shown with two decimals, so 1.234 appears as "1.23",
 					// next to the total count.
 					Toast.makeText(getContext(), getString(R.string.sonucvesure,String.format("%.2f", searchEngine.elapsedSeconds),searchEngine.totalCount), Toast.LENGTH_LONG).show();
 				} else {
					// With zero results the message depends on "aranan_btnvarsayilan", giving a
					// separate text while that flag is set.
					if (preferences.preferences.getBoolean("aranan_btnvarsayilan", false)) {
						Toast.makeText(getContext(), getString(R.string.hicsonucbulunamadiayarsifirla), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getContext(), getString(R.string.hicsonucbulunamadi), Toast.LENGTH_LONG).show();
					}
				}
				// Clearing searchDone keeps the summary toast from repeating on the next book list
				// update.
				searchEngine.searchDone = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * force false leaves the drawer unchanged.
	 */
	private void fillDrawerList(boolean force) {
		if (!force) {
			return;
		}
		// Results are grouped by getLength(), which also serves as the shelf key for the header;
		// for lengths 3, 3 and 7 this gives two headers, with two books under the first. HashMap
		// order sets the group order.
		Map<Integer, List<Match>> groups = new HashMap<>();
		for (Match result : searchEngine.results) {
			if (!groups.containsKey(result.getLength())) {
				groups.put(result.getLength(), new ArrayList<>());
			}
			groups.get(result.getLength()).add(result);
		}

		List<IDrawerItem> drawerItems = new ArrayList<>();
		Set<Map.Entry<Integer, List<Match>>> groupEntries = groups.entrySet();
		for (Map.Entry<Integer, List<Match>> entry : groupEntries) {
			RafRecord shelf = RafRecord.tidleRafiVer(entry.getKey());
			drawerItems.add(new DrawerHeaderItem().setHeaderAndSubtitle(shelf.getBaslik().toUpperCase(), shelf.getAnakatadi()));
			for (Match result : entry.getValue()) {
				// Each book item shows its name with a blue badge holding getPosition(), and keeps
				// its path as tag so onBookItemClick can find its index again.
				drawerItems.add(
						new PrimaryDrawerItem()
								.withName(result.getName())
								.withBadge("" + result.getPosition())
								.withBadgeStyle(new BadgeStyle().withColorRes(R.color.blue_600))
								.withTag(result.getPath()));
			}
		}
		leftDrawer.setItems(drawerItems);
	}

	/**
	 * An index outside results shows an error notice; a valid one enables search, closes the left
	 * drawer if open, records the time and loads the book.
	 */
	private void openSearchResult(int index) {
		if (searchEngine.results.size() > index && index>=0) {
			setSearchEnabled(true);
			if (leftDrawer.isDrawerOpen()) {
				leftDrawer.closeDrawer();
			}
			lastOpenTime = System.currentTimeMillis();
			selectBook(index);
		}
		else {
			DialogHelper.getInstance().showLongNotice(getString(R.string.birsorunolustu));
		}
	}

	// UI Görünüm bağlayıcısı
	@SuppressLint("ClickableViewAccessibility")
	private void initSearchViews() {
		// The search view, title, empty hint and result list are found through the activity, not
		// the fragment's own view.
		searchView =  requireActivity().findViewById(R.id.floating_search_view);
		bookTitleView =  requireActivity().findViewById(R.id.tv_kitap);
		emptyHintLayout =  requireActivity().findViewById(R.id.llicerikaraikon);
		rightPanelLayout = (ConstraintLayout) requireActivity().getLayoutInflater().inflate(R.layout.ara_sagtaraf,null);
		foundListView =  requireActivity().findViewById(R.id.listView1);
		foundListView.setHasFixedSize(true);
		foundListView.setLayoutManager(new LinearLayoutManager(getContext()));
		foundAdapter = new SearchFoundAdapter(new ArrayList<>());
		foundListView.setAdapter(foundAdapter);

		foundAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

		// The touch listener dismisses an open CookieBar on ACTION_DOWN and returns false, so
		// scrolling and item clicks still go through.
		foundListView.setOnTouchListener((view, motionEvent) -> onTouchHideKeyboard(view,motionEvent));

		foundListView.addOnItemTouchListener(new SimpleClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter,  View view, int position) {
				// A row tap opens the reader at that match.
				openBook(position);
			}

			@Override
			public void onItemLongClick(BaseQuickAdapter adapter,  View view, int position) {
			}

			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				int viewId = view.getId();
				// Only the row's more icon opens the detail bar for that match.
				if (viewId == R.id.ivdahafazla) {
					showWordDetails(position);
				}
			}

			@Override
			public void onItemChildLongClick(BaseQuickAdapter adapter, View childView, int position) {
			}
		});

		// The options panel is set up here because rightPanelLayout was inflated above.
		initFilterPanel();
	}
	
	/**
	 * Restores defaults through AppUtils and reloads the panel; the reload fires the bound
	 * listeners, which commit the shown values again.
	 */
	private void onResetClick(@Nullable View v) {
		AppUtils.getInstance().resetSearchDefaults();
  		loadFilterPrefs();
	}

	/**
	 * Reveals the full options section and hides its own button; nothing here hides the section
	 * again.
	 */
	private void onDetailsClick(@Nullable View v) {
		detailsButton.setVisibility(View.GONE);
		searchOptionsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The three scope keys are written together so exactly one is true; choosing
	 * rbHerhangiBirKelime, for example, stores herhangi2 true and tamamen2 and tamkelime false.
	 */
	private void onScopeChanged(RadioGroup radioGroup, int i) {

		if (radioGroup.getCheckedRadioButtonId()==R.id.rbTumKelimeleriIceren) {
			DebugLog.logError("rbTumKelimeleriIceren",":");
			preferences.editor.putBoolean("aranan_tamamen2", true);
			preferences.editor.putBoolean("aranan_herhangi2", false);
			preferences.editor.putBoolean("aranan_tamkelime", false);
			preferences.editor.commit();
		} else if (radioGroup.getCheckedRadioButtonId()==R.id.rbHerhangiBirKelime) {
			DebugLog.logError("rbHerhangiBirKelime",":");
			preferences.editor.putBoolean("aranan_herhangi2", true);
			preferences.editor.putBoolean("aranan_tamamen2", false);
			preferences.editor.putBoolean("aranan_tamkelime", false);
			preferences.editor.commit();
		} else if (radioGroup.getCheckedRadioButtonId()==R.id.rbAynenYazildigiGibi) {
			DebugLog.logError("rbHerhangiBirKelime",":");
			preferences.editor.putBoolean("aranan_herhangi2", false);
			preferences.editor.putBoolean("aranan_tamamen2", false);
			preferences.editor.putBoolean("aranan_tamkelime", true);
			preferences.editor.commit();
		}
		updateFilterVisibility();
	}

	private void onSentenceModeChanged(RadioGroup radioGroup, int i) {
		// Any checked id other than rbCumledeAra, that is paragraph, stores false.
		boolean isSentence = radioGroup.getCheckedRadioButtonId() == R.id.rbCumledeAra;
			preferences.editor.putBoolean("aranan_iscumle", isSentence);
			preferences.editor.commit();
		updateFilterVisibility();
	}

	private void onIncludeAffixesChanged(CompoundButton compoundButton, boolean b) {
		preferences.editor.putBoolean("aranan_tinaklargelsin", b);
		preferences.editor.commit();
		updateFilterVisibility();
	}

	/**
	 * Only the preference is stored; reset button visibility is not recomputed here.
	 */
	private void onCloseSearchChanged(CompoundButton compoundButton, boolean b) {
		preferences.editor.putBoolean("aragridon", b);
		preferences.editor.commit();
	}

	private void onLooseMatchChanged(CompoundButton compoundButton, boolean b) {
		preferences.editor.putBoolean("aranan_takkeli", b);
		preferences.editor.commit();
		updateFilterVisibility();
	}

	private void onSimilarChanged(CompoundButton compoundButton, boolean b) {
		preferences.editor.putBoolean("aranan_benzer", b);
		preferences.editor.commit();
		updateFilterVisibility();
	}

	/**
	 * Closes the options drawer and puts focus back on the search field.
	 */
	private void onOptionsDone(@Nullable View v) {
		rightDrawer.closeDrawer();
		searchView.setSearchFocused(true);
	}

	/**
	 * Runs from a delayed handler, so it checks the activity is still alive before finishing it.
	 */
	private void finishActivityDelayed() {
		if (activity != null && !activity.isDestroyed()) {
			activity.finish();
		}
	}

	private boolean onTouchHideKeyboard(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			if (CookieBar.isShowing()) {
				CookieBar.dismiss(requireActivity());
			}
		}
		return false;
	}

	/**
	 * Header rows are not PrimaryDrawerItem and are ignored; for a book item, the first result
	 * whose path equals the item's tag is opened, and a tag with no match does nothing.
	 */
	private boolean onBookItemClick(View view, int i, IDrawerItem iDrawerItem) {
		if (iDrawerItem instanceof PrimaryDrawerItem) {
			String tag = (String) ((PrimaryDrawerItem) iDrawerItem).getTag();

			int index = -1;
			for (int x = 0; x < searchEngine.results.size(); x++) {
				if (searchEngine.results.get(x).getPath().equals(tag)) {
					index = x;
					break;
				}
			}
			if (index >= 0) {
				openSearchResult(index);
			}
		}
		return false;
	}

	@Override
	public void setDrawerOpen(Boolean open) {
 			if (searchEngine.results.size() > 0) {
				if (open) {
					leftDrawer.openDrawer();
				} else {
					leftDrawer.closeDrawer();
				}
			} else {
				new Handler().postDelayed(() -> focusSearchView(), 100);
			}
	}

	/**
	 * Back handling in priority order: left drawer, right drawer, CookieBar, each closed one at a
	 * time and the key consumed; otherwise search is disabled and false lets the caller's default
	 * back action run. Repeats of a held key are ignored.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (leftDrawer.isDrawerOpen()) {
				leftDrawer.closeDrawer();
				return true;
			}
			if (rightDrawer.isDrawerOpen()) {
				rightDrawer.closeDrawer();
				return true;
			}
			if (CookieBar.isShowing()) {
				CookieBar.dismiss(requireActivity());
				return true;
			}
			setSearchEnabled(false);
		}
		return false;
	}

	/**
	 * Puts the query under "aranacak" in the arguments and sets the activity field directly on the
	 * new instance.
	 */
	public SearchFragment newInstance(AppCompatActivity activity,
			@Nullable String arama) {
		SearchFragment f = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("aranacak", arama);
		f.setArguments(args);
		f.activity = activity;
		return f;
	}

	@Override
	public void onMenuItem(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_voice_rec:
				// Voice search uses the free-form model and the activity's language; with no
				// recognizer installed, the ActivityNotFoundException is printed and nothing else
				// happens.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LanguageManager.getLanguageCode(getContext(), LanguageManager.LocaleSource.AKTiViTE));
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getText(R.string.aranacaklarisoyle));
				try {
					startActivityForResult(intent, speechRequestCode);
				} catch (ActivityNotFoundException a) {
					a.printStackTrace();
				}
				break;
			case R.id.menu_ayarlar:
				// Focus is cleared before the options drawer is toggled.
				searchView.clearFocus();
				searchView.clearSearchFocus();
				if (rightDrawer.isDrawerOpen()) {
					rightDrawer.closeDrawer();
				} else {
					rightDrawer.openDrawer();
				}
				break;
			case R.id.menu_yazici:
				// A single-choice print dialog with the first option preselected; the chosen index
				// reaches printResults as mod.
				new MaterialDialog.Builder(requireActivity()).title(R.string.ciktial).items(R.array.araciktitarz).itemsCallbackSingleChoice(0, (materialDialog, view, i, charSequence) -> printResults(materialDialog,  view,  i,  charSequence)).positiveText(R.string.tamam).negativeText(R.string.vazgec).show();
				break;
		}
	}

	protected void hideKeyboard() {
		DebugLog.logError("gilendi","gilendi");
		InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search view's window token, so it needs searchView to be bound.
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	@Override
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply to the voice request carrying data goes on to SearchController.
		if (requestCode == speechRequestCode && resultCode == requireActivity().RESULT_OK && data != null) {
			searchController.onVoiceResult(data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Search defaults are restored through AppUtils each time the fragment is destroyed, the
		// same call the reset button uses.
		AppUtils.getInstance().resetSearchDefaults();
	}

	/**
	 * Sticky delivery means the last posted event reaches this method as soon as onStart
	 * registers; handlers run on the main thread.
	 */
	@Subscribe(
			sticky = true,
			threadMode = ThreadMode.MAIN
	)
	public void onEventAraservisBaglandi(ServiceEvent deger) {
		DebugLog.logError("EventAraservisBaglandi","Ara Fragment");
		switch (deger.getKind()) {
			case icerikListesindeAdapteriGuncelleCallBack:
				// Each UI update is skipped unless the fragment is active and the activity is not
				// finishing.
				if (isFragmentActive()) {
					foundAdapter.notifyDataSetChanged();
				}
				break;
			case icerikListesiniGuncelleCallBack:
				if (isFragmentActive()) {
					// The list refresh is postponed by 250ms.
					new Handler().postDelayed(() -> refreshResults(), 250);
				}
				break;
			case kitapListesiniGuncelleCallBack:
				if (isFragmentActive()) {
					requireActivity().runOnUiThread(() -> handleSearchResults());
				}
				break;
			case serviseBaglandi:
				// The connection event is removed from the sticky store, so a later registration
				// does not receive it again.
				EventBus.getDefault().removeStickyEvent(deger);
				 break;
			default:
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (leftDrawer.isDrawerOpen()) {
			leftDrawer.closeDrawer();
		} else {
			leftDrawer.openDrawer();
		}
		return false;
	}

	@Override
	public void onPause() {
		// Stops the engine's active flag while the screen is paused.
		setSearchEnabled(false);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// After coming back, when a book had been chosen and the engine's active book is now a
		// different file, the drawer and result list are rebuilt.
		openingReader=false;
		setSearchEnabled(true);
		searchView.hideProgress();
		if (searchEngine != null && !currentBookFile.equals("") && !searchEngine.getActiveBook().getFile1().equals(currentBookFile)) {
			handleSearchResults();
			refreshResults();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with unregister in onStop, and the engine reference is refreshed
		// each time.
		EventBus.getDefault().register(this);
		searchEngine = SearchHelper.Companion.getInstance();
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable
			ViewGroup container,
			@Nullable
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ara_fragment, container, false);
	}

	@Override
 	public void onViewCreated(View view,
			@Nullable
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The library's "search in this book" names the book (extra "aranan_aranacakfile1") and
		// sets "aranan_bukitap" just before; then the search runs in that book and opens its hits.
		// Otherwise the flag is cleared, so an old value cannot open a result automatically.
		String oneBook = requireActivity().getIntent().getStringExtra("aranan_aranacakfile1");
		// The selected file is written to the engine even when null, which clears an earlier
		// choice.
		SearchHelper.Companion.getInstance().selectedFile = oneBook;
		if (oneBook == null) {
			clearOpenBookFlag();
		}
		initSearchViews();
		setupDrawers();

		// searchController is created only after the views exist; the search field gets focus
		// 700ms later.
		activity = (AppCompatActivity) requireActivity();
		searchController = new SearchController((AppCompatActivity) requireActivity(), searchView, this);
 		new Handler().postDelayed(() -> searchView.setSearchFocused(true), 700);
	}

	@Override
	public void showHistory() {
  		// Finishes the activity after a 400ms delay.
  		new Handler().postDelayed(() -> finishActivityDelayed(), 400);
	}

	@Override
	public void onSearch(String query) {
		// lastIndex -1 marks that no book is open for the new query.
		searchEngine.lastIndex = -1;
		searchView.clearFocus();
		try {
			boolean kitapsecilmis = false;
			// A search needs at least one shelf in the panel's list whose searchable flag is set.
			List<RafRecord> raflar= bookAdapter.getData();
 			for (RafRecord raf : raflar) {
				if (raf.getAranabilsin()) {
					kitapsecilmis = true;
					break;
				}
			}
			if (kitapsecilmis) {
				// Queries of two or more characters run, so "ab" searches while "a" only shows a
				// toast.
				if (query.length() >= 2) {
					hideKeyboard();
					leftDrawer.closeDrawer();
					runSearch(query);
				}
				else{
					Toast.makeText(getContext(),  getResources().getString(R.string.enazikiharf), Toast.LENGTH_SHORT).show();
				}
			} else {
				// With no searchable shelf, the options drawer opens so one can be picked.
				rightDrawer.openDrawer();
				Toast.makeText(getContext(), "Kitap Seçmelisiniz", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearOpenBookFlag() {
		// Committed synchronously, so a stale "aranan_bukitap" is cleared before any results can
		// arrive.
		preferences.editor.putBoolean("aranan_bukitap", false).commit();
	}

	/**
	 * True only while search is enabled, the activity is bound and it is not finishing.
	 */
	private boolean isFragmentActive() {
		return (active &&  activity != null && !activity.isFinishing());
	}

}
