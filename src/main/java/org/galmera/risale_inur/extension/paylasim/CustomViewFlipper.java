package org.galmera.risale_inur.extension.paylasim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import org.galmera.risale_inur.R;

public class CustomViewFlipper extends ViewFlipper {
	private Animation slideInFromLeftAnimation;
    private Animation slideInFromRightAnimation;
    private Animation slideOutToLeftAnimation;
    private Animation slideOutToRightAnimation;
    
    /**
     * Set to 1 after the last forward slide and 0 after the last backward slide.
     */
    public int showingNext = 0;
    
    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        slideInFromLeftAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
        slideInFromRightAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        slideOutToLeftAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left);
        slideOutToRightAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
    }
    
    public void slideToChild(int oldID, int newID) {
        int lastChild = this.getChildCount()-1;

        // Equal or out-of-range indexes are ignored, so bad input never changes the displayed
        // child.
        if((oldID == newID) || oldID < 0 || oldID > lastChild || newID < 0 || newID > lastChild)
        {
            //Nothing to do here...
        }
        else if(oldID - newID == 1)
            this.showPrevious();    //Okay, looks like we need to go back a page.
        else if(newID - oldID == 1)
            this.showNext();        //We're heading to the next page!
        else if(newID > 0)
        {
            //We need to get to a page that's not directly adjacent to the previous page.
            this.setDisplayedChild(newID - 1);
            this.showNext();
        }
        else
        {
            //Cycle through the list: jump to the last child, then wrap around to the first.
            this.setDisplayedChild(lastChild);
            this.showNext();
        }
    }
    
    public void showNext() {
    	showingNext = 1;
    	// Forward moves enter from the right and leave to the left. showPrevious mirrors this.
    	setInAnimation(slideInFromRightAnimation);
        setOutAnimation(slideOutToLeftAnimation);
		super.showNext();
    }

    public void showPrevious() {
    	showingNext = 0;
    	setInAnimation(slideInFromLeftAnimation);
        setOutAnimation(slideOutToRightAnimation);
        super.showPrevious();
    }

}
