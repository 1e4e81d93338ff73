/*
 * Runs a board of tappable cells: every ImageView in ConstMain other than main_case is a cell, and
 * its selected state sits in ListAll at its position among the cells. Tapping an unselected cell
 * plays a pop and marks it. Once every cell is selected, FlipCard plays a flip sound, starts the
 * shrink and grow animators, and 200 ms later calls rotate, which inverts every cell's state and
 * image, so a fully selected board returns to unselected. SetListener creates the ListAll entries
 * that rotate and the handlers index, so it runs in onCreate first. The volume button toggles the
 * music stream between its maximum and minimum.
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

public class RoundActivity extends AppCompatActivity {

    Context context;
    ConstraintLayout ConstMain;
    ImageView main_case;
    ImageView volume;
    private VolumeWrapper VolumeControl;
    private boolean Volume_State = true;
    /**
     * Holds one entry per cell in child order. rotate, SetReset and the click handlers find a
     * cell's entry by counting cells, so the list size must match the number of cells.
     */
    List<Boolean> ListAll = new ArrayList<Boolean>();
    int bg = R.drawable.bg_circle;
    int currVolume = 50;
    int maxVolume = 50;
    int selected = R.drawable.c2;
    int tap = 1;
    int un_selected = R.drawable.c1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Full screen
        // 예:전체 화면시 최상단,최하단 공백시 막기
        WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        // View Layout 결정
        setContentView(R.layout.activity_round);
        // Layout
        ConstraintLayout mainlayout = findViewById(R.id.mainlayout);
        mainlayout.setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);
        // Layout 정의
        ConstMain = findViewById(R.id.constmain);
        main_case = findViewById(R.id.main_case);
        volume = findViewById(R.id.volume);
        main_case.setImageDrawable(getDrawable(bg));
        SetListener();
        VolumeControl = new VolumeWrapper(context);
        // Starts the music stream at its maximum, matching Volume_State starting as true.
        VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());
        volume.setOnClickListener(v -> {
            // The assignment flips Volume_State and tests the new value: the first click makes it
            // false and drops to the minimum, and the next click restores the maximum.
            if (Volume_State = !Volume_State) {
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
            // Full screen
            // 예:전체 화면시 최상단,최하단 공백시 막기
            WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        }
    }

    public void BtnClick(View view) {
        // BtnClick and FlipCard each advance tap, so one button press moves it by two.
        if (tap > R.integer.number_of_tap_for_interstitial) {
            tap = 1;
        }
        FlipCard();
        tap++;
    }

    public void FlipCard() {
        Handler handler = new Handler(Looper.getMainLooper());
        PlayFlipSound();
        AnimatorSet flip = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.shrink_to_middle);
        flip.setTarget(ConstMain);
        flip.start();
        // The image swap is posted 200 ms later on the main looper, after both animators on
        // ConstMain have been started.
        handler.postDelayed(new Runnable() {
            public void run() {
                rotate();
            }
        }, 200);
        AnimatorSet flip2 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.grow_from_middle);
        flip2.setTarget(ConstMain);
        flip2.start();
        // When tap exceeds the configured integer it restarts at 1 before the increment, so a
        // value of 3 would make it run 2, 3, 4 and then back to 2.
        if (tap > getResources().getInteger(R.integer.number_of_tap_for_interstitial)) {
            tap = 1;
        }
        tap++;
    }

    public void rotate() {
        int index = 0;
        // Uses the same child order and filter as SetListener so that index lines up with ListAll.
        for (int i = 0; i < ConstMain.getChildCount(); i++) {
            View childView = ConstMain.getChildAt(i);
            if ((childView instanceof ImageView) && childView.getId()!= R.id.main_case) {
                // Inverts rather than clears each state, so a partly selected board swaps: states
                // [true, false] become [false, true]. After the all-selected flip, every cell
                // becomes unselected.
                ListAll.set(index,!ListAll.get(index));
                if(ListAll.get(index)){
                    ((ImageView) childView).setImageDrawable(getDrawable(selected));
                }else{
                    ((ImageView) childView).setImageDrawable(getDrawable(un_selected));
                }
                index++;
            }
        }
    }

    public void SetListener() {
        int index = 0;
        for (int i = 0; i < ConstMain.getChildCount(); i++) {
            View childView = ConstMain.getChildAt(i);
            if ((childView instanceof ImageView) && childView.getId()!= R.id.main_case) {
                ListAll.add(false);
                final int finalIndex = index;
                childView.setOnClickListener(v -> {
                    // An already selected cell skips the sound and the state change but still runs
                    // the completion check below.
                    if (ListAll.get(finalIndex) == false) {
                        PlayPopSound();
                        ListAll.set(finalIndex, true);
                        ((ImageView) v).setImageDrawable(getDrawable(selected));
                    }
                    // Any unselected entry ends the handler, so only a board with every cell
                    // selected reaches FlipCard.
                    for(Boolean cellSelected:ListAll){
                        if(!cellSelected){
                            return;
                        }
                    }
                    FlipCard();
                });
                index++;
            }
        }
    }

    public void SetReset() {
        // Rebuilds ListAll with one false per cell in the same child order, so the listeners from
        // SetListener keep valid indices while the children are unchanged.
        ListAll.clear();
        for (int i = 0; i < ConstMain.getChildCount(); i++) {
            View childView = ConstMain.getChildAt(i);
            if ((childView instanceof ImageView) && childView.getId()!= R.id.main_case) {
                ListAll.add(false);
                ((ImageView) childView).setImageDrawable(getDrawable(un_selected));
            }
        }
    }

    public void PlayPopSound() {
        MediaPlayer mp = MediaPlayer.create(context, R.raw.pop_sound);
        // With currVolume and maxVolume both 50, this gives 1 - ln 1 / ln 51 = 1.0.
        float volume = (float) (1 - Math.log(maxVolume + 1 - currVolume) / Math.log(maxVolume + 1));
        mp.setVolume(volume, volume);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void PlayFlipSound() {
        // No setVolume is called here, so the flip sound plays at the player's default gain.
        MediaPlayer mp = MediaPlayer.create(context, R.raw.sound_flip);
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
