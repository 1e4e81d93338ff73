/*
 * Runs a board of tappable tiles inside ConstMain with fixed bg, selected and un_selected images.
 * Tapping an unselected tile sets its flag in ListAll, shows the selected image and plays a pop;
 * when all flags are true, FlipCard plays a flip sound, animates the container and, after 200 ms,
 * rotate inverts every flag and image. BtnClick forces a flip at any time, and BtnReset clears all
 * flags. All three walks over ConstMain's children skip main_case and count tiles in the same
 * order, so the list index and the tile stay paired.
 */
package com.briberel.android.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briberel.android.comm.R;
import com.briberel.android.utils.VolumeWrapper;
import com.briberel.android.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    List<Boolean> ListAll = new ArrayList<>();
    Context context;
    ConstraintLayout ConstMain;
    private VolumeWrapper VolumeControl;
    private boolean Volume_State = true;
    ImageView main_case, volume;

    /**
     * Unlike HexActivity, the drawables here are fixed and no intent extra changes them.
     */
    int bg = R.drawable.bg, currVolume = 50, maxVolume = 50, selected = R.drawable.selected, tap = 1, un_selected = R.drawable.un_selected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = MainActivity.this;
        WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        setContentView(R.layout.activity_main2);

        ConstraintLayout rl = findViewById(R.id.mainlayout);
        rl.setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);
        // ConstMain must be assigned before SetListener walks its children.
        ConstMain = findViewById(R.id.constmain);

        main_case = findViewById(R.id.main_case);

        volume = findViewById(R.id.volume);
        main_case.setImageDrawable(getDrawable(bg));
        // Attaching the listeners also fills ListAll, so rotate and the completion check run
        // against a list already sized to the tile count.
        SetListener();

        VolumeControl = new VolumeWrapper(context);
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


    public void BtnClick(View view) {
        // Flips no matter how many tiles are selected; only FlipCard advances tap.
        FlipCard();
    }


    public void FlipCard() {
        Handler handler = new Handler(Looper.getMainLooper());
        PlayFlipSound();

        AnimatorSet shrink_from_middle = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.shrink_to_middle);
        shrink_from_middle.setTarget(ConstMain);
        shrink_from_middle.start();
        // The Runnable runs on the main looper 200 ms after the animators start, so the images
        // change mid-animation rather than before the shrink.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotate();
            }
        }, 200);
        AnimatorSet grow_from_middle = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.grow_from_middle);
        grow_from_middle.setTarget(ConstMain);
        grow_from_middle.start();
        // Once tap passes the configured count it is reset to 1 and then incremented, so it cycles
        // from 2 to one past that count.
        if (tap > getResources().getInteger(R.integer.number_of_tap_for_interstitial))
            tap = 1;
        tap++;

    }

    public void rotate() {

        int o = 0;
        for (int i = 0; i < ConstMain.getChildCount(); i++) {
            View v = ConstMain.getChildAt(i);
            if (v instanceof ImageView) {

                if (v.getId() != R.id.main_case) {
                    // Inverting instead of clearing means a forced flip on mixed tiles swaps them:
                    // [true, false, false] becomes [false, true, true].
                    ListAll.set(o, !ListAll.get(o));
                    if (ListAll.get(o)) {
                        ((ImageView) v).setImageDrawable(getDrawable(selected));
                    } else {
                        ((ImageView) v).setImageDrawable(getDrawable(un_selected));
                    }
                    // Advances only for tiles, keeping o aligned with ListAll while i covers every
                    // child.
                    o += 1;
                }

            }

        }

    }

    public void SetListener() {
        int o = 0;
        for (int i = 0; i < ConstMain.getChildCount(); i++) {
            View v = ConstMain.getChildAt(i);
            if (v instanceof ImageView) {
                if (v.getId() != R.id.main_case) {
                    // Each tile starts unselected; layout images are left as they are until the
                    // first tap or reset.
                    ListAll.add(false);
                    int finalO = o;
                    v.setOnClickListener(v1 -> {

                        // A repeat tap on a selected tile changes nothing but still runs the
                        // completion check.
                        if (!ListAll.get(finalO)) {
                            PlayPopSound();
                            ListAll.set(finalO, true);
                            ((ImageView) v1).setImageDrawable(getDrawable(selected));
                        }

                        // A single false flag blocks the flip. The tap above has just set its own
                        // flag, so selecting the last unselected tile starts the flip.
                        boolean isAll = true;
                        for (Boolean aBoolean : ListAll) {
                            if (!aBoolean) {
                                isAll = false;
                                break;
                            }
                        }
                        if (isAll) {
                            FlipCard();
                        }

                    });
                    o += 1;
                }

            }

        }

    }


    public void SetReset() {

        // Clearing and re-adding keeps the list length equal to the tile count; the listeners'
        // captured indexes still match because the children are walked in the same order.
        ListAll.clear();
        for (int i = 0; i < ConstMain.getChildCount(); i++) {
            View v = ConstMain.getChildAt(i);
            if (v instanceof ImageView) {
                if (v.getId() != R.id.main_case) {
                    ListAll.add(false);
                    ((ImageView) v).setImageDrawable(getDrawable(un_selected));
                }
            }
        }
    }


    public void PlayPopSound() {
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.pop_sound);
        // At the default 50 and 50, ln(1) is 0 and the gain is 1.0; at currVolume 10 it would be 1
        // - ln(41)/ln(51) ≈ 0.055.
        float volume = (float) (1 - Math.log(maxVolume + 1 - currVolume) / Math.log(maxVolume + 1));
        mp.setVolume(volume, volume);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void PlayFlipSound() {
        // Each flip creates its own player, which releases itself on completion.
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.sound_flip);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void BtnReset(View view) {
        SetReset();
    }

    public void BtnHome(View view) {
        finish();
    }

}
