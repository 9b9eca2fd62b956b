/*
 * Lets the user pick a widget background colour from a palette, previews it, and on save returns
 * the widget id to the caller. Each colour choice is written to preferences immediately, so the
 * save button only finishes with RESULT_OK and starts or stops the prayer service.
 */
package org.galmera.ezanvakti.aktivite;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.thebluealliance.spectrum.SpectrumPalette;

import org.galmera.risale_inur.ui.activity.BaseActivity;
import app.data2.PreferenceHelper;
import app.res.ColorIds;
import app.res.IdResources;
import app.res.LayoutResources;

import org.galmera.ezanvakti.servisler.NamazZamanServisi;

public class TemaAyariActivity extends BaseActivity implements SpectrumPalette.OnColorSelectedListener {

    PreferenceHelper prefs;
    LinearLayout previewLayout;
    Button saveButton;
    /**
     * Stays 0 when the activity starts without extras. It becomes INVALID_APPWIDGET_ID when the
     * extras lack the widget id.
     */
    private int widgetId = 0;
    int selectedColor = 0;

    private void bindViews() {
        saveButton = (Button) findViewById(IdResources.themeSaveButton);
        previewLayout = (LinearLayout) findViewById(IdResources.themePreview);
        SpectrumPalette spectrumPalette = (SpectrumPalette) findViewById(IdResources.colorPalette);
        spectrumPalette.setOnColorSelectedListener(this);
        // Preselects the stored background colour, or colorText when none is stored. prefs must
        // exist before this runs, which the call order in onCreate ensures.
        spectrumPalette.setSelectedColor(prefs.preferences.getInt("PREF_WIDGET_BACKGROUND_RENK", ContextCompat.getColor(getBaseContext(), ColorIds.colorText)));
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        prefs.editor.putInt("PREF_WIDGET_BACKGROUND_RENK", color);
        // Choosing a colour also writes 0 to the text colour key, and the commit saves both
        // values. Leaving without pressing save still keeps the choice, since it is already
        // stored.
        prefs.editor.putInt("PREF_WIDGET_TEXT_RENK", 0).commit();
        previewLayout.setBackgroundColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activityThemeSettings);
        initPrefs();
        bindViews();
        setupListeners();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

        }
    }

    public void finishWithResult() {
        Intent resultValue = new Intent();
        // The widget id is sent back in the result, as the app widget configuration flow expects.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        NamazZamanServisi.startOrStopService(getBaseContext());
        finish();
    }

    private void setupListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    private void initPrefs() {
        prefs = new PreferenceHelper(getBaseContext());
    }


}
