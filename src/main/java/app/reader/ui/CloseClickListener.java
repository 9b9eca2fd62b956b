package app.reader.ui;

import android.view.View;

import ui.cookie.AppStartup;

/**
 * Dismisses the hit preview in the fragment's activity.
 */
class CloseClickListener implements View.OnClickListener {
     final  SearchFragment fragment;
    CloseClickListener(SearchFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        AppStartup.dismiss(fragment.requireActivity());
    }

}
