package app.citation;

import app.messages.DialogHelper;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

/**
 * Starts making a citation (atıf) once its first passage is picked: the reader is told to pick
 * the second passage; with both in the selection menu's savedNotes, CitationManager's create
 * dialog opens.
 */
public class CitationHelper {
    public CitationHelper(ReadBookActivity activity) {
        DialogHelper.getInstance().showLongNotice(activity.getString(R.string.atifikincimetnisec));
    }
}
