package node;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.dao.isaretRecord;

/**
 * Keeps the pages marked for memorisation (VeldadorStore) as marks (node_isaret), so they show in
 * the marks list with their peg-word label as the note. These marks carry their own kind (tur),
 * so removing one never touches the user's own marks on the same page.
 */
public class NodeStore {
    /** Kind (tur) of the marks written here. */
    public static final int MEMORISATION = 2;

    private final Context context;

    public NodeStore(Context context) {
        this.context = context;
    }

    /**
     * Adds a mark for the page sh of file1, titled title and labelled label, at character offset
     * start; dated (dd.MM.yyyy, as MarkDialog dates marks) when dated is set.
     */
    public void insert(String file1, String label, String title, String xmladi, Integer sh, int start, boolean dated) {
        isaretRecord mark = new isaretRecord();
        mark.setFile1(file1);
        mark.setXmladi(xmladi);
        mark.setSh(sh);
        mark.setStart(start);
        mark.setBaslik(title);
        mark.setYazilannot(label);
        mark.setFihristmetin(label);
        mark.setTur(MEMORISATION);
        if (dated) mark.setTarih(new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(Calendar.getInstance().getTime()));
        mark.save();
    }

    /** Removes the memorisation marks of the page sh of file1. */
    public void remove(String file1, Integer sh) {
        new Delete().from(isaretRecord.class).where("file1 = ? AND sh = ? AND tur = ?", file1, sh, MEMORISATION).execute();
    }
}
