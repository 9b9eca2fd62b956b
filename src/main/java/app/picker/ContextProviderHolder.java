/*
 * Stores a Context provider, given at construction, in a final field.
 */
package app.picker;

import android.content.Context;

import javax.inject.Provider;

public class ContextProviderHolder {
    private final Provider<Context> contextProvider;

    public ContextProviderHolder(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
}
