/*
 * Runs a grid of tappable images. SetReset walks ConstMain row by row, shows un_selected on each
 * ImageView and binds a listener tied to that image's slot in ListAll. A first tap plays a sound,
 * sets the flag and switches the image to selected. Every tap then checks all flags and, once all
 * are true, calls SetReset straight away to start over. onCreate finds ConstMain before the first
 * SetReset and adds a volume toggle backed by VolumeWrapper.
 */
package com.briberel.android.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.briberel.android.comm.R;
import com.briberel.android.utils.VolumeWrapper;
import com.briberel.android.utils.WindowUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BulbActivity extends AppCompatActivity {
    LinearLayout ConstMain;
    private VolumeWrapper VolumeControl;
    Context context;
    ImageView volume;
    List<Boolean> ListAll = new ArrayList<>();
    private boolean Volume_State = true;
    int currVolume = 50;
    int maxVolume = 50;
    int selected = R.drawable.bb;
    int tap = 1;
    int un_selected = R.drawable.bb2;
    public void BtnClick(View view) {
        finish();
    }

    public void PlayPopSound() {
        MediaPlayer mp = MediaPlayer.create(this.context, R.raw.break_sound);
        // With currVolume at 25 the gain is 1 - ln 26 / ln 51, about 0.17. At the default 50 it is
        // 1 - 0 = 1.0.
        float volume = (float) (1 - Math.log(this.maxVolume + 1 - this.currVolume) / Math.log(this.maxVolume + 1));
        mp.setVolume(volume, volume);
        // Each call makes its own player and frees it when playback ends.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }
    /**
     * ListAll entry n matches the n-th ImageView found row by row. Each listener captures that
     * index as finalIndex.
     */
    public void SetReset() {
        // Clearing first keeps each captured finalIndex pointing at a fresh false entry rather
        // than at an earlier round's true flag.
        this.ListAll.clear();
        int index = 0;
        for (int i = 0; i < this.ConstMain.getChildCount(); i++) {
            View row = this.ConstMain.getChildAt(i);
            if (row instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) row).getChildCount(); j++) {
                    View item = ((LinearLayout) row).getChildAt(j);
                    if (item instanceof ImageView) {
                        this.ListAll.add(false);
                        ((ImageView) item).setImageDrawable(getDrawable(this.un_selected));
                        int finalIndex = index;
                        item.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                // A repeat tap on a marked image skips the sound and picture but
                                // still falls through to the completion check below.
                                if (!ListAll.get(finalIndex)) {
                                    PlayPopSound();
                                    ListAll.set(finalIndex, true);
                                    ((ImageView) view).setImageDrawable(getDrawable(selected));
                                }
                                // The loop returns at the first false flag. When every flag is
                                // true, the rebuild runs within this same click, so the last
                                // tapped image is reset to un_selected at once.
                                Iterator<Boolean> it = ListAll.iterator();
                                while (it.hasNext()) {
                                    if (!it.next()) {
                                        return;
                                    }
                                }
                                SetReset();
                            }
                        });
                        index++;
                    }
                }
            }

        }


        // With the resource at 3, successive resets leave tap at 2, 3 and 4, then 4 exceeds 3 and
        // tap wraps to 1, ending at 2.
        if (this.tap > getResources().getInteger(R.integer.number_of_tap_for_interstitial)) {
            this.tap = 1;
        }
        this.tap++;
    }
    public void BtnReset(View view) {
        SetReset();
    }

    /**
     * context is set before anything can call PlayPopSound, and ConstMain is found before SetReset
     * walks it.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        WindowUtil.SetOnlyNavigationWithVisibleStatus(this.getWindow());
        setContentView(R.layout.activity_bulb);
        findViewById(R.id.mainlayout).setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);

        this.ConstMain =  findViewById(R.id.constmain);
        this.volume =  findViewById(R.id.volume);
        SetReset();

        VolumeControl = new VolumeWrapper(this.context);
        VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());


        volume.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Flips Volume_State, then picks the white icon and the wrapper's max or min value
                // to match.
                Volume_State ^= true;
                if (Volume_State) {
                    volume.setImageDrawable(getDrawable(R.drawable.vol_up_white));
                    VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());
                } else {
                    volume.setImageDrawable(getDrawable(R.drawable.vol_off_white));
                    VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMin());
                }
            }
        });
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the onCreate window call whenever focus returns.
        if (hasFocus) {
            WindowUtil.SetOnlyNavigationWithVisibleStatus(this.getWindow());
        }
    }


}
