/*
 * Runs a grid of tappable tiles inside ConstMain, skinned by the "shapetype" extra. Tapping an
 * unselected tile marks its flag in ListAll, shows the selected image and plays a pop. Once every
 * flag is true, FlipCard plays a flip sound, starts the shrink and grow animators on the container
 * and, 200 ms later, calls rotate, which inverts every flag and tile image. SetListener, rotate
 * and SetReset walk ConstMain's children in the same order and skip main_case, so a given ListAll
 * index always refers to the same tile; SetListener must run first to size the list.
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

public class HexActivity extends AppCompatActivity {
    List<Boolean> ListAll = new ArrayList<>();
    Context context;
    ConstraintLayout ConstMain;
    private VolumeWrapper VolumeControl;
    private boolean Volume_State = true;
    ImageView main_case, volume;

    /**
     * onCreate overwrites bg, selected and un_selected according to "shapetype".
     */
    int bg = R.drawable.ttt1, currVolume = 50, maxVolume = 50, selected = R.drawable.ttt12, tap = 1, un_selected = R.drawable.ttt11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = HexActivity.this;
        WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        setContentView(R.layout.activity_hex);

        // HomeActivity sends 1 or 2; any value above 1 selects the ttt2 image set, and anything
        // else selects the ttt1 set.
        if (getIntent().getIntExtra("shapetype", 1) > 1) {
            selected = R.drawable.ttt22;
            un_selected = R.drawable.ttt21;
            bg = R.drawable.ttt2;
        } else {
            selected = R.drawable.ttt12;
            un_selected = R.drawable.ttt11;
            bg = R.drawable.ttt1;
        }
        ConstraintLayout rl = findViewById(R.id.mainlayout);
        rl.setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);
        // ConstMain has to be found before SetListener runs, because SetListener walks its
        // children.
        ConstMain = findViewById(R.id.constmain);

        main_case = findViewById(R.id.main_case);

        volume = findViewById(R.id.volume);
        // main_case acts as the board background and is excluded from the tiles by its id.
        main_case.setImageDrawable(getDrawable(bg));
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


    /**
     * A manual flip goes through FlipCard, which also advances tap, so one button press advances
     * tap twice.
     */
    public void BtnClick(View view) {
        if (tap > R.integer.number_of_tap_for_interstitial)
            tap = 1;
        FlipCard();
        tap++;
    }

    public void FlipCard() {
        // Posting through a main-looper Handler runs rotate on the UI thread after the delay.
        Handler handler = new Handler(Looper.getMainLooper());
        PlayFlipSound();

        // Shrink and grow are loaded as separate sets and started together on the same target, and
        // their timing comes from the animator resources. rotate is posted 200 ms after both
        // start, so the tile images change while the animation is running.
        AnimatorSet shrink_from_middle = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.shrink_to_middle);
        shrink_from_middle.setTarget(ConstMain);
        shrink_from_middle.start();
        handler.postDelayed(this::rotate, 200);
        AnimatorSet grow_from_middle = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.grow_from_middle);
        grow_from_middle.setTarget(ConstMain);
        grow_from_middle.start();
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
                    // Inverts each flag. After a completed board, [true, true, true] becomes
                    // [false, false, false], clearing it; a button flip on [true, false] gives
                    // [false, true].
                    ListAll.set(o, !ListAll.get(o));
                    if (ListAll.get(o)) {
                        ((ImageView) v).setImageDrawable(getDrawable(selected));
                    } else {
                        ((ImageView) v).setImageDrawable(getDrawable(un_selected));
                    }
                    // o counts only tiles and i counts all children, so o is the ListAll index.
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
                    // Adds one false flag per tile, in child order, so this index matches the o
                    // captured below.
                    ListAll.add(false);
                    // Only the second skin swaps in un_selected at start; the first keeps the
                    // images set in the layout.
                    if (getIntent().getIntExtra("shapetype", 1) > 1) {
                        ((ImageView) v).setImageDrawable(getDrawable(un_selected));
                    }

                    // The lambda needs an effectively final copy of o.
                    int finalO = o;
                    v.setOnClickListener(v1 -> {

                        // An already selected tile plays no sound and stays as it is; the tap only
                        // reruns the completion check.
                        if (!ListAll.get(finalO)) {
                            PlayPopSound();
                            ListAll.set(finalO, true);
                            ((ImageView) v1).setImageDrawable(getDrawable(selected));
                        }

                        // Flips only when no flag is false. Because the tap just set its own flag,
                        // the last unselected tile triggers the flip.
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

        // Rebuilds the flags rather than setting them in place. The existing click listeners keep
        // their captured indexes, which stay valid because the child order does not change.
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
        final MediaPlayer mp = MediaPlayer.create(context, R.raw.pop_sound);
        // Same gain formula as in the other activities; at the default 50 and 50 it gives 1.0.
        float volume = (float) (1 - Math.log(maxVolume + 1 - currVolume) / Math.log(maxVolume + 1));
        mp.setVolume(volume, volume);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void PlayFlipSound() {
        // The flip sound plays without a setVolume call, so it uses the player's default level.
        final MediaPlayer mp = MediaPlayer.create(context, R.raw.sound_flip);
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
