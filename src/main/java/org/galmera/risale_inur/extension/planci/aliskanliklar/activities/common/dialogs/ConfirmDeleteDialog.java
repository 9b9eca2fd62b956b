/*
 * Builds a confirmation alert for deleting habits. The title comes straight from resources, while
 * the message and Yes/No labels come from fields bound at construction. The positive button runs
 * the caller's action, and the negative one only closes the dialog.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import org.galmera.risale_inur.R;

@AutoFactory(allowSubclasses = true)
public class ConfirmDeleteDialog extends AlertDialog {
    @BindString(R.string.delete_habits_message) protected String question;
    @BindString(android.R.string.yes) protected String yes;
    @BindString(android.R.string.no) protected String no;

    protected ConfirmDeleteDialog(@Provided Context context, ConfirmAction confirmAction) {
        super(context);

        // Fills question, yes and no from resources; this must come before setMessage and
        // setButton, which would otherwise read null strings.
        ButterKnife.bind(this);

        setTitle(R.string.delete_habits);
        setMessage(question);
        setButton(BUTTON_POSITIVE, yes, (dialog, which) -> onConfirm(confirmAction, dialog, which));
        setButton(BUTTON_NEGATIVE,no, (dialog, which) -> onCancel(dialog, which));
    }

    private static void onConfirm(ConfirmAction confirmAction, DialogInterface dialog, int which) {
        confirmAction.run();
    }

    private static void onCancel(DialogInterface dialog, int which) {

    }

    public interface ConfirmAction {
        void run();
    }
}
