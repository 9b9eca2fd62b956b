/*
 * An activity with no lasting UI, opened from a reading plan's alarm. It takes the notification id
 * from its intent and loads the matching habit record. Through that record's active file it finds
 * the book record. It then starts the app's book-reading activity at the recorded heading and
 * finishes at once.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

import app.core.AppUtils;

public class OkumaPlaniAlarmdaKitapaZiptatici extends Activity {


    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.programziplatici);

        Intent intent = getIntent();
        // If the intent has no "nid" extra, the id defaults to 0.
        int notificationId = intent.getIntExtra("nid", 0);
        HabitRecord record = HabitRecord.get(notificationId);
        // The habit's active file value is used to look up the book row. Its nid is what the
        // reader is given below.
        BookRecord kitaprecord = BookRecord.file1leSatiriVer(record.getAktifBasFile1());

        //Başlığa atlama
        Intent resultIntent = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
        resultIntent.putExtra("extra_fihristziplash", record.getAktifBasSh());
        resultIntent.putExtra("booknid", kitaprecord.getNid());
        startActivity(resultIntent);
        // Finishing right after startActivity keeps this pass-through screen out of the back
        // stack.
        finish();

    }

}
