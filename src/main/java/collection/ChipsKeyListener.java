/*
 * Key listener for the chips input that logs each key code. It returns false, so the event is not
 * consumed and the input still handles the key itself.
 */
package collection;

import android.view.KeyEvent;
import android.view.View;

import app.analytics.DebugLog;

class ChipsKeyListener implements View.OnKeyListener {
    final CollectionDialogBinder binder;

    ChipsKeyListener(CollectionDialogBinder collectionDialogBinder) {
        this.binder = collectionDialogBinder;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        DebugLog.logError("chipsInput.setOnKeyListener", "" + keyEvent.getKeyCode());
        return false;
    }
}
