/*
 * Chains five tutorial overlays over the reader's style and selection controls, one per click on
 * the current target, ending when the fifth is clicked. All steps share one builder, so any
 * setting a step does not overwrite carries over from the step before.
 */
package tutorial;

import android.view.View;

import tutorialview.Tutorial;
import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

public class StyleTutorial {
    private Tutorial tutorial;
    private Tutorial.TutorialBuilder builder;

    public StyleTutorial(final ReadBookActivity reader){
        builder = new Tutorial.TutorialBuilder(reader)
                .setTitle(reader.getString(R.string.secimmenurehberi))
                .setContentText(reader.getString(R.string.stillendiraciklama))
                .setAlignment(TutorialAlignment.auto)
                .setPosition(TutorialPosition.outside)
                .setTarget(reader.findViewById(R.id.llstil))
                .setListener(v -> onTargetClicked(reader,v));
        tutorial = builder.build();
        tutorial.show();
    }

    /**
     * Sequence: llstil, llRenkHaflari, llrenkler, llSecimilkmenu, then bSecimDahafazla, whose
     * click returns without showing anything. Each earlier case sets the next title, text and
     * target.
     */
    private void onTargetClicked(ReadBookActivity reader, View v){
        switch (v.getId()){
            case R.id.llstil:
                builder.setTitle(reader.getString(R.string.renkkonumu));
                builder.setContentText(reader.getString(R.string.renkkonumuaciklama));
                builder.setTarget(reader.findViewById(R.id.llRenkHaflari)).build();
                break;
            case R.id.llRenkHaflari:
                builder.setTitle(reader.getString(R.string.renk));
                builder.setContentText(reader.getString(R.string.renkaciklama));
                builder.setTarget(reader.findViewById(R.id.llrenkler)).build();
                break;
            case R.id.llrenkler:
                // The fourth step clears the title, leaving only the content text over the first
                // selection menu.
                builder.setTitle("");
                builder.setContentText(reader.getString(R.string.secimbtnaciklama));
                builder.setTarget(reader.findViewById(R.id.llSecimilkmenu)).build();
                break;
            case R.id.llSecimilkmenu:
                builder.setTitle(reader.getString(R.string.dahafazla));
                builder.setContentText(reader.getString(R.string.dahafazlaaciklama));
                builder.setTarget(reader.findViewById(R.id.bSecimDahafazla)).build();
                break;
            case R.id.bSecimDahafazla:
                return;
        }
        // An id outside the cases falls through to here and shows the current step again.
        tutorial = builder.build();
        tutorial.show();
    }

}
