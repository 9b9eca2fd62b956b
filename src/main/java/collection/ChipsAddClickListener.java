/*
 * Click handler for the dialog's action button. Each click does one of three things: it commits
 * typed text, warns that no category is chosen, or saves. Saving turns each selected chip into a
 * NumberedText and passes the list to CollectionManager.saveCollection. The binder's book, index
 * text, title and ranges go with it, along with the note field's text. The dialog is then closed.
 */
package collection;

import android.view.View;
import android.widget.EditText;

import ui.cookie.CookieBar;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import app.messages.DialogHelper;

import java.util.ArrayList;

import org.galmera.risale_inur.R;

import app.analytics.DebugLog;
import model.NumberedText;

class ChipsAddClickListener implements View.OnClickListener {
    final CollectionDialogBinder binder;
    final ChipsInput chipsInput;
    final View view;

    ChipsAddClickListener(CollectionDialogBinder collectionDialogBinder, ChipsInput chipsInput, View inflate) {
        this.binder = collectionDialogBinder;
        this.chipsInput = chipsInput;
        this.view = inflate;
    }

    @Override
    public void onClick(View view) {
        // Typed text that is not yet committed wins. It is handed to addChipListeDisi and nothing
        // is saved on this click, so a second click is needed to save.
        if (this.chipsInput.oncekitext.length() > 0) {
            ChipsInput chipsInput2 = this.chipsInput;
            chipsInput2.addChipListeDisi(chipsInput2.oncekitext);
        } else if (this.chipsInput.getSelectedChipList().size() == 0) {
            DialogHelper.getInstance().showLongNotice(this.binder.manager.activity.getString(R.string.toplamaismisecin));
        } else {
            ArrayList<NumberedText> spinnerData = new ArrayList<>();
            for (ChipInterface chip : this.chipsInput.getSelectedChipList()) {
                // Chip ids are narrowed to int. saveCollection treats an id of -1 as a category it
                // must create first.
                spinnerData.add(new NumberedText((int) chip.getId(), chip.getLabel()));
            }
            EditText yazilan = (EditText) this.view.findViewById(R.id.addr_edittext);
            CollectionDialogBinder collectionDialogBinder = this.binder;
            collectionDialogBinder.manager.saveCollection(spinnerData, collectionDialogBinder.book, collectionDialogBinder.indexText, collectionDialogBinder.title, collectionDialogBinder.chips, yazilan.getText().toString());
            
            
            CookieBar.dismiss(this.binder.manager.activity);
            DebugLog.logError("listString", "");
        }
    }
}
