/*
 * Assigns a PrefsManager to MainActivity's prefs field and an AccountManager to its userSession
 * field through two static setters.
 */
package org.galmera.risale_inur.ui.activity.main;

import membership.AccountManager;

import app.core.PrefsManager;

public final class MainFieldSetter {

    public static void setSession (MainActivity instance, PrefsManager session) {
        instance.prefs = session;
    }

    public static void setDatabase (MainActivity instance, AccountManager database) {
        instance.userSession = database;
    }

}
