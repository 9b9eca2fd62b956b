/*
 * Builds the main screen: a toolbar whose home button closes the activity, and a container that
 * receives a PrayerTimesFragment created with the argument "giristen". Before the fragment is
 * added, the launching intent's boolean extras may start NamazVakitleri or NamazKonumEkleyici.
 * This activity still finishes setting up, so it stays underneath the screen that was started.
 */
package org.galmera.ezanvakti.aktivite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.prayer2.PrayerTimesFragment;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StringRes;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class MainActivity extends BaseActivity {

    Context context = this;

    /**
     * "widgettengeldi" is checked first, so if both flags are true only NamazVakitleri starts. A
     * missing key reads as false, and then nothing starts.
     */
    private void handleWidgetIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("widgettengeldi")) {
                startActivity(new Intent(context, NamazVakitleri.class));
            } else if (getIntent().getExtras().getBoolean("widgettengeldikonumekle")) {
                startActivity(new Intent(context, NamazKonumEkleyici.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.MAIN);

        Toolbar toolbar = (Toolbar) findViewById(IdResources.TOOLBAR);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getText(StringRes.APP_TITLE));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This runs after the content view is set but before the fragment transaction, and it does
        // not return early. The fragment is therefore added even when another screen is being
        // started.
        handleWidgetIntent();

        PrayerTimesFragment fragment = PrayerTimesFragment.newInstance("giristen");
        getSupportFragmentManager().beginTransaction()
                .replace(IdResources.FRAGMENT_CONTAINER, fragment)
                .commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {

        // Finishing the activity does not stop the selection from also being passed to super,
        // whose result is returned.
        if (mi.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(mi);
    }
}
