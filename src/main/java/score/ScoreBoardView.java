/*
 * The constructor builds a vertical box of two label-and-bar pairs once and adds it to the card.
 * setScores only stores the numbers and render writes them into the views, so setScores must run
 * before render for new values to appear. hide chains a fade-out, an animated render and a
 * fade-in.
 */
package score;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.galmera.risale_inur.R;

/**
 * Score board of the together tab, drawn inside the given card: the reader's daily average and
 * the general average in minutes, each with a bar scaled to the larger of the two.
 */
public class ScoreBoardView {
    private final ConstraintLayout card;
    private final Context context;
    private final TextView mineText;
    private final TextView generalText;
    private final ProgressBar mineBar;
    private final ProgressBar generalBar;
    private int mine;
    private int general;
    private boolean animate;

    public ScoreBoardView(ConstraintLayout card, Context context) {
        this.card = card;
        this.context = context;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp in pixels; at density 2.0 it gives 32 px of padding on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        mineText = new TextView(context);
        mineBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        generalText = new TextView(context);
        generalBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        box.addView(mineText);
        box.addView(mineBar);
        box.addView(generalText);
        box.addView(generalBar);
        card.addView(box, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
    }

    /** animate: whether render() fills the bars with an animation. */
    public void setScores(int mine, int general, boolean animate) {
        this.mine = mine;
        this.general = general;
        this.animate = animate;
    }

    public void render() {
        // Both bars use the larger score as their maximum, so that bar fills completely. With mine
        // 30 and general 60, the mine bar is half full. The floor of 1 keeps the maximum positive
        // when both scores are 0.
        int max = Math.max(1, Math.max(mine, general));
        mineBar.setMax(max);
        generalBar.setMax(max);
        // Each string resource gets its score as the format argument.
        mineText.setText(context.getString(R.string.benimortalamam, mine));
        generalText.setText(context.getString(R.string.genelortalama, general));
        if (animate) {
            // Each bar animates from 0 to its score over 800 ms.
            android.animation.ObjectAnimator.ofInt(mineBar, "progress", 0, mine).setDuration(800).start();
            android.animation.ObjectAnimator.ofInt(generalBar, "progress", 0, general).setDuration(800).start();
        } else {
            mineBar.setProgress(mine);
            generalBar.setProgress(general);
        }
    }

    public void reset() {
        // Only the bars are emptied; the texts and stored scores stay, so a later render brings
        // them back.
        mineBar.setProgress(0);
        generalBar.setProgress(0);
    }

    /** Fades the board out, then shows it again with the scores set last. */
    public void hide() {
        card.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // This forces the animated fill for this render, and the flag stays true for later
                // renders until setScores sets it again.
                animate = true;
                render();
                card.animate().alpha(1f).setDuration(300).start();
            }
        }).start();
    }
}
