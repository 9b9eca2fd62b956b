/*
 * Shows the about screen layout with an up arrow, and any options item closes it.
 */
package org.galmera.risale_inur.ui.activity.aboutme;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import core.ApiUrls;

public class Hakkimizda extends BaseActivity {

	Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the layout below is inflated with it.
		setTheme(ApiUrls.activeTheme);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.hakkimizda);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		finish();
		return false;
	}

}
