/*
 * Runs a bubble-popping board. ConstMain holds rows of bubble ImageViews, and ListAll records, in
 * row-then-column order, whether each bubble has been popped. SetReset rebuilds that list,
 * restores every bubble's image and visibility, and attaches the click handlers, so it runs in
 * onCreate before any tap. Tapping an unpopped bubble plays a pop, swaps its image, and hides it
 * 10 ms later; once the last one is hidden, SetReset refills the board. The volume button toggles
 * the music stream between its maximum and minimum.
 */
package com.briberel.android.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.briberel.android.comm.R;
import com.briberel.android.utils.VolumeWrapper;
import com.briberel.android.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class WaterActivity extends BaseActivity {

    Context context;
    LinearLayout ConstMain;
    ImageView volume;
    private VolumeWrapper VolumeControl;
    private boolean Volume_State = true;
    /**
     * Each handler captures its own index into this list, so the list must be rebuilt in the same
     * order whenever the handlers are reattached.
     */
    List<Boolean> ListAll = new ArrayList<>();
    int currVolume = 50;
    int maxVolume = 50;
    int selected = R.drawable.bubble2;
    int tap = 1;
    int un_selected = R.drawable.bubble1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Full screen
        // 예:전체 화면시 최상단,최하단 공백시 막기
        WindowUtil.SetOnlyNavigationWithVisibleStatus(getWindow());
        // View Layout 결정
        setContentView(R.layout.activity_water);
        // Layout
        ConstraintLayout mainlayout = findViewById(R.id.mainlayout);
        mainlayout.setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);
        // Layout 정의
        ConstMain = findViewById(R.id.constmain);
        volume = findViewById(R.id.volume);
        // Must run before any tap, because it creates both the ListAll entries and the click
        // handlers.
        SetReset();
        VolumeControl = new VolumeWrapper(context);
        VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());
        volume.setOnClickListener(v -> {
            // Flips Volume_State and tests the new value: the first click mutes to the minimum,
            // and the next click restores the maximum.
            if (Volume_State = !Volume_State) {
                volume.setImageDrawable(getDrawable(R.drawable.vol_up_white));
                VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());
            } else {
                volume.setImageDrawable(getDrawable(R.drawable.vol_off_white));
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
        finish();
    }

    public void SetReset() {
        // Clearing first lets the indices restart at 0, matching the e counter below.
        ListAll.clear();
        int e = 0;
        for (int i = 0; i < ConstMain.getChildCount(); i++) {
            View view = ConstMain.getChildAt(i);
            // Only ImageViews inside direct LinearLayout children count. For example, two rows of
            // three get indices 0–2 and 3–5, while an ImageView placed directly in ConstMain is
            // neither tracked nor clickable.
            if (view instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                    View WhichItem = ((LinearLayout) view).getChildAt(j);
                    if (WhichItem instanceof ImageView) {
                        ListAll.add(false);
                        ((ImageView) WhichItem).setImageDrawable(getDrawable(un_selected));
                        WhichItem.setVisibility(View.VISIBLE);
                        final int finalE = e;
                        // Each reset replaces the bubble's previous listener, so handlers do not
                        // stack.
                        WhichItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A popped bubble ignores further taps until the next reset.
                                if (!ListAll.get(finalE)) {
                                    PlayPopSound();
                                    ListAll.set(finalE, true);
                                    ((ImageView) v).setImageDrawable(getDrawable(selected));
                                    // Hiding is posted 10 ms later on the main looper rather than
                                    // done at once.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            Hidebubble((ImageView) v);
                                            // The completion check runs inside the delayed task,
                                            // after hiding, so the board refills only once the
                                            // last bubble is hidden.
                                            for (Boolean popped : ListAll) {
                                                if (!popped) {
                                                    return;
                                                }
                                            }
                                            SetReset();
                                        }
                                    }, 10);
                                }
                            }
                        });
                        e++;
                    }
                }
            }
        }
        // tap advances once per reset, including the first reset from onCreate, and restarts at 1
        // once it exceeds the configured integer.
        if (tap > getResources().getInteger(R.integer.number_of_tap_for_interstitial)) {
            tap = 1;
        }
        tap++;
    }

    public void Hidebubble(ImageView image) {
        // INVISIBLE keeps the bubble's layout space, so the other bubbles in its row do not shift.
        image.setVisibility(View.INVISIBLE);
    }

    public void PlayPopSound() {
        MediaPlayer mp = MediaPlayer.create(context, R.raw.bpop);
        // Gain is 1 - ln(maxVolume + 1 - currVolume) / ln(maxVolume + 1). For example, currVolume
        // 25 and maxVolume 50 give 1 - ln 26 / ln 51 ≈ 0.17.
        float volume = (float) (1 - Math.log(maxVolume + 1 - currVolume) / Math.log(maxVolume + 1));
        mp.setVolume(volume, volume);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void BtnReset(View view) {
        SetReset();
    }
}
