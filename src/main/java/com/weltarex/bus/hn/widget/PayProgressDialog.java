/*
 * Payment progress dialog that reveals four rows in turn, each with a frame animation.
 * startLoading shows the dialog, which runs onCreate to bind the rows and animations, then starts
 * the first row. It then schedules ShowSecondRowTask, ShowThirdRowTask and ShowFourthRowTask on a
 * Handler, each at the summed duration of the animations before it. Those tasks read the
 * package-visible rows and frames directly, and the fourth animation is forced to loop.
 */
package com.weltarex.bus.hn.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltarex.bus.hn.R;

public class PayProgressDialog extends Dialog{
    public static int STEP_ONE = 1;
    public static int STEP_TWO = 2;
    public static int STEP_THREE = 3;

    private PayProgressDialog self;

    private ImageView firstIcon, secondIcon, thirdIcon, fourthIcon;

    private AnimationDrawable firstFrames;
    /**
     * Package-visible so the row tasks can start these animations.
     */
    AnimationDrawable secondFrames, thirdFrames, fourthFrames;

    private RelativeLayout firstRow;
    /**
     * Package-visible so the row tasks can make these rows visible.
     */
    RelativeLayout secondRow, thirdRow, fourthRow;

    /**
     * strMessage and flag are ignored, so this behaves like the one-argument constructor.
     */
    public PayProgressDialog(Context context, String strMessage, boolean flag) {
        super(context, R.style.ark_ProgressDialog);
        this.self = this;
        setCanceledOnTouchOutside(false);
    }

    public PayProgressDialog(Context context) {
        super(context, R.style.ark_ProgressDialog);
        this.self = this;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Unlike the other constructors, this one keeps the theme's touch-outside behaviour.
     */
    public PayProgressDialog(Context context, int theme) {
        super(context, theme);
        this.self = this;
    }

    public void startLoading(){
        // show() must come first because it runs onCreate, which assigns the views and animations
        // that startAnimationSequence dereferences.
        self.show();
        startAnimationSequence(STEP_ONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ark_pay_progress);
        initViews();
    }

    private void initViews() {
        firstRow = (RelativeLayout)findViewById(R.id.rl_body);
        secondRow = (RelativeLayout)findViewById(R.id.r2_body);
        thirdRow = (RelativeLayout)findViewById(R.id.r3_body);
        fourthRow = (RelativeLayout)findViewById(R.id.r4_body);

        firstIcon = (ImageView)findViewById(R.id.animationmage1);
        secondIcon = (ImageView)findViewById(R.id.animationmage2);
        thirdIcon = (ImageView)findViewById(R.id.animationmage3);
        fourthIcon = (ImageView)findViewById(R.id.animationmage4);

        //Fetch the background of row ImageView, and cast it into AnimationDrawable
        firstIcon.setBackgroundResource(R.drawable.loading_small);
        // getBackground returns the drawable inflated from the animation-list resource; the cast
        // fails if the resource is not an animation list.
        firstFrames = (AnimationDrawable) firstIcon.getBackground();

        secondIcon.setBackgroundResource(R.drawable.loading_small);
        secondFrames = (AnimationDrawable) secondIcon.getBackground();

        thirdIcon.setBackgroundResource(R.drawable.loading_small);
        thirdFrames = (AnimationDrawable) thirdIcon.getBackground();

        fourthIcon.setBackgroundResource(R.drawable.loading_pay_txt);
        fourthFrames = (AnimationDrawable) fourthIcon.getBackground();
        // Only this animation is explicitly set to repeat, so the last row keeps animating after
        // the others have played through.
        fourthFrames.setOneShot(false);

    }

    /**
     * Shows the rows one after another, each one once the animations before it have played through.
     * @param step not used
     */
    public void startAnimationSequence(int step){
        firstRow.setVisibility(View.VISIBLE);
        firstFrames.start();
        //Calculate the length of each animation by adding the durations of its frames
        int interval1 = 0;
        // A row's length is the sum of its frame durations; for example, 8 frames of 100 ms give
        // 800 ms.
        for(int i = 0; i< firstFrames.getNumberOfFrames(); i++)
        {
            interval1 += firstFrames.getDuration(i);
        }
        int interval2 = 0;
        for(int i = 0; i< secondFrames.getNumberOfFrames(); i++)
        {
            interval2 += secondFrames.getDuration(i);
        }
        // A Handler created this way binds to the calling thread's looper, so this needs a looper
        // thread, normally the UI thread, where the tasks then run.
        Handler handler = new Handler();
        handler.postDelayed(new ShowSecondRowTask(this), interval1);

        int interval3 = 0;
        for(int i = 0; i< thirdFrames.getNumberOfFrames(); i++)
        {
            interval3 += thirdFrames.getDuration(i);
        }
        // The third row appears after the first and second animations together, the fourth after
        // all three; with three 800 ms animations, the rows appear at 0, 800, 1600 and 2400 ms.
        handler.postDelayed(new ShowThirdRowTask(this), interval1+interval2);
        handler.postDelayed(new ShowFourthRowTask(this), interval1+interval2+interval3);
    }

}
