/*
 * Shows weekday names as a multi-choice list in an alert dialog and reports the checked flags to a
 * listener when the positive button is pressed. The caller supplies the boolean array through
 * setCheckedItems before the dialog is created. Checkbox taps write into that same array, so the
 * listener receives it with the changes applied.
 */
package app.picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.picker.WeekdaySelectionDialog.WeekdaySelectionListener;

import util.DateUtils;

import org.galmera.risale_inur.R;

public class WeekdaySelectionDialog extends AppCompatDialogFragment
        implements DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnClickListener {

    private boolean[] checkedItems;
    private WeekdaySelectionListener listener;

    @Override
    public void onClick(DialogInterface d, int which, boolean isChecked) {
        // which is the weekday row index, used directly as the array index.
        checkedItems[which] = isChecked;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.select_weekdays)
                .setMultiChoiceItems(DateUtils.getWeekdayNames(), checkedItems, this)
                .setPositiveButton(android.R.string.yes, this)
                .setNegativeButton(android.R.string.cancel,
                        (dialog, id) -> dismissDialog(dialog, id));

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Called only for the positive button; with no listener set, the selection is not reported
        // anywhere.
        if (listener != null) {
            listener.onItemsSelected(checkedItems);
        }
    }

    /**
     * Cancel closes without calling the listener, but flags already toggled remain written in the
     * caller's array.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
        dismiss();
    }

    public void setListener(WeekdaySelectionListener listener) {
        this.listener = listener;
    }

    public void setCheckedItems(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    public interface WeekdaySelectionListener {
        void onItemsSelected(boolean[] selectedItems);
    }
}
