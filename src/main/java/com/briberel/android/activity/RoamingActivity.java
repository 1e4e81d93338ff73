/*
 * Turns the whole screen into a tap surface. Each press on the rr container adds a randomly chosen
 * crack image near the touch point and plays a breaking sound, and the reset button removes every
 * added view. onCreate finds rr and installs the touch listener, so that must happen before any
 * touch arrives. PlayPopSound and SetReset both rely on the context and rr fields set there. Each
 * sound gets its own MediaPlayer, which releases itself when playback ends, so rapid taps overlap
 * instead of cutting each other off.
 */
package com.briberel.android.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.briberel.android.comm.R;
import com.briberel.android.utils.VolumeWrapper;
import com.briberel.android.utils.WindowUtil;
import com.briberel.android.view.StarAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RoamingActivity extends BaseActivity {

    Context context;
    ConstraintLayout ConstMain;
    FrameLayout rr;
    private StarAnimationView mAnimationView;
    private VolumeWrapper VolumeControl;
    private boolean Volume_State = true;
    /**
     * While currVolume equals maxVolume, the gain formula in PlayPopSound reduces to 1 - ln 1 / ln
     * 51 = 1.0, which is full gain.
     */
    int currVolume = 50;
    List<Boolean> lit = new ArrayList<>();
    /**
     * max and min feed random.nextInt(max) + min, which with these values yields 1 through 3, one
     * value per crack drawable.
     */
    int max = 3;
    int maxVolume = 50;
    int min = 1;
    Random random = new Random();
    int tap = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Full screen
        // 예:전체 화면시 최상단,최하단 공백시 막기
        WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        // View Layout 결정
        setContentView(R.layout.activity_roaming);
        // Layout
        ConstraintLayout mainlayout = findViewById(R.id.mainlayout);
        // Top padding equal to the status bar height pushes the content below the status bar area.
        mainlayout.setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);

        rr = findViewById(R.id.constmain);
        rr.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int top;
                    int left;
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The image's top-left corner moves 100 px left and up from the touch, but
                    // only while the result stays positive. For example, a press at (250, 60)
                    // gives left 150 and top 60, and x = 100 keeps left at 100.
                    int shiftedX = x - 100;
                    if (shiftedX > 0) {
                        left = shiftedX;
                    } else {
                        left = x;
                    }
                    int shiftedY = y - 100;
                    if (shiftedY > 0) {
                        top = shiftedY;
                    } else {
                        top = y;
                    }
                    int crackType = random.nextInt(max) + min;
                    // The image is placed only by its left and top margins.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView crackView = new ImageView(getApplicationContext());
                    layoutParams.setMargins(left, top, 0, 0);
                    crackView.setLayoutParams(layoutParams);
                    Log.d("RoamingActivity", String.valueOf(crackType));
                    if (crackType == 1) {
                        crackView.setImageDrawable(getDrawable(R.drawable.crack1));
                    } else if (crackType == 2) {
                        crackView.setImageDrawable(getDrawable(R.drawable.crack2));
                    } else if (crackType == 3) {
                        crackView.setImageDrawable(getDrawable(R.drawable.crack3));
                    }
                    PlayPopSound();
                    ((ViewGroup) v).addView(crackView);
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }

    /**
     * Builds, but does not start, a one-second translation from the view's current position to a
     * random point within ConstMain's width and height. setFillAfter keeps the view at the end
     * point afterwards, and Random.nextInt throws if either size is zero, as it is before layout.
     */
    private TranslateAnimation AnimateToRandomPoint(View view) {
        Random r = new Random();
        TranslateAnimation animation = new TranslateAnimation(view.getX(), r.nextInt(ConstMain.getWidth()), view.getY(), r.nextInt(ConstMain.getHeight()));
        animation.setDuration(1000);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the window mode set in onCreate each time the activity regains focus.
        if (hasFocus) {
            // Full screen
            // 예:전체 화면시 최상단,최하단 공백시 막기
            WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        }
    }

    public void BtnClick(View view) {
        finish();
    }
    public void SetReset() {
        // Removes every child of rr, including all crack images added by taps.
        rr.removeAllViews();
    }
    public void PlayPopSound() {
        // A new player per call, released in its completion listener, lets several sounds play at
        // once.
        MediaPlayer mp = MediaPlayer.create(context, R.raw.break_sound);
        // Volume gain is 1 - ln(maxVolume + 1 - currVolume) / ln(maxVolume + 1). For example,
        // currVolume 40 and maxVolume 50 give 1 - ln 11 / ln 51 ≈ 0.39.
        float volume = (float) (1 - Math.log(maxVolume + 1 - this.currVolume) / Math.log(maxVolume + 1));
        mp.setVolume(volume, volume);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }
    public void BtnReset(View view) {
        SetReset();
    }
}
