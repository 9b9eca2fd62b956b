/*
 * Binds the quiz screen's views to TestSorusuActivity fields and wires its click handlers. Each of
 * the four answer rows and the OK button gets a DebouncingOnClickListener that forwards to
 * cevapTiklandi or actionTamam. The views that carry listeners are also kept in fields of their
 * own. unbind then nulls all target fields, detaches those listeners and can run only once.
 */
package org.galmera.risale_inur.ui.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.galmera.risale_inur.R;

public class TestSorusuActivity_ViewBinding implements Unbinder {
    private TestSorusuActivity target;

    /**
     * These references survive the nulling of the target fields in unbind, so the listeners can
     * still be detached afterwards.
     */
    private View viewAClick;
    private View viewBClick;
    private View viewCClick;
    private View viewDClick;
    private View viewTamamBtnClick;

    public TestSorusuActivity_ViewBinding(TestSorusuActivity target, View source) {
        this.target = target;

        // The toolbar comes from the view whose id is include.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.include, "field 'toolbar'", Toolbar.class);
        target.lblSaniye = Utils.findRequiredViewAsType(source, R.id.lblSaniye, "field 'lblSaniye'", TextView.class);
        target.lblSoru = Utils.findRequiredViewAsType(source, R.id.lblSoru, "field 'lblSoru'", TextView.class);
        target.lbla = Utils.findRequiredViewAsType(source, R.id.lbla, "field 'lbla'", TextView.class);
        target.lblb = Utils.findRequiredViewAsType(source, R.id.lblb, "field 'lblb'", TextView.class);
        target.lblc = Utils.findRequiredViewAsType(source, R.id.lblc, "field 'lblc'", TextView.class);
        target.lbld = Utils.findRequiredViewAsType(source, R.id.lbld, "field 'lbld'", TextView.class);
        target.lblCevher = Utils.findRequiredViewAsType(source, R.id.lblCevher, "field 'lblCevher'", TextView.class);
        target.lblSoruYazisi = Utils.findRequiredViewAsType(source, R.id.lblSoruYazisi, "field 'lblSoruYazisi'", TextView.class);
        target.viewCevherCerecve = Utils.findRequiredViewAsType(source, R.id.viewCevherCerecve, "field 'viewCevherCerecve'", LinearLayout.class);
        View view;
        // The view is fetched untyped first, so the same reference can be cast into the field,
        // stored for unbind and given the listener. The message names both the field and the
        // method for the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.viewA, "field 'viewA' and method 'cevapTiklandi'");
        target.viewA = Utils.castView(view, R.id.viewA, "field 'viewA'", LinearLayout.class);
        viewAClick = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so cevapTiklandi can tell A to D apart by its id.
                target.cevapTiklandi(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewB, "field 'viewB' and method 'cevapTiklandi'");
        target.viewB = Utils.castView(view, R.id.viewB, "field 'viewB'", LinearLayout.class);
        viewBClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cevapTiklandi(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewC, "field 'viewC' and method 'cevapTiklandi'");
        target.viewC = Utils.castView(view, R.id.viewC, "field 'viewC'", LinearLayout.class);
        viewCClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cevapTiklandi(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewD, "field 'viewD' and method 'cevapTiklandi'");
        target.viewD = Utils.castView(view, R.id.viewD, "field 'viewD'", LinearLayout.class);
        viewDClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cevapTiklandi(p0);
            }
        });
        // The scroll view is bound without a click handler.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.viewTamamBtn, "field 'viewTamamBtn' and method 'actionTamam'");
        target.viewTamamBtn = Utils.castView(view, R.id.viewTamamBtn, "field 'viewTamamBtn'", Button.class);
        viewTamamBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // actionTamam takes no argument, so the clicked view is not passed on.
                target.actionTamam();
            }
        });
    }

    @Override
    public void unbind() {
        TestSorusuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
        this.target = null;

        target.toolbar = null;
        target.lblSaniye = null;
        target.lblSoru = null;
        target.lbla = null;
        target.lblb = null;
        target.lblc = null;
        target.lbld = null;
        target.lblCevher = null;
        target.lblSoruYazisi = null;
        target.viewCevherCerecve = null;
        target.viewA = null;
        target.viewB = null;
        target.viewC = null;
        target.viewD = null;
        target.scrollView = null;
        target.viewTamamBtn = null;

        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the activity reachable.
        viewAClick.setOnClickListener(null);
        viewAClick = null;
        viewBClick.setOnClickListener(null);
        viewBClick = null;
        viewCClick.setOnClickListener(null);
        viewCClick = null;
        viewDClick.setOnClickListener(null);
        viewDClick = null;
        viewTamamBtnClick.setOnClickListener(null);
        viewTamamBtnClick = null;
    }
}
