/*
 * Builds and runs one banner view from CookieBar.CookieData. configure has to come first: it
 * inflates the layout, looks up the required child views and applies the data. It then attaches
 * the enter animation and loads the exit animation that dismissAnimated later starts. The banner
 * leaves through the exit animation, through auto-dismiss after the enter animation, or through a
 * horizontal swipe past a third of its width. The exit-animation and swipe paths end in
 * removeFromParent, which detaches the view after 200 ms, fades out a tagged guard view in the
 * same parent and posts an EventBus event.
 */
package ui.cookie;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import org.galmera.risale_inur.R;
import org.greenrobot.eventbus.EventBus;

import app.analytics.DebugLog;
import app.core.PrefsManager;
import app.theme.ThemeUtils;
import reader.BookEntry;

/**
 * A single cookie banner. configure inflates the layout, applies CookieData and starts the enter
 * animation. Dismissal goes through the exit animation or a horizontal swipe, and removeFromParent
 * detaches the view and clears CookieBar.isShowing.
 */
final class CookieView extends LinearLayout implements View.OnTouchListener
{

    /**
     * Notified when the banner is done leaving, before it is removed from its parent.
     */
    public interface DismissListener
    {
        void onDismiss();
    }

    private ViewGroup mContainer;
    private ImageView mIvIcon;
    private TextView
            mTvTitle,
            mTvMessage,
            mBtnAction, mBtnNegatif, mBtnNeutral;
    private CheckBox chkDontShow;
    /**
     * Replaced by the data's duration in configure; it is used only when auto-dismiss is on.
     */
    private long mAutoCloseTime = 2000;
    /**
     * Holds a color resource id, not a color value; 0 means no tint for the icon or checkbox.
     */
    int colorIcon = 0;
    //Animation
    private boolean mAutoClose;
    /**
     * Chooses between the top and bottom animation ids and, for TOP, the layout params and the
     * alignment in onLayout.
     */
    private int mGravity = Gravity.BOTTOM;
    private int mTopEnterAnim, mBottomEnterAnim;
    private int mTopExitAnim, mBottomExitAnim;
    private Animation mExitAnimation;

    //Swipe to dismiss
    private float mViewWidth;
    /**
     * Raw screen X of the finger at ACTION_DOWN; raw coordinates stay stable while the view itself
     * slides.
     */
    private float mDownX;
    /**
     * A third of the view width, recomputed on each layout pass.
     */
    private float mSwipeThreshold;
    /**
     * Set once a swipe passes the threshold. After that, further moves are ignored and
     * dismissAnimated skips its exit animation.
     */
    private boolean mIsDismissing;

    private boolean mSwipeToDismiss;

    CookieBar config;

    public CookieView(Activity context,CookieBar alertStartupView)
    {
        super(context);
        config=alertStartupView;

    }

    /*Animaton*/

    private void startEnterAnimation()
    {
        int anim = mGravity == Gravity.BOTTOM ? mBottomEnterAnim : mTopEnterAnim;
        Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), anim);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Auto-dismiss counts from the end of the enter animation: with a duration of
                // 2000, the exit starts 2 s after the banner finishes sliding in.
                if (!mAutoClose) return;

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, mAutoCloseTime);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // setAnimation only attaches the animation, which then plays when the view is next drawn,
        // so configure can call this before the view is attached.
        setAnimation(enterAnimation);

    }

    private void prepareExitAnimation()
    {
        int anim = mGravity == Gravity.BOTTOM ? mBottomExitAnim : mTopExitAnim;
        // Loaded ahead of time so dismissAnimated can start it directly; it has to exist before
        // any dismiss.
        mExitAnimation = AnimationUtils.loadAnimation(getContext(), anim);
    }

    /**
     * Tema ayarlarından FONT rengi ve BACGROUND rengi bilgileri alınır
     */
    private void applyThemeColors(Context context)
    {
        // Each text attribute falls back to white, and the background falls back to the default
        // colour, when the theme does not define it.
        int titleColor = ThemeUtils.resolveColor(context, R.attr.cookieTitleColor, Color.WHITE);
        int messageColor = ThemeUtils.resolveColor(context, R.attr.cookieMessageColor, Color.WHITE);
        int actionColor = ThemeUtils.resolveColor(context, R.attr.cookieActionColor, Color.WHITE);
        int backgroundColor = ThemeUtils.resolveColor(context, R.attr.cookieBackgroundColor, ContextCompat.getColor(context,R.color.default_bg_color));

        mTvTitle.setTextColor(titleColor);
        mTvMessage.setTextColor(messageColor);
        mBtnAction.setTextColor(actionColor);
        mBtnNegatif.setTextColor(actionColor);
        mBtnNeutral.setTextColor(actionColor);
        mContainer.setBackgroundColor(backgroundColor);
    }

    private void inflateLayout(int customViewResId, CookieBar.ViewInflatedCallback viewInflatedCallback, int gravity)
    {
        if (customViewResId != 0)
        {
            // The custom layout is inflated into this view, so getChildAt(0) is its root.
            LinearLayout.inflate(getContext(), customViewResId, this);

            if (viewInflatedCallback != null)
                viewInflatedCallback.onViewInflated(getChildAt(0));

        } else
            LinearLayout.inflate(getContext(), R.layout.layout_cookie, this);

        // Top banners take the full width and only their content height.
        if (gravity == Gravity.TOP)
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContainer = findViewById(R.id.cookie);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMessage = findViewById(R.id.tv_message);
        mIvIcon = findViewById(R.id.iv_icon);
        mBtnAction = findViewById(R.id.btn_action);
        mBtnNegatif = findViewById(R.id.btn_negatif);
        mBtnNeutral = findViewById(R.id.btn_neutral);
        chkDontShow = findViewById(R.id.cbBirdahagosterme);
        // Throws at once when a custom layout lacks any of these ids, since later code uses every
        // one of them without null checks.
        checkRequiredViews();

        // Theme colours are applied only to the default layout; a custom layout keeps its own
        // colours.
        if (customViewResId == 0)
        {
            applyThemeColors(getContext());
        }


        mContainer.setOnTouchListener(this);
    }

    private void checkRequiredViews()
    {
        if (mContainer == null || mTvTitle == null || mTvMessage == null || mIvIcon == null ||
                mBtnAction == null || mBtnNegatif == null || mBtnNeutral == null||chkDontShow==null)
        {
            throw new RuntimeException("Your custom cookie view is missing one of the default required views");
        }
    }

    public void dismissAnimated(final DismissListener dismissListener)
    {
        // A swipe has already slid the view away, so the exit animation is skipped and removal
        // starts directly.
        if (mIsDismissing)
        {
            if (dismissListener != null)
                dismissListener.onDismiss();
            removeFromParent();
            return;
        }

        mExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (dismissListener != null)
                    dismissListener.onDismiss();

                // Hidden at once, because the actual removal from the parent is delayed.
                setVisibility(GONE);
                removeFromParent();
                CookieBar.isShowing=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(mExitAnimation);
    }

    public void configure(final CookieBar.CookieData data)
    {
        // Inflation has to come first, since every setter below works on the views it looks up.
        inflateLayout(data.customViewResId, data.viewInflatedCallback, data.cookiePosition);

        mAutoCloseTime = data.duration;
        mGravity = data.cookiePosition;
        mTopEnterAnim = data.animationInTop;
        mBottomEnterAnim = data.animationInBottom;
        mTopExitAnim = data.animationOutTop;
        mBottomExitAnim = data.animationOutBottom;
        mSwipeToDismiss = data.enableSwipeToDismiss;
        mAutoClose = data.enableAutoDismiss;

        if (data.iconResId != 0)
        {
            mIvIcon.setVisibility(VISIBLE);

            colorIcon=data.iconColor;
            // Fallback chain when no icon colour is given: title colour, then message colour, then
            // white if there is a title or a message, else 0. For example, no colours and the
            // title "Hi" give white.
            if (colorIcon == 0)
            {
                if (data.titleColor != 0)
                    colorIcon = data.titleColor;
                else if (data.messageColor != 0)
                    colorIcon = data.messageColor;
                else if(!TextUtils.isEmpty(data.title))
                    colorIcon=R.color.white;
                else if(!TextUtils.isEmpty(data.message))
                    colorIcon=R.color.white;
            }

            if (!data.customIconBackground)
            {
                //Icon Background shape || icon
                if (colorIcon > 0)
                    mIvIcon.setImageResource(data.iconResId);
                else
                    mIvIcon.setBackgroundResource(data.iconResId);

                //Animate icon
                if (data.iconAnimator != null)
                {
                    data.iconAnimator.setTarget(mIvIcon);
                    data.iconAnimator.start();
                }

              //İconu Renklendirme
                if (colorIcon > 0)
                {
                    final int color = ContextCompat.getColor(getContext(), colorIcon);
                    // mutate keeps the tint from spreading to other users of the same drawable
                    // resource.
                    Drawable icon = mIvIcon.getDrawable().mutate();
                    DrawableCompat.setTint(icon, color);
                }
            } else {
                // With a custom icon background, the image is cleared and is neither tinted nor
                // animated.
                mIvIcon.setImageResource(0); //remove default icon
                mIvIcon.setBackgroundResource(data.iconResId); //Custom drawable background
            }

        }

        //Title
        if (!TextUtils.isEmpty(data.title))
        {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(data.title);

            if (data.titleColor != 0)
            {
                mTvTitle.setTextColor(ContextCompat.getColor(getContext(), data.titleColor));
            }
        }

        //Message
        if (!TextUtils.isEmpty(data.message))
        {
            mTvMessage.setVisibility(VISIBLE);
            // Stored as spannable so spans in the message are kept and can be changed later.
            mTvMessage.setText(data.message, TextView.BufferType.SPANNABLE);

            if (data.messageColor != 0)
            {
                mTvMessage.setTextColor(ContextCompat.getColor(getContext(), data.messageColor));
            }
        }

        // Overrides the theme or layout colour on all three buttons at once.
        if (data.actionColor != 0)
        {
            final int color = ContextCompat.getColor(getContext(), data.actionColor);
            mBtnAction.setTextColor(color);
            mBtnNegatif.setTextColor(color);
            mBtnNeutral.setTextColor(color);
        }

        //Action button
        if (!TextUtils.isEmpty(data.actionText) && data.onActionClickListener != null)
        {
            // Shown only with both a text and a listener; otherwise the button keeps its layout
            // visibility.
            mBtnAction.setVisibility(VISIBLE);
            mBtnAction.setText(data.actionText);
            mBtnAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    data.onActionClickListener.onClick();
                }
            });
        }
        //mBtnNegatif
        if (!TextUtils.isEmpty(data.actionText) && data.onNegativeClickListener != null)
        {
            // Visibility here depends on the action text and this button's own listener, while the
            // label comes from negativeText.
            mBtnNegatif.setVisibility(VISIBLE);
            mBtnNegatif.setText(data.negativeText);
            mBtnNegatif.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    data.onNegativeClickListener.onClick();
                }
            });
        }
        //mBtnNeutral
        if (!TextUtils.isEmpty(data.actionText) && data.onNeutralClickListener != null)
        {
            mBtnNeutral.setVisibility(VISIBLE);
            mBtnNeutral.setText(data.neutralText);
            mBtnNeutral.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    data.onNeutralClickListener.onClick();
                }
            });
        }



        // A non-empty key shows the checkbox; its state is kept under the preference named
        // "cookie_" plus the key.
        if (!TextUtils.isEmpty(data.dontShowAgainKey))
        {
            chkDontShow.setVisibility(VISIBLE);
            if(colorIcon!=0)
                chkDontShow.setTextColor(ContextCompat.getColor(getContext(), colorIcon));
            chkDontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                       @Override
                                                       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                           // Saved on every toggle with apply, which writes to
                                                           // storage asynchronously.
                                                           PrefsManager.getInstance().editor.putBoolean("cookie_" + data.dontShowAgainKey, isChecked).apply();
                                                       }
                                                   });

        }

        //If user have provided a custom background
        if (data.backgroundColor != 0)
        {
            // A custom background takes precedence over the theme colour set during inflation.
            mContainer.setBackgroundColor(ContextCompat.getColor(getContext(), data.backgroundColor));
        }

        final int padding = (int) getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);
        // Padding is added only for bottom banners.
        if(mGravity==Gravity.BOTTOM)
            mContainer.setPadding(padding, padding, padding, padding);


        // The enter animation is attached before the exit animation is loaded; both depend on the
        // gravity and animation ids copied above.
        startEnterAnimation();
        prepareExitAnimation();

    }

    /**
     * For TOP gravity, children are laid out from y 0 down to the container's measured height,
     * ignoring the given top and bottom.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        mViewWidth = getWidth();
        // For example, a 900 px wide banner gets a 300 px threshold.
        mSwipeThreshold = mViewWidth / 3f;

        //Align cookie to top
        if (mGravity == Gravity.TOP)
            super.onLayout(changed, l, 0, r, mContainer.getMeasuredHeight());
        else
            super.onLayout(changed, l, t, r, b);

    }


    /**
     * When swiping is off, every touch is consumed without moving the view; actions other than
     * down, up and move return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        //Return if swipeable option set to false
        if (!mSwipeToDismiss)
            return true;

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                return true;

            case MotionEvent.ACTION_UP:
                // On release below the threshold, the view springs back to x 0 and full opacity
                // over 200 ms.
                if (!mIsDismissing)
                    //Animate to start position if we are not dismissing
                    v.animate().x(0).alpha(1).setDuration(200).start();
                return true;

            case MotionEvent.ACTION_MOVE:
                //If swiped to dismiss
                if (mIsDismissing)
                    return true;

                float deltaX = ev.getRawX() - mDownX;
                // Opacity falls with drag distance: on a 900 px view, a 150 px drag gives about
                // 0.83.
                float alpha = 1 - Math.abs(deltaX / mViewWidth);

                // Below the threshold the duration stays 0, so the view follows the finger
                // immediately.
                long duration = 0;

                //If threshold reached, we animate to dismiss
                if (Math.abs(deltaX) > mSwipeThreshold)
                {
                    // Past the threshold, the view is sent a full width away in the drag
                    // direction: a 350 px drag on a 900 px view becomes 900, with alpha 0 over 200
                    // ms.
                    deltaX = Math.signum(deltaX) * mViewWidth;
                    alpha = 0;
                    duration = 200;
                    mIsDismissing = true;
                    DebugLog.logError("cikildiiii","didiiii 111");
                    CookieBar.isShowing=false;
                }

                // A null listener clears any listener left from an earlier move on the same
                // animator; only the move that starts dismissing gets one.
                Animator.AnimatorListener listener = null;

                if (mIsDismissing)
                {
                    listener = createSwipeListener();
                }

                v.animate()
                        .setListener(listener)
                        .x(deltaX)
                        .alpha(alpha)
                        .setDuration(duration)
                        .start();

                return true;
        }
        return false;
    }

    private Animator.AnimatorListener createSwipeListener()
    {
        return new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Runs after the slide-out ends, so removal starts only once the view is off
                // screen.
                removeFromParent();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        };
    }


    public void dismiss()
    {
        // Plays the exit animation with no callback.
        dismissAnimated(null);
    }

    void removeFromParent()
    {
        // Removal is delayed 200 ms and runs through the view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                final ViewParent parent = getParent();

                if (parent != null) {

                   // The animation is cleared before removal so it does not keep drawing the
                   // detached view.
                   clearAnimation();
                    final ViewGroup root = ((ViewGroup) parent);
                    root.removeView(CookieView.this);

                    // A view with this tag in the same parent is faded out and then removed as
                    // well.
                    final View guard = root.findViewWithTag("koruma");
                    if(guard!=null)
                    {
                        final Animation untapGuardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                        untapGuardAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                guard.clearAnimation();
                                root.removeView(guard);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        guard.startAnimation(untapGuardAnimation);
                    }
                }

                // Posted each time this runs, even when the view had no parent.
                EventBus.getDefault().post(new BookEntry("temafragmentinisil"));

                CookieBar.isShowing=false;

            }
        }, 200);

    }

}
