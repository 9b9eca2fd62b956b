package app.database;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.AtifRecord;
import org.galmera.risale_inur.data.local.dao.NotRecord;
import org.galmera.risale_inur.data.local.dao.ToplamaRecord;
import org.galmera.risale_inur.data.local.dao.VurguRecord;

/**
 * Fills position strings for records saved without them, on a background thread. The activity
 * constructor shows a blocking spinner while it runs.
 */
public class PositionMigrationTask extends AsyncTask<String, String, String> {

    private ProgressDialog progressDialog = null;

    private AppCompatActivity context;

    public PositionMigrationTask(AppCompatActivity contextNew) {
        super();
        context = contextNew;
    }

    @Override
    protected String doInBackground(String... params) {

        // All records without a "coklush" position string are migrated inside a single
        // transaction, started with ActiveAndroid.beginTransaction() and completed with
        // ActiveAndroid.endTransaction() at the end below

        ActiveAndroid.beginTransaction();
        // Any exception skips setTransactionSuccessful, so endTransaction rolls back all four
        // tables together and none is left half migrated.
        try {
            // [1.a] == Migrate VurguRecord data first:
            List<VurguRecord> listeCoklushMigrasyon =
                    new Select().from(VurguRecord.class).where("coklush IS NULL").execute();
            // Only rows whose coklush is null are selected, so a rerun skips rows already done.
            // The format is "|sh,start,end", with end = start + baslik length: sh 12, start 40 and
            // a five-character baslik give "|12,40,45".
            for ( VurguRecord cokposition : listeCoklushMigrasyon) {
                String coklush = "|" + cokposition.getSh() + "," + cokposition.getStart() + "," +
                        (cokposition.getStart() + cokposition.getBaslik().length());
                cokposition.setCoklush(coklush);
                cokposition.save();  // Saves updates to the existing record
            }

            // [1.b] == migrate NotRecord data now:
            List<NotRecord> listeCoklushMigrasyonNot =
                    new Select().from(NotRecord.class).where("coklush IS NULL").execute();
            for ( NotRecord cokpositionNot : listeCoklushMigrasyonNot) {

                String coklush = "|" + cokpositionNot.getSh() + "," + cokpositionNot.getStart() + "," +
                        (cokpositionNot.getStart() + cokpositionNot.getBaslik().length());

                cokpositionNot.setCoklush(coklush);
                cokpositionNot.save();  // Saves updates to the existing record

            }

            // [1.c] Then migrate ToplamaRecord data (start and end are the same position):
            List<ToplamaRecord> listeCoklushMigrasyonToplama =
                    new Select().from(ToplamaRecord.class).where("coklush IS NULL").execute();
            // These records mark a single point, so end equals start: sh 5, start 100 gives
            // "|5,100,100".
            for ( ToplamaRecord cokpositionTopla : listeCoklushMigrasyonToplama) {

                String coklush = "|" + cokpositionTopla.getSh() + "," + cokpositionTopla.getStart() + "," +
                        (cokpositionTopla.getStart());

                cokpositionTopla.setCoklush(coklush);
                cokpositionTopla.save();  // Saves updates to the existing record


            }

            // [1.d] Finally, migrate AtifRecord data:
            // it holds two positions, one for ktb1 (book 1) and one for ktb2 (book 2)
            List<AtifRecord> listeAtifRecord =
                    new Select().from(AtifRecord.class).where("coklushktb1 IS NULL").execute();
            // Only coklushktb1 is tested, but both book columns are written in the same save, so
            // they are filled together.
            for (AtifRecord cokposition : listeAtifRecord) {

                cokposition.getid();

                int catifSh = cokposition.getKitap1_sh();
                int catifSh2 = cokposition.getKitap2_sh();
                int catifStart = cokposition.getKitap1_konum();
                int catifStart2 = cokposition.getKitap2_konum();
                String catifStr = cokposition.getKitap1_paragraf_secilen();
                String catifStr2 = cokposition.getKitap2_paragraf_secilen();

                // == Ki.1. kitap yerleşik pozisyon bilgisi:
                String vurgupozisyon = "|" + catifSh + "," + catifStart + "," +
                        (catifStart + catifStr.length());
                cokposition.setCoklushktb1(vurgupozisyon); // Position gets assigned in this row


                // == Ki.2. kitap yerleşik pozisyon bilgisi:
                String vurgupozisyon2 = "|" + catifSh2 + "," + catifStart2 + "," +
                        (catifStart2 + catifStr2.length());
                cokposition.setCoklushktb2(vurgupozisyon2);  // Position gets assigned in this row

                cokposition.save(); // Finally saves into db

            }

            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }

        // onPostExecute ignores this result.
        return "";

    }

    /**
     * onPostExecute, when this Async task is finished.
     * Dismisses the progress dialog shown in onPreExecute.
     */
    @Override
    protected void onPostExecute(String args) {
        if (context != null ) {

            if (progressDialog != null) {
                try {
                    // dismiss can throw once the activity window is gone. The exception is only
                    // printed, so finishing the task does not crash.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (context != null) {
            // With the no-argument constructor context is null, so no dialog is shown and
            // onPostExecute has nothing to dismiss.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String message = context.getString(R.string.lutfenbekleyinvtguncelleniyor);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the spinner cannot be closed while the transaction is still
            // running.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

    }

    public PositionMigrationTask() {
    }

}
