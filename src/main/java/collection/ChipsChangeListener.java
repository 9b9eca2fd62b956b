/*
 * Chips input listener that only writes to the log. It logs each chip addition and removal with
 * its index, each focus change and each text edit, and changes no state in the binder or manager.
 */
package collection;

import android.util.Log;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;
import com.pchmn.materialchips.views.ChipsInputEditText;

import app.analytics.DebugLog;

class ChipsChangeListener implements ChipsInput.ChipsListener {
    final CollectionDialogBinder binder;

    ChipsChangeListener(CollectionDialogBinder collectionDialogBinder) {
        this.binder = collectionDialogBinder;
    }

    @Override
    public void onChipAdded(ChipInterface chipInterface, int i) {
        Log.e("chips", "chip added, " + i);
    }

    @Override
    public void onChipRemoved( ChipInterface chipInterface, int i) {
        Log.e("chips", "chip removed, " + i);
    }

    @Override
    public void onFocusChange(ChipsInputEditText chipsInputEditText, Boolean bool) {
        // The focus flag is appended straight after the text with no separator, so text abc
        // gaining focus logs abctrue.
        DebugLog.logError("onFocusChange", chipsInputEditText.getText().toString() + bool);
    }

    @Override
    public void onTextChanged(String str) {
        Log.e("chips", "text changed: " + str);
    }
}
