/*
 * Click handler that dismisses the CookieBar currently shown over the activity hosting the given
 * SearchFragment.
 */
package app.reader.ui;

import android.view.View;

import ui.cookie.CookieBar;

class CloseClickListener implements View.OnClickListener {
     final  SearchFragment fragment;
    CloseClickListener(SearchFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        CookieBar.dismiss(fragment.requireActivity());
    }

}
