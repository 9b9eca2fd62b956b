package org.galmera.risale_inur.ui.activity.webviewer;

/**
 * Help page (extra "nid") of the app's site, shown like any content page.
 */
public class YardimDialogActivity extends RisaleOkuIcerikGoruntuleyici {
}
