/*
 * Copies the three dialog strings from the given context's resources into the dialog's fields when
 * constructed; nothing is held afterwards, so unbinding has nothing to release.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import org.galmera.risale_inur.R;

public class ConfirmDeleteDialog_ViewBinding implements Unbinder {
    @Deprecated
    public ConfirmDeleteDialog_ViewBinding(ConfirmDeleteDialog target, View source) {
        // Only the view's context is used; the view itself is not kept.
        this(target, source.getContext());
    }

    public ConfirmDeleteDialog_ViewBinding(ConfirmDeleteDialog target, Context context) {
        Resources res = context.getResources();
        target.question = res.getString(R.string.delete_habits_message);
        target.yes = res.getString(android.R.string.yes);
        target.no = res.getString(android.R.string.no);
    }

    @Override
    public void unbind() {
    }
}
