/*
 * Shows the reading-time-finished screen, displays the time passed in the launching intent's
 * "zaman" extra, and closes the screen when the alarm button is pressed.
 */
package org.galmera.risale_inur.ui.activity.readingtime;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class OkumaSurenizBitti extends BaseActivity {

    Button closeAlarmButton;
    TextView alarmTimeText;

    private void bindViews() {
        closeAlarmButton = (Button) findViewById(R.id.btnKapatAlarmi);
        alarmTimeText = (TextView) findViewById(R.id.tvAyarlananZaman);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.okuma_sureniz_bitti);
        // Views must be bound before listeners are attached, since setupListeners uses the
        // closeAlarmButton field and would otherwise hit a null reference.
        bindViews();
        setupListeners();

        String zaman = "";
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, which replaces the empty
            // default.
            zaman = getIntent().getStringExtra("zaman");
        }
        alarmTimeText.setText(zaman);
    }

    private void setupListeners() {
        closeAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
