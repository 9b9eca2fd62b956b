/*
 * Shows the app's settings menu as an icon list and sends each tap to the matching preference
 * screen, dialog or action. The activity applies the theme from ApiUrls, wraps its base context
 * through MyApplication.appHelper, and posts the fragment transaction through a Handler. The
 * nested fragment builds its SettingItem list in onActivityCreated. It dispatches clicks by each
 * item's icon resource id, so the icon also acts as the item's key. Any options menu item,
 * including the up arrow, finishes the activity.
 */
package org.galmera.risale_inur.ui.activity.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.ListFragment;

import membership.AccountManager;

import java.util.ArrayList;

import org.galmera.ezanvakti.preferences.Pref_Namazvakti;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.settings.SettingsActivity;
import org.galmera.risale_inur.extension.preferences.Pref_Gorsel;
import org.galmera.risale_inur.extension.preferences.Pref_Kontrol;
import org.galmera.risale_inur.extension.preferences.Pref_Sms;
import org.galmera.risale_inur.extension.preferences.Pref_Yedekleme;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;

import core.ApiUrls;
import app.core.AppUtils;
import app.core.LanguageManager;
import org.galmera.risale_inur.MyApplication;
import app.core.PrefsManager;

import com.afollestad.materialdialogs.MaterialDialog;

public class AyarlarActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is created with it.
        setTheme(ApiUrls.themeResId);
        super.onCreate(savedInstanceState);

        // The up arrow's press arrives in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Handler to delay loading fragment
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Replacing android.R.id.content puts the fragment in the activity's root content
                // area, so no setContentView call is needed.
                SettingsFragment demoFragment = new SettingsFragment();
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, demoFragment).commit();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by wrapContext becomes this activity's base, so all resource and
        // string lookups here go through it.
        super.attachBaseContext(MyApplication.appHelper.wrapContext(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes for any selected item and returns false, reporting the item as not consumed
        // here.
        finish();
        return false;
    }

    public static class SettingsFragment extends ListFragment {

         /**
          * A row's label and icon; the icon id is also what onListItemClick switches on, so two
          * items sharing an icon would behave the same.
          */
         class SettingItem{

            public SettingItem(String title, int iconResId){
                this.title = title;
                this.iconResId = iconResId;
            }

            String title;
             int iconResId;
        }

        class SettingsAdapter extends ArrayAdapter<SettingItem> {
            private final Context context;
            private final ArrayList<SettingItem> items;

            public SettingsAdapter( Context context, ArrayList<SettingItem> items) {
                super(context, R.layout.resimli_listview_satiri, items);
                this.context = context;
                this.items = items;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.resimli_listview_satiri, parent, false);
                TextView textView = (TextView) rowView.findViewById(R.id.label);
                ImageView imageView = (ImageView) rowView.findViewById(R.id.ikonanimasyonu);
                textView.setText(items.get(position).title);
                imageView.setImageResource(items.get(position).iconResId);
                return rowView;
            }
        }

        ArrayList<SettingItem> items;

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            super.onListItemClick(l, v, position, id);

            // Dispatch keys on the icon drawable id rather than position, so reordering the items
            // in onActivityCreated needs no change here.
            switch (items.get(position).iconResId){
                case R.drawable.ic_gorsel: {
                    Intent hocaSinifVeri = new Intent(requireActivity(), Pref_Gorsel.class);
                    startActivity(hocaSinifVeri);
                    break;
                }
                case R.drawable.ic_kontrol: {
                    Intent kontrolsec = new Intent(requireActivity(), Pref_Kontrol.class);
                    startActivity(kontrolsec);
                    break;
                }
                case R.drawable.ic_aliskanlik: {
                    Intent aliskanliksec = new Intent(requireActivity(), SettingsActivity.class);
                    // Started through the host activity, so the result for request code 7 is
                    // delivered to the activity's onActivityResult rather than this fragment's.
                    requireActivity().startActivityForResult(aliskanliksec, 7);
                    break;
                }
                case R.drawable.ic_namazvakti: {
                    Intent namazvaktisec = new Intent(requireActivity(), Pref_Namazvakti.class);
                    startActivity(namazvaktisec);
                    break;
                }
                case R.drawable.ic_kaydet: {
                    Intent kaydetsec = new Intent(requireActivity(), Pref_Yedekleme.class);
                    startActivity(kaydetsec);
                    break;
                }
                case R.drawable.ic_varsayilan: { // Varsayılan ayarlara dön
                    // One listener serves both buttons; only BUTTON_POSITIVE clears preferences,
                    // while the negative button just closes the dialog.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    AppUtils.getInstance().clearPreferences();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                    builder.setTitle(getText(R.string.ayarsifirlabas));
                    builder.setMessage(getText(R.string.ayarsifirlasoru)).setPositiveButton(getText(R.string.evet), dialogClickListener)
                            .setNegativeButton(getText(R.string.vazgec), dialogClickListener).show();


                    break;
                }
                case R.drawable.ic_notlar: {
                    Intent smssec = new Intent(requireActivity(), Pref_Sms.class);
                    startActivity(smssec);
                    break;
                }
                case R.drawable.ic_bildirimvar_gri:
                    // The checkbox starts from whether notifications are enabled for the app at
                    // the system level, and each toggle is passed straight to AccountManager.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(requireActivity()).iconRes(R.drawable.ic_bildirimvar_gri).limitIconToDefaultSize();
                    builder.title(R.string.gunlukbildirim).positiveText(R.string.tamam).checkBoxPromptRes(R.string.bildirimaktif, NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled(), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            AccountManager.getInstance().setDailyNotification(requireActivity(), isChecked);
                        }
                    }).show();

                    break;
                case R.drawable.ic_dil: {
                    // The cast requires the host to be an AppCompatActivity, or it throws
                    // ClassCastException.
                    LanguageManager.showNetDialog((AppCompatActivity) requireActivity());
                }
                 break;
                case R.drawable.ic_kutuphane: {
                    Intent shelfIntent = new Intent(requireActivity(), RafYoneticisiActivity.class);
                    startActivity(shelfIntent);
                }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Filled here, after the activity is created and before the list can be tapped, so
            // items is set whenever onListItemClick reads it.
            items = new ArrayList<>();

            items.add(new SettingItem(getString(R.string.gorsel), R.drawable.ic_gorsel));
            items.add(new SettingItem(getString(R.string.kontrol), R.drawable.ic_kontrol));
            items.add(new SettingItem(getString(R.string.planvealiskanlik), R.drawable.ic_aliskanlik));
            items.add(new SettingItem(getString(R.string.yedeklemevesenkronize), R.drawable.ic_kaydet));
            items.add(new SettingItem(getString(R.string.metinpaylasimi), R.drawable.ic_notlar));
            items.add(new SettingItem(getString(R.string.namazvakti), R.drawable.ic_namazvakti));
            items.add(new SettingItem(getString(R.string.bildirimaktif), R.drawable.ic_bildirimvar_gri));
            items.add(new SettingItem(getString(R.string.varsayilanayarlar), R.drawable.ic_varsayilan));
            items.add(new SettingItem(getString(R.string.dil), R.drawable.ic_dil));

            SettingsAdapter adapter = new SettingsAdapter(requireActivity(), items);
            setListAdapter(adapter);
            // Passing null removes the separator lines between rows.
            getListView().setDivider(null);

        }

    }
}
