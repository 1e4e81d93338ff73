/*
 * Runs a balloon-popping board. SetReset walks the rows of ConstMain and gives each balloon
 * ImageView a random picture, a click listener and an unpopped flag in ListAll. A click plays a
 * sound through PlayPopSound, marks the flag and swaps the picture, and 10 ms later hides the
 * balloon. Once every flag is true, SetReset rebuilds the board. onCreate must find ConstMain
 * before the first SetReset, and it also wires a volume button that flips Volume_State.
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

import androidx.appcompat.app.AppCompatActivity;

import com.briberel.android.comm.R;
import com.briberel.android.utils.VolumeWrapper;
import com.briberel.android.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BallonsActivity extends AppCompatActivity {
    LinearLayout ConstMain ;
    /**
     * Holds one flag per balloon, true once popped. SetReset clears and refills it, so its size
     * matches the ImageViews bound on the last pass.
     */
    List<Boolean> ListAll = new ArrayList<>();
    private VolumeWrapper VolumeControl ;
    private boolean Volume_State=true;
    Context context;
    int currVolume = 50;
    ImageView volume;
    /**
     * max and min bound the random picture: nextInt(6) + 1 yields 1 to 6. For example, 2 gives 3,
     * so that balloon shows bal3.
     */
    int max = 6;
    int maxVolume = 50;
    int min = 1;
    Random random = new Random();
    int selected = R.drawable.bubble2;
    int tap = 1;
    int un_selected = R.drawable.bubble1;

    public void BtnClick(View view) {
        finish();
    }

    /**
     * INVISIBLE rather than GONE keeps the balloon's space in its row, so the remaining balloons
     * do not shift.
     */
    public void Hidebubble(ImageView i) {
        i.setVisibility(View.INVISIBLE);
    }

    public void PlayPopSound() {
        // Each pop creates its own player, and the completion listener releases it, so overlapping
        // pops each play.
        MediaPlayer mp = MediaPlayer.create(this.context, R.raw.bpop);
        // Gain rises logarithmically with currVolume. With currVolume 0 it is 1 - log(51)/log(51)
        // = 0, and with currVolume at maxVolume 1 - log(1)/log(51) = 1.0, full volume.
        float volume = (float) (1 - Math.log(this.maxVolume + 1 - this.currVolume) / Math.log(this.maxVolume + 1));
        mp.setVolume(volume, volume);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    /**
     * Rebuilds ListAll and rebinds every balloon, so it serves as both first setup and restart.
     * ListAll entry n is the n-th ImageView found row by row, and each listener relies on that
     * order.
     */
    public void SetReset() {
        // Without this clear, new flags would be appended after the previous round's true ones,
        // and each captured finalIndex would read a stale entry.
        this.ListAll.clear();
        int index = 0;
        for (int i = 0; i < this.ConstMain.getChildCount(); i++) {
            View row = this.ConstMain.getChildAt(i);
            // Only LinearLayout children of ConstMain count as rows, and only ImageView children
            // of a row count as balloons. Other views take no index.
            if (row instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) row).getChildCount(); j++) {
                    View item = ((LinearLayout) row).getChildAt(j);
                    if (item instanceof ImageView) {
                        this.ListAll.add(false);
                        switch (this.random.nextInt(this.max) + this.min) {
                            case 1:
                                ((ImageView) item).setImageDrawable(getDrawable(R.drawable.bal1));
                                break;
                            case 2:
                                ((ImageView) item).setImageDrawable(getDrawable(R.drawable.bal2));
                                break;
                            case 3:
                                ((ImageView) item).setImageDrawable(getDrawable(R.drawable.bal3));
                                break;
                            case 4:
                                ((ImageView) item).setImageDrawable(getDrawable(R.drawable.bal4));
                                break;
                            case 5:
                                ((ImageView) item).setImageDrawable(getDrawable(R.drawable.bal5));
                                break;
                            case 6:
                                ((ImageView) item).setImageDrawable(getDrawable(R.drawable.bal6));
                                break;
                            default:
                                ((ImageView) item).setImageDrawable(getDrawable(R.drawable.bal6));
                                break;
                        }
                        // The anonymous listener needs an effectively final copy because index
                        // keeps advancing.
                        int finalIndex = index;
                        item.setVisibility(View.VISIBLE);
                        item.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // The flag check makes repeat taps on a balloon during the 10 ms
                                // delay do nothing, so its sound plays once per round.
                                if (!ListAll.get(finalIndex)) {
                                    PlayPopSound();
                                    ListAll.set(finalIndex, true);
                                    ((ImageView) view).setImageDrawable(getDrawable(R.drawable.bal3));

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Hidebubble((ImageView) view);
                                            // Each tap posts its own check, which returns at the
                                            // first unpopped flag. SetReset runs only from a check
                                            // that sees every balloon popped.
                                            for (Boolean popped : ListAll) {
                                                if (!popped) return;
                                            }
                                            SetReset();
                                        }
                                    }, 10);
                                }
                            }
                        });
                        index++;
                    }
                }
            }
        }
        // With the resource at 3, successive resets leave tap at 2, 3 and 4. Then 4 exceeds 3, so
        // it drops to 1 and ends at 2 again.
        if (this.tap > getResources().getInteger(R.integer.number_of_tap_for_interstitial)) {
            this.tap = 1;
        }
        this.tap++;
    }

    public void BtnReset(View view) {
        SetReset();
    }

    /**
     * context is set first because PlayPopSound reads it, and ConstMain must be found before
     * SetReset walks it.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        WindowUtil.SetOnlyNavigationWithVisibleStatus(this.getWindow());
        setContentView(R.layout.activity_ballon);
        findViewById(R.id.mainlayout).setPadding(0, WindowUtil.getSystemStatusBarHeight(context), 0, 0);

        this.ConstMain =  findViewById(R.id.constmain);
        this.volume =  findViewById(R.id.volume);
        SetReset();

        VolumeControl = new VolumeWrapper(this.context);
        VolumeControl.ChangeMusicVoiceVolumn(VolumeControl.GetMusicVoiceMax());


        volume.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // XOR with true flips the flag, and the branch then sets the icon and passes the
                // wrapper's max or min value.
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
        // Reapplies the same WindowUtil call as onCreate each time the window regains focus.
        if (hasFocus) {
            WindowUtil.SetOnlyNavigationWithVisibleStatus(this.getWindow());
        }
    }




}
