/*
 * Creates delete confirmation dialogs, asking the injected provider for a Context on each create
 * call and passing it on with the caller's action.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.dialogs;

import android.content.Context;

import javax.inject.Provider;

public class ConfirmDeleteDialogFactory {
    private final Provider<Context> contextProvider;
    public ConfirmDeleteDialogFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public ConfirmDeleteDialog create(ConfirmDeleteDialog.ConfirmAction confirmAction) {
        return new ConfirmDeleteDialog(contextProvider.get(), confirmAction);
    }
}
