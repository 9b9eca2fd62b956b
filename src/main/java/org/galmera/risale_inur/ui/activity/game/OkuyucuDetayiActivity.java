/*
 * Inflates the reader detail layout, binds its views, and makes the toolbar the action bar with an
 * up button that closes the screen.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import butterknife.ButterKnife;

/** Reader detail screen: only its toolbar is known (OkuyucuDetayiActivity_ViewBinding); nothing starts it. */
public class OkuyucuDetayiActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_okuyucu_detayi);
        // Binding needs the layout to be set first, and the action bar exists only after
        // setSupportActionBar, so these steps must stay in this order.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
