/*
 * Shows five image-and-card pairs, b1 to b5 with c1 to c5, and each pair toggles between two looks
 * when its BtnClick handler runs. The lit list holds one flag per pair: index 0 for pair 1 through
 * index 4 for pair 5. A true flag means a white card with the bs drawable, and false means a green
 * card with bb2. SetReset puts all five pairs back to true and white, and onCreate must look up
 * every b and c view before calling it. Each toggle plays a sound through PlayPopSound, and a
 * volume button switches between the VolumeWrapper maximum and minimum.
 */
package com.briberel.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.briberel.android.comm.R;
import com.briberel.android.utils.VolumeWrapper;
import com.briberel.android.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class BulbActivity2 extends AppCompatActivity {
    LinearLayout ConstMain;
    private VolumeWrapper VolumeControl;
    ImageView b1;
    ImageView b2;
    ImageView b3;
    ImageView b4;
    ImageView b5;
    CardView c1;
    CardView c2;
    CardView c3;
    CardView c4;
    CardView c5;
    Context context;
    ImageView volume;
    private boolean Volume_State = true;
    int currVolume = 50;
    /**
     * Holds exactly five entries after SetReset. BtnClick1 to BtnClick5 read and write indices 0
     * to 4 directly, so a shorter list would throw IndexOutOfBoundsException.
     */
    List<Boolean> lit= new ArrayList<>();
    int maxVolume = 50;
    int tap = 1;
    public void BtnClick(View view) {
        finish();
    }

    public void PlayPopSound() {
        MediaPlayer mp = MediaPlayer.create(this.context, R.raw.switch_sound);
        // Uses the same logarithmic gain as the other screens. With currVolume at 10 it is 1 - ln
        // 41 / ln 51, about 0.06, and at 50 it is 1.0.
        float volume = (float) (1 - Math.log(this.maxVolume + 1 - this.currVolume) / Math.log(this.maxVolume + 1));
        mp.setVolume(volume, volume);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }
    public void SetReset() {
        // Clearing and adding five entries rebuilds the list instead of setting in place, so this
        // also works on the first call from onCreate, when the list is empty.
        this.lit.clear();
        this.lit.add(true);
        this.lit.add(true);
        this.lit.add(true);
        this.lit.add(true);
        this.lit.add(true);

        // Resetting colors and drawables, not just flags, keeps each pair's look in step with its
        // flag.
        c1.setCardBackgroundColor(Color.WHITE);
        c2.setCardBackgroundColor(Color.WHITE);
        c3.setCardBackgroundColor(Color.WHITE);
        c4.setCardBackgroundColor(Color.WHITE);
        c5.setCardBackgroundColor(Color.WHITE);

        b1.setImageDrawable(getDrawable(R.drawable.bs));
        b2.setImageDrawable(getDrawable(R.drawable.bs));
        b3.setImageDrawable(getDrawable(R.drawable.bs));
        b4.setImageDrawable(getDrawable(R.drawable.bs));
        b5.setImageDrawable(getDrawable(R.drawable.bs));

        // With the resource at 3, repeated resets give tap 2, 3, 4, then 4 exceeds 3, so it drops
        // to 1 and ends at 2.
        if (this.tap > getResources().getInteger(R.integer.number_of_tap_for_interstitial)) {
            this.tap = 1;
        }
        this.tap++;
    }
    public void BtnReset(View view) {
        SetReset();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        WindowUtil.SetOnlyNavigationWithVisibleStatus(this.getWindow());
        setContentView(R.layout.activity_bulb2);
        findViewById(R.id.mainlayout).setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);

        this.ConstMain =  findViewById(R.id.constmain);
        this.volume =  findViewById(R.id.volume);

        // These ten lookups must come before SetReset, which dereferences every b and c field.
        this.b1 =  findViewById(R.id.b1);
        this.b2 =  findViewById(R.id.b2);
        this.b3 =  findViewById(R.id.b3);
        this.b4 =  findViewById(R.id.b4);
        this.b5 =  findViewById(R.id.b5);

        this.c1 =  findViewById(R.id.c1);
        this.c2 =  findViewById(R.id.c2);
        this.c3 =  findViewById(R.id.c3);
        this.c4 =  findViewById(R.id.c4);
        this.c5 =  findViewById(R.id.c5);

        SetReset();

        VolumeControl = new VolumeWrapper(this.context);
        VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());


        volume.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // XOR with true flips the flag, and the icon and the wrapper's max or min value
                // follow it.
                Volume_State ^= true;
                if (Volume_State) {
                    volume.setImageDrawable(getDrawable(R.drawable.vol_up));
                    VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());
                } else {
                    volume.setImageDrawable(getDrawable(R.drawable.vol_off));
                    VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMin());
                }
            }
        });

    }
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the onCreate window call each time the window regains focus.
        if (hasFocus) {
            WindowUtil.SetOnlyNavigationWithVisibleStatus(this.getWindow());
        }
    }


    /**
     * The sound plays before the toggle, so every tap sounds whichever way the pair flips.
     * BtnClick2 to BtnClick5 repeat this for indices 1 to 4.
     */
    public void BtnClick1(View view) {
        PlayPopSound();

        // True flips to false with a green card and bb2, and false flips back to the white card
        // and bs set by SetReset.
        if (lit.get(0)) {
            c1.setCardBackgroundColor(Color.GREEN);
            b1.setImageDrawable(getDrawable(R.drawable.bb2));
            lit.set(0, false);
        } else {
            c1.setCardBackgroundColor(Color.WHITE);
            b1.setImageDrawable(getDrawable(R.drawable.bs));
            lit.set(0,true);
        }
    }
    public void BtnClick2(View view) {
        PlayPopSound();

        if (lit.get(1)) {
            c2.setCardBackgroundColor(Color.GREEN);
            b2.setImageDrawable(getDrawable(R.drawable.bb2));
            lit.set(1, false);
        } else {
            c2.setCardBackgroundColor(Color.WHITE);
            b2.setImageDrawable(getDrawable(R.drawable.bs));
            lit.set(1,true);
        }
    }

    public void BtnClick3(View view) {
        PlayPopSound();

        if (lit.get(2)) {
            c3.setCardBackgroundColor(Color.GREEN);
            b3.setImageDrawable(getDrawable(R.drawable.bb2));
            lit.set(2, false);
        } else {
            c3.setCardBackgroundColor(Color.WHITE);
            b3.setImageDrawable(getDrawable(R.drawable.bs));
            lit.set(2,true);
        }
    }
    public void BtnClick4(View view) {
        PlayPopSound();

        if (lit.get(3)) {
            c4.setCardBackgroundColor(Color.GREEN);
            b4.setImageDrawable(getDrawable(R.drawable.bb2));
            lit.set(3, false);
        } else {
            c4.setCardBackgroundColor(Color.WHITE);
            b4.setImageDrawable(getDrawable(R.drawable.bs));
            lit.set(3,true);
        }
    }
    public void BtnClick5(View view) {
        PlayPopSound();

        if (lit.get(4)) {
            c5.setCardBackgroundColor(Color.GREEN);
            b5.setImageDrawable(getDrawable(R.drawable.bb2));
            lit.set(4, false);
        } else {
            c5.setCardBackgroundColor(Color.WHITE);
            b5.setImageDrawable(getDrawable(R.drawable.bs));
            lit.set(4,true);
        }
    }

}
