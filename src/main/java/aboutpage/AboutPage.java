/*
 * Builds an about screen through a chain of setters followed by one create() call. isRTL,
 * setImage, setDescription and the add methods only record values and rows. create() turns them
 * into views at that moment, so changes made afterwards reach only views created later. Each link
 * row is an Element whose click listener opens a URL built from a fixed base plus the given id or
 * package name.
 */
package aboutpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * About page (a copy of android-about-page's AboutPage): an image, a description and rows (own
 * items and links to the web site, Facebook, Instagram, Play Store and Twitter) in a scrolling
 * column. create() builds the view.
 */
public class AboutPage {

    private final Context context;
    /**
     * Right-to-left flag: create() aligns rows to the end and puts each row's icon on the right
     * instead of the left.
     */
    private boolean rtl;
    /**
     * Drawable resource id; 0 means no image, and create() checks for it before adding an
     * ImageView.
     */
    private int image;
    private String description;
    private final List<Element> items = new ArrayList<>();

    public AboutPage(Context context) {
        this.context = context;
    }

    public AboutPage isRTL(boolean rtl) {
        this.rtl = rtl;
        return this;
    }

    public AboutPage setImage(int image) {
        this.image = image;
        return this;
    }

    public AboutPage setDescription(String description) {
        this.description = description;
        return this;
    }

    public AboutPage addItem(Element item) {
        items.add(item);
        return this;
    }

    /**
     * Shared by the web and social link methods: the row shows title, and a click opens url in
     * whatever app handles ACTION_VIEW.
     */
    private AboutPage addLink(String title, final String url) {
        return addItem(new Element().setTitle(title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }));
    }

    public AboutPage addWebsite(String url) {
        // The address itself is used as the row's title.
        return addLink(url, url);
    }

    public AboutPage addFacebook(String id) {
        return addLink("Facebook", "https://www.facebook.com/" + id);
    }

    public AboutPage addInstagram(String id) {
        return addLink("Instagram", "https://www.instagram.com/" + id);
    }

    public AboutPage addPlayStore(String packageName) {
        return addLink("Google Play", "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public AboutPage addTwitter(String id) {
        return addLink("Twitter", "https://twitter.com/" + id);
    }

    public View create() {
        // 16dp in pixels; for example at density 2.0 this is 32px, so each row gets 16px above and
        // below from pad / 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        if (image != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(image);
            column.addView(imageView);
        }
        if (description != null) {
            TextView text = new TextView(context);
            text.setText(description);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, pad, 0, pad);
            column.addView(text);
        }
        // Rows appear in the order they were added; an item with no title shows as an empty row.
        for (Element item : items) {
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setPadding(0, pad / 2, 0, pad / 2);
            row.setGravity(rtl ? Gravity.END : Gravity.START);
            // An icon id of 0 leaves the row without a drawable or drawable padding.
            if (item.iconDrawable != 0) {
                if (rtl) row.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.iconDrawable, 0);
                else row.setCompoundDrawablesWithIntrinsicBounds(item.iconDrawable, 0, 0, 0);
                row.setCompoundDrawablePadding(pad);
            }
            if (item.onClickListener != null) row.setOnClickListener(item.onClickListener);
            column.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        return scroll;
    }
}
