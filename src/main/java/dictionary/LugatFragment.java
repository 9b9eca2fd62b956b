/*
 * Shows a dictionary screen. Typing in a search field loads every entry that shares the query's
 * first letter, then scrolls the list to the first word that starts with the whole normalized
 * query. onActivityCreated sets things up in order: it takes any text passed in the arguments and
 * builds the DictionaryLoader, then initViews looks up the views and fills the dictionary spinner,
 * and then setListeners attaches the text watcher and the row tap handler. The text watcher, the
 * spinner and onResume all lead into search, which keeps lastPrefix and searchTexts so the loader
 * is queried only when the first letter changes. Tapping a row opens a CookieBar with the
 * formatted meaning and a copy/share menu.
 */
package dictionary;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DebugLog;
import app.velnetro.DictionaryLoader;
import app.velnetro.WordEntry;
import app.core.AppUtils;
import app.core.PrefsManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import popup.DroppyClickCallbackInterface;
import popup.DroppyMenuItem;
import popup.DroppyMenuPopup;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.LugatRecord;
import org.galmera.risale_inur.extension.lugat.LugatAdapter;

import ui.cookie.CookieBar;

public class LugatFragment extends BaseFragment {

    private Context activity;
    private TextView detailText;
    private Spinner languageSpinner;
    private ImageButton prevButton, nextButton;
    private EditText searchField;
    private View descriptionView;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private DictionaryLoader lugatCache;
    private View emptyView;
    /**
     * Set to the tapped row by the click handler and to the first matching row by search.
     */
    private int selectedPosition = 0;
    /**
     * Text passed in the "gidenAdres" argument. It is held until the spinner reports a selection,
     * which writes it into the search field and then empties it.
     */
    private String pendingText = "";
    /**
     * First letter of the last query sent to the loader. search reloads only when the new first
     * letter differs, so anything that must force a reload (an emptied field, a spinner change,
     * onResume) sets this back to "".
     */
    private String lastPrefix = "";
    /**
     * Punctuation-stripped copies of the loaded entries' words, kept in the same order as the
     * adapter data. An index found here is therefore also the adapter row to scroll to.
     */
    private ArrayList<String> searchTexts = new ArrayList<>();
    LugatAdapter adapter;
    private PrefsManager settings = PrefsManager.getInstance();

    /**
     * Must run after initViews, because every listener here uses views that initViews looks up.
     */
    private void setListeners() {

        searchField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                descriptionView.setVisibility(View.GONE);
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Runs search on every edit and hides the description panel. Clearing lastPrefix when
            // the field is empty makes the next typed letter reload, even if it equals the
            // previous first letter.
            public void afterTextChanged(Editable s) {
                if (searchField.getText().length() == 0) {
                    lastPrefix = "";
                }
                descriptionView.setVisibility(View.GONE);
                search(searchField.getText().toString());
            }
        });
        // A tap records the row, opens its meaning through showDetail and closes the keyboard.
        // Long clicks and child clicks do nothing.
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                selectedPosition = i;
                showDetail(i);
                hideKeyboard();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }


        });
    }

    /**
     * Views are looked up on the hosting activity rather than on the fragment's own view, so the
     * layout inflated in onCreateView must already be attached; this holds once onActivityCreated
     * calls this method.
     */
    private void initViews() {
        adapter = new LugatAdapter(new ArrayList<WordEntry>());
        recyclerView = (RecyclerView) requireActivity().findViewById(R.id.lvLugat);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        LayoutInflater inflater = getLayoutInflater();
        // The empty layout is inflated against the list's parent only for its layout parameters
        // and is not attached. setEmptyView hands it to the adapter to show when its data is
        // empty.
        View emptyLayout = inflater.inflate(R.layout.lugat_empty, (ViewGroup) recyclerView.getParent(),false);
        emptyView = emptyLayout;
        adapter.setEmptyView(emptyLayout);
        languageSpinner = (Spinner) requireActivity().findViewById(R.id.spDiller);
        searchField = (EditText) requireActivity().findViewById(R.id.etArananLugat);
        prevButton = (ImageButton) requireActivity().findViewById(R.id.bSola);
        nextButton = (ImageButton) requireActivity().findViewById(R.id.bSaga);
        detailText = (TextView) requireActivity().findViewById(R.id.tvAyrinti);
        contentLayout = (LinearLayout) requireActivity().findViewById(R.id.llLugat);
        descriptionView = requireActivity().findViewById(R.id.llAciklama);
        detailText.setTextSize(20);
        List<LugatRecord> lugatRecordList = LugatRecord.dahaOnceIndirilmisLugatleriVer();
        // The language spinner is shown only when more than one downloaded dictionary exists. With
        // zero or one, the early return is skipped and the spinner is hidden.
        if (lugatRecordList.size() > 1) {
            languageSpinner.setVisibility(View.VISIBLE);
            int secilikonum = 0;
            List<String> lugatListesi = new ArrayList<>();
            // "secililugat" holds a dictionary language code and defaults to "tr". The loop picks
            // the index of the record whose code matches; if several match, the last one wins, and
            // if none matches, index 0 stays.
            String secililugat = settings.preferences.getString("secililugat", "tr");
            for (int i = 0; i < lugatRecordList.size(); i++) {
                LugatRecord record = (LugatRecord) lugatRecordList.get(i);
                lugatListesi.add(record.getBaslik());
                if (record.getDilkodu().equals(secililugat)) {
                    secilikonum = i;
                }
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, lugatListesi);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            languageSpinner.setAdapter(arrayAdapter);
            languageSpinner.setSelection(secilikonum);
            languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Saves the chosen record's language code, which search reads on each load, and
                // clears lastPrefix so the next search queries the new dictionary. Putting
                // pendingText into the field fires the text watcher, which searches it once;
                // otherwise the field and the list are emptied.
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                    settings.editor.putString("secililugat", ((LugatRecord) lugatRecordList.get(i)).getDilkodu()).apply();
                    lastPrefix = "";
                    if (pendingText.length() > 0) {
                        searchField.setText(pendingText);
                        pendingText = "";
                    } else {
                        searchField.setText("");
                        adapter.setNewData(new ArrayList<WordEntry>());
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            return;
        }
        languageSpinner.setVisibility(View.GONE);
    }

    /**
     * Normalizes the query by stripping punctuation, mapping the Turkish capitals İ, Ü, Ö, Ğ, Ç
     * and Ş to their lowercase letters, then lowercasing the rest. For example, "Kitap" gives j
     * "kitap" and prefix "k". If lastPrefix is already "k", nothing is loaded and only the scroll
     * moves to the first word starting with "kitap".
     */
    private void search(String str) {
        if (str.length() > 0) {
            String j = AppUtils.getInstance().removePunctuation(str).replace("İ", "i").replace("Ü", "ü").replace("Ö", "ö").replace("Ğ", "ğ").replace("Ç", "ç").replace("Ş", "ş").toLowerCase();
            // If punctuation removal leaves nothing, as for the query "?", the prefix falls back
            // to the raw first character, lowercased ("?"). j stays empty, so the scroll loop
            // matches the first entry.
            String lowerCase = j.length() > 0 ? j.substring(0, 1) : str.substring(0, 1).toLowerCase();
            if (!lastPrefix.equals(lowerCase)) {
                lastPrefix = lowerCase;
                ArrayList<WordEntry> aramaSonucu;
                // A failing loader is treated as having no results: the error is printed and an
                // empty list is shown. lastPrefix is already updated, so the same letter is not
                // retried until something resets it.
                try {
                    aramaSonucu = lugatCache.search(lowerCase, settings.preferences.getString("secililugat", "tr"));
                } catch (Exception e) {
                    e.printStackTrace();
                    aramaSonucu = new ArrayList<>();
                }
                DebugLog.logError("GELEN", str + " - " + lowerCase);

                // searchTexts is rebuilt alongside the new adapter data, one entry per result in
                // the same order.
                searchTexts.clear();
                for (int i = 0; i < aramaSonucu.size(); i++) {
                    String j2 = AppUtils.getInstance().removePunctuation(((WordEntry) aramaSonucu.get(i)).getWord());
                    searchTexts.add(j2);
                }
                adapter.setNewData(aramaSonucu);
            }
            DebugLog.logError("lgtara 1", "" + searchTexts.size());
            // Only the first word starting with j is used, and scrollToPositionWithOffset puts
            // that row 10 pixels below the top. If no word matches, the list stays where it was.
            for (int i = 0; i < searchTexts.size(); i++) {
                DebugLog.logError("lgtara", searchTexts.get(i));
                if (searchTexts.get(i).startsWith(j)) {
                    selectedPosition = i;
                    DebugLog.logError("pozisyon", ":" + i);
                    ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 10);
                    break;
                }
            }
            if (adapter.getData().size() == 0) {
                adapter.setNewData(new ArrayList<WordEntry>());
            }
        } else {
            adapter.setNewData(new ArrayList<WordEntry>());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lugat, container, false);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        System.gc();
        // A non-empty "gidenAdres" argument becomes pendingText. The string is used directly, so
        // the key must be present whenever arguments are set.
        if (getArguments() != null) {
            String string = getArguments().getString("gidenAdres");
            if (string.length() > 0) {
                pendingText = string;
            }
        }
        activity = requireActivity();
        // The loader is created before initViews and setListeners because the searches the text
        // watcher starts read it.
        lugatCache = new DictionaryLoader((FragmentActivity) activity);
        initViews();
        setListeners();
        // Focus is requested in a runnable posted to the field, so it runs after onActivityCreated
        // returns rather than during setup.
        searchField.post(new Runnable() {
            @Override
            public void run() {
                searchField.requestFocus();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // z is true when the fragment becomes hidden; the keyboard is closed then, and nothing
        // happens when the fragment is shown again.
        if (z) {
            hideKeyboard();
        }
    }

    @Override
    public void onPause() {
        // Closes the keyboard and any open detail CookieBar so neither stays over another screen.
        super.onPause();
        hideKeyboard();
        CookieBar.dismiss(requireActivity());
    }

    /**
     * Clearing lastPrefix makes search query the loader again for the current field text. The list
     * then reflects the dictionary language saved in preferences, even if the first letter is
     * unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter.getData() != null) {
            lastPrefix = "";
            search(searchField.getText().toString());
        }
    }

    /**
     * Uses contentLayout's window token, so it works only after initViews has assigned
     * contentLayout.
     */
    protected void hideKeyboard() {
        ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentLayout.getWindowToken(), 0);
    }

    /**
     * Positions outside the current data are ignored. The HTML shows the word in red, uppercased
     * by toTurkishUpperCase, then two line breaks, then the meaning with every <br> doubled to
     * space its lines; Html.fromHtml renders this into the CookieBar message.
     */
    protected void showDetail(int pos) {
        if (adapter.getData().size() > pos) {
            WordEntry record = (WordEntry) adapter.getData().get(pos);
            final String text = "<font color='#ff0909' style='margin-bottom:15px'>" + AppUtils.getInstance().toTurkishUpperCase(record.getWord()) + "</font>" + "<br><br>" + record.getMeaning().replace("<br>", "<br><br>");
            // Once the bar's view is inflated, this callback gives the button row a 12 dp top
            // margin, makes the close icon dismiss the bar and makes the more icon open the
            // copy/share popup menu.
            CookieBar.build(requireActivity()).setLayout(R.layout.mesaj_genis_lugat).setActionColor(R.color.default_action_color).setViewInflatedCallback(new CookieBar.ViewInflatedCallback(){
                @Override
                public void onViewInflated(View innerView) {
                    LinearLayout llustbutons =  innerView.findViewById(R.id.llustbutonlar);

                    LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) llustbutons.getLayoutParams();
                    layoutparams.setMargins(0, AppUtils.getInstance().dpToPx(12.0F),0,0);
                    llustbutons.setLayoutParams(layoutparams);

                    ((ImageView) innerView.findViewById(R.id.ibkapat)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            CookieBar.dismiss(requireActivity());
                        }
                    });
                    // Copy and share both read this TextView's rendered text, so they get the word
                    // and meaning as plain text rather than the HTML source.
                    final TextView messageView=(TextView) innerView.findViewById(R.id.tv_message);
                    ((ImageView) innerView.findViewById(R.id.ibdahafazla)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if ( requireActivity() !=null) {

                                DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(requireActivity(), view);


                                droppyBuilder.addMenuItem( new DroppyMenuItem( requireActivity().getString(R.string.menu_kopyala)))
                                        .addMenuItem(new DroppyMenuItem(requireActivity().getString(R.string.paylas)))
                                        .addSeparator()
                                        .addMenuItem(new DroppyMenuItem(requireActivity().getString(R.string.vazgec)))
                                        .setOnDismissCallback(new DroppyMenuPopup.OnDismissCallback() {
                                               @Override
                                               public void call() {

                                               }
                                           }


                                        ).setOnClick(new DroppyClickCallbackInterface() {
                                               @Override
                                               public void call(View view, int position) {
                                                   // Positions follow the order of the addMenuItem calls: 0
                                                   // copies and 1 shares. Anything else, including the
                                                   // last item, does nothing.
                                                   switch (position) {
                                                       case 0://kopyala
                                                           AppUtils.getInstance().copyToClipboard("",messageView.getText().toString());
                                                           break;
                                                       case 1://paylas
                                                           AppUtils.getInstance().shareTextInApp(messageView.getText().toString());
                                                           break;
                                                       default:
                                                           break;
                                                   }


                                               }
                                           }

                                        ).setCancelable(false);
                                droppyBuilder.build().show();
                            }
                        }
                    });
                }
            }).setSwipeToDismiss(false).setMessage(Html.fromHtml(text)).setBackgroundColor(R.color.grey_200).setTextColor(R.color.black).setGravity(Gravity.TOP)
                    .setEnterAnimation(R.anim.anim_lugat_giris, R.anim.anim_lugat_giris).setExitAnimation(R.anim.anim_lugat_cikis, R.anim.anim_lugat_cikis).show();
        }
    }

}
