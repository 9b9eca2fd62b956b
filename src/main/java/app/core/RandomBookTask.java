/*
 * Picks a random book and page from the shelves marked searchable, and opens the reader there.
 * onPreExecute creates the Random and shows a progress dialog on the UI thread; doInBackground
 * gathers candidates, excluding three file names, and picks an index and a page; onProgressUpdate
 * shows "name - page" in the dialog. onPostExecute waits one second and then starts the reader, or
 * shows a toast when there was nothing to choose.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;

public class RandomBookTask extends AsyncTask<Void, String, Void> {
    private AppCompatActivity activity;
    /**
     * Set by doInBackground and read by onPostExecute: secb is the index into secilebilirler, and
     * secy is the chosen page.
     */
    private int secb=0,secy=0;
    private List<BookRecord> secilebilirler;
    private Random rand;
    private ProgressDialog sdialog;
    private List<RafRecord> rlist;

    public RandomBookTask(AppCompatActivity activity,List<RafRecord> rlist)
    {
        this.activity=activity;
        this.rlist=rlist;
    }
    protected Void doInBackground(Void... p1) {

        secilebilirler=new ArrayList();
        for(int sec=0;sec<rlist.size();sec++) {
            if (rlist.get(sec).getAranabilsin()) {
                List<BookRecord> kitaplistesi = BookRecord.tidleRafdakiKitaplariVer(rlist.get(sec).getTid());
                for (int k = 0; k < kitaplistesi.size(); k++) {
                    if (!kitaplistesi.get(k).getFile1().equals("tesbihat") && !kitaplistesi.get(k).getFile1().equals("bilmen") && !kitaplistesi.get(k).getFile1().equals("safii"))
                        secilebilirler.add(kitaplistesi.get(k));
                }
          }
        }
        // With no candidates, secb stays 0 and nothing is published, and onPostExecute then takes
        // the toast branch.
        if (secilebilirler.size() == 0)
            return null;
        secb= rand.nextInt(secilebilirler.size());
        String kadi=secilebilirler.get(secb).getName();
        int baslangic=secilebilirler.get(secb).getBaslangicSh();
        // The page falls in [start, end). For example, start 10 and end 25 gives nextInt(15),
        // which is 0..14, then 10..24. nextInt needs a positive bound, so the end page must be
        // above the start.
        secy= rand.nextInt(secilebilirler.get(secb).getBitisSh() - baslangic)+baslangic;
        publishProgress(kadi+" - "+secy);
        return null;
    }


    protected void onPostExecute(Void result) {
        if (secilebilirler.size() > 0 && secilebilirler.size() >= secb)
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    if (sdialog.isShowing()) {
                        try {
                            sdialog.dismiss();
                        }catch (Exception e)
                        {e.printStackTrace();}
                    }
                    Intent i = new Intent(activity, AppUtils.getInstance().getReadBookActivityClass());
                    // Passes the book nid and the chosen page under the extras that the reader
                    // activity reads.
                    i.putExtra("booknid", secilebilirler.get(secb).getNid());
                    i.putExtra("extra_fihristziplash", secy);
                    i.putExtra("extra_tefeulvar", true);
                    activity.startActivity(i);
              }

            }, 1000);
        else {
            if (sdialog.isShowing()) {
                try {
                    sdialog.dismiss();
                }catch (Exception e)
                {e.printStackTrace();}
            }
            Toast.makeText(activity, R.string.kitapsecmelisiniz, Toast.LENGTH_LONG).show();
      }
    }

    protected void onProgressUpdate(String... progress) {
        sdialog.setMessage(progress[0]);
        super.onProgressUpdate(progress);
    }

    protected void onPreExecute() {
        // Runs before doInBackground, which relies on rand, and onProgressUpdate relies on
        // sdialog.
        rand = new Random();
        sdialog = new ProgressDialog(activity);
        sdialog.setMessage(activity.getText(R.string.secimbasladi));
        sdialog.show();
    }


}
