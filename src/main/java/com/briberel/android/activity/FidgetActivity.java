/*
 * Shows one spinner image chosen by the "fid" extra and, while a finger is held on it, spins it
 * with an endless rotate animation and runs the vibrator; lifting or cancelling the touch clears
 * the animation and cancels the vibration. The animation is rebuilt on every press by
 * buildSpinAnimation, so the spin field always holds the latest press's animation, which the
 * release branch then cancels. onCreate also wires a volume button that toggles the music stream
 * between its maximum and minimum through VolumeWrapper, and BtnHome closes the activity.
 */
package com.briberel.android.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.briberel.android.comm.R;
import com.briberel.android.utils.VolumeWrapper;
import com.briberel.android.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class FidgetActivity extends AppCompatActivity {

    List<Boolean> ListAll = new ArrayList<>();
    Context context;
    ConstraintLayout ConstMain;
    private VolumeWrapper VolumeControl;
    private boolean Volume_State = true;
    ImageView main_case, volume, fid;
    private Vibrator vibrator;
    private RotateAnimation spin;
    /**
     * bg, selected and un_selected hold drawable resource ids; currVolume and maxVolume feed the
     * gain formula in PlayPopSound, and tap is a press counter.
     */
    int bg = R.drawable.ttt1, currVolume = 50, maxVolume = 50, selected = R.drawable.ttt12, tap = 1, un_selected = R.drawable.ttt11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Applies the WindowUtil window mode before the layout is set; onWindowFocusChanged
        // reapplies it each time focus comes back.
        WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        setContentView(R.layout.activity_fidget);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        findViewById(R.id.imgtopright).setVisibility(View.GONE);
        fid = findViewById(R.id.fid);
        // The extra defaults to 1; HomeActivity sends 1 or 2, and any value above 1 picks the
        // fidget drawable instead of fd1.
        if (getIntent().getIntExtra("fid", 1) > 1) {
            fid.setImageDrawable(getDrawable(R.drawable.fidget));
        } else {
            fid.setImageDrawable(getDrawable(R.drawable.fd1));
        }
        ConstraintLayout rl = findViewById(R.id.mainlayout);
        // Pads the root by the status bar height so the content starts beneath it.
        rl.setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);

        volume = findViewById(R.id.volume);

        // Returning true consumes ACTION_DOWN, which is what lets this view receive the matching
        // ACTION_UP, or ACTION_CANCEL, that stops the spin and the vibration.
        fid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // A fresh animation is built on each press, so every spin starts again from
                    // angle 0.
                    buildSpinAnimation();
                    fid.startAnimation(spin);
                    startVibration();
                    Log.d("FidgetActivity", "DOWN");
                    // Once tap exceeds the configured count it drops back to 1 before the
                    // increment, so it cycles from 2 to one more than that count.
                    if (tap > getResources().getInteger(R.integer.number_of_tap_for_interstitial))
                        tap = 1;
                    tap++;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    stopVibration();
                    Log.d("FidgetActivity", "UP");
                    fid.clearAnimation();
                    // Cancelling and resetting after clearAnimation stops the stored animation and
                    // returns it to its start state.
                    spin.cancel();
                    spin.reset();
                }
                return true;
            }
        });

        VolumeControl = new VolumeWrapper(context);
        // Starts at full volume, matching Volume_State being true.
        VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());
        volume.setOnClickListener(v -> {
            Volume_State = !Volume_State;
            if (Volume_State) {
                volume.setImageDrawable(getDrawable(R.drawable.vol_up));
                VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());
            } else {
                volume.setImageDrawable(getDrawable(R.drawable.vol_off));
                VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMin());
            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        }
    }


    private void rotate() {

        int o = 0;
        for (int i = 0; i < ConstMain.getChildCount(); i++) {
            View view = ConstMain.getChildAt(i);
            if (view instanceof ImageView) {

                if (view.getId() != R.id.main_case) {
                    ListAll.set(o, !ListAll.get(o));
                    if (ListAll.get(o)) {
                        ((ImageView) view).setImageDrawable(getDrawable(selected));
                    } else {
                        ((ImageView) view).setImageDrawable(getDrawable(un_selected));
                    }
                    o += 1;
                }

            }

        }

    }


    public void PlayPopSound() {
        final MediaPlayer mp = MediaPlayer.create(context, R.raw.pop_sound);
        // With currVolume equal to maxVolume (50 and 50), ln(1) is 0 and the gain is 1.0. At
        // currVolume 25 it would be 1 - ln(26)/ln(51) ≈ 0.171.
        float volume = (float) (1 - Math.log(maxVolume + 1 - currVolume) / Math.log(maxVolume + 1));
        mp.setVolume(volume, volume);
        // Each call creates its own player and frees it when playback ends, so overlapping pops do
        // not share a player.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void BtnReset(View view) {
    }

    public void BtnHome(View view) {
        finish();
    }

    private void buildSpinAnimation() {
        // Rotates up to 1,000,000 degrees about the view's centre, since both pivots are 0.5
        // relative to the view.
        spin = new RotateAnimation(0, 1000000f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        // For "fid" above 1 the duration is Math.abs(-1) = 1 ms; otherwise it is 70 ms per cycle.
        spin.setDuration(Math.abs(getIntent().getIntExtra("fid", 1) > 1 ? -1 : 70));
        // Repeats until the animation is cleared on release.
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearOutSlowInInterpolator());
        // With fill-after off, the view returns to its unrotated pose once the animation is
        // cleared.
        spin.setFillAfter(false);
    }

    private void startVibration() {
        if (vibrator.hasVibrator()) {
            // Asks for 500,000 ms of vibration, about 8.3 minutes; stopVibration cuts it short on
            // release.
            vibrator.vibrate(500000);
        }
    }

    private void stopVibration() {
        // Uses the same hasVibrator guard as startVibration, so devices without a vibrator skip
        // both calls.
        if (vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }
}
