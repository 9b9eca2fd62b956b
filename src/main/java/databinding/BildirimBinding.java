/*
 * Inflates the bildirim layout and looks up its six views once, so callers use these fields
 * instead of calling findViewById. getRoot hands back the inflated LinearLayout for display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.galmera.risale_inur.R;

/**
 * View binding of layout bildirim (the pending push message screen).
 */
public final class BildirimBinding {

    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView descriptionText;
    public final Button actionButton;

    /**
     * Private, so instances come only from inflate. An id missing from the layout leaves its field
     * null.
     */
    private BildirimBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.imageView = rootView.findViewById(R.id.imageView);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.descriptionText = rootView.findViewById(R.id.descriptionText);
        this.actionButton = rootView.findViewById(R.id.actionButton);
    }

    public View getRoot() {
        return rootView;
    }

    public static BildirimBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root is returned detached. The cast needs
        // the layout's root element to be a LinearLayout, or a ClassCastException is thrown.
        return new BildirimBinding((LinearLayout) inflater.inflate(R.layout.bildirim, null, false));
    }
}
