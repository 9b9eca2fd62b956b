/*
 * Builds screens straight from Intents with Robolectric.buildActivity instead of through
 * navigation: the repetition popup, fed one row inserted into the node_tekrar table, and the about
 * and contact screens, which are only checked for having a support action bar.
 */
package org.galmera.risale_inur.ui.activity.repeat;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.aboutme.Hakkimizda;
import org.galmera.risale_inur.ui.activity.contact.Iletisim;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.database.DatabaseHelper;

/** Screens nothing starts open with the extras they read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class TekrarWidgetPopupMesajActivityTest {

    @Test
    public void popupShowsTheRepetitionRowGivenById() throws Exception {
        // The row goes into "db.db" through DatabaseHelper; the three ? placeholders are bound in
        // order to mesaj, kategori and file1, and date('now') is SQLite's current date.
        SQLiteDatabase db = new DatabaseHelper(app(), "db.db").getWritableDatabase();
        db.execSQL("INSERT INTO node_tekrar (tarih, mesaj, kategori, sh, start, file1) VALUES (date('now'), ?, ?, 3, 0, ?)",
                new Object[]{"Bahar notu", "Bahar", "bahar"});
        // The id extra 1 relies on this being the first row of node_tekrar.
        Intent intent = new Intent(app(), TekrarWidgetPopupMesajActivity.class).putExtra("id", 1);
        // setup runs create, start and resume, so the popup has read its row and filled txtpopup
        // before the check.
        TekrarWidgetPopupMesajActivity popup = Robolectric.buildActivity(TekrarWidgetPopupMesajActivity.class, intent).setup().get();
        assertEquals("Bahar notu", ((TextView) popup.findViewById(R.id.txtpopup)).getText().toString());
    }

    @Test
    public void aboutAndContactScreensOpen() {
        assertNotNull(Robolectric.buildActivity(Hakkimizda.class).setup().get().getSupportActionBar());
        assertNotNull(Robolectric.buildActivity(Iletisim.class).setup().get().getSupportActionBar());
    }
}
