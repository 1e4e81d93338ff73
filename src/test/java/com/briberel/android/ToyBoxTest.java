/*
 * Drives each toy screen under Robolectric. The home grid and menu are checked only for the
 * intents they start, and each toy is then built directly with the extras the grid would send.
 * Each toy is tapped or touched through the views found under constmain. Every MediaPlayer created
 * during a test is recorded, so tap tests can end by checking the first sound's gain and that all
 * players were released. Timed effects are driven by idling the main looper for fixed spans,
 * chosen to outlast the 100 ms sounds.
 */
package com.briberel.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.briberel.android.activity.BallonsActivity;
import com.briberel.android.activity.BulbActivity;
import com.briberel.android.activity.BulbActivity2;
import com.briberel.android.activity.FidgetActivity;
import com.briberel.android.activity.HexActivity;
import com.briberel.android.activity.HomeActivity;
import com.briberel.android.activity.MainActivity;
import com.briberel.android.activity.RoamingActivity;
import com.briberel.android.activity.RoundActivity;
import com.briberel.android.activity.WaterActivity;
import com.briberel.android.comm.R;
import com.briberel.android.comm.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each toy as HomeActivity starts it, tapped and touched through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public class ToyBoxTest {

    /**
     * Filled in creation order by the create listener. JUnit makes a new instance per test, so the
     * list starts empty in each test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void knowEverySound() {
        // MediaInfo(100, 0) gives every source a 100 ms duration and no preparation delay, so any
        // sound finishes within one 100 ms idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Taps every grid cell in order and checks the activity class and the extras each tap starts.
     */
    @Test
    public void homeGridStartsEachToyWithItsExtras() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycleview);
        // The order must match the grid's cells. The two HexActivity and two FidgetActivity
        // entries differ only by their extras.
        Class<?>[] toys = {MainActivity.class, RoundActivity.class, WaterActivity.class,
                BulbActivity.class, HexActivity.class, HexActivity.class, FidgetActivity.class,
                FidgetActivity.class, RoamingActivity.class, BallonsActivity.class, BulbActivity2.class};
        assertEquals(toys.length, grid.getAdapter().getItemCount());
        for (int pos = 0; pos < toys.length; pos++) {
            // The target cell must be laid out, or findViewHolderForAdapterPosition returns null.
            // Scrolling plus a 20 ms idle lets the layout pass run.
            grid.scrollToPosition(pos);
            idle(20);
            grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(toys[pos].getName(), started.getComponent().getClassName());
            // Only the hex cells carry shapetype: position 4 gives 4-3=1 and position 5 gives 2.
            // Every other cell expects 0, which is also what an absent extra yields.
            assertEquals(pos == 4 || pos == 5 ? pos - 3 : 0, started.getIntExtra("shapetype", 0));
            // Likewise position 6 gives fid 1 and position 7 gives 2, and all other cells give 0.
            assertEquals(pos == 6 || pos == 7 ? pos - 5 : 0, started.getIntExtra("fid", 0));
        }
    }

    @Test
    public void homeMenuOpensSettingsWhoseHomeControlCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(20);
        Toolbar toolbar = home.findViewById(R.id.toolk);
        // performIdentifierAction returns true only when something handled the menu item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.setting, 0));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started intents, so the settings screen is built from the
        // captured intent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        press(settings, "Home");
        assertTrue(settings.isFinishing());
    }

    /**
     * Each tap should mark its tile at once. After a 200 ms idle every tile should have flipped
     * back.
     */
    @Test
    public void mainBoardMarksTilesFlipsBackUnmarkedAndResets() {
        MainActivity main = start(MainActivity.class, null, 0);
        List<ImageView> tiles = pictures(main);
        for (ImageView tile : tiles) {
            tile.performClick();
            assertEquals(R.drawable.selected, drawn(tile));
        }
        idle(200);
        for (ImageView tile : tiles) {
            assertEquals(R.drawable.un_selected, drawn(tile));
        }
        // A freshly marked tile is used so that Reset is seen clearing a mark without any idle in
        // between.
        tiles.get(0).performClick();
        press(main, "Reset");
        assertEquals(R.drawable.un_selected, drawn(tiles.get(0)));
        assertTapSoundFullAndAllReleased();
        press(main, "Home");
        assertTrue(main.isFinishing());
    }

    @Test
    public void roundBoardComesBackUnmarked() {
        // completeBoard taps every tile and idles 200 ms, after which each round tile should show
        // c1 again.
        for (ImageView tile : completeBoard(start(RoundActivity.class, null, 0))) {
            assertEquals(R.drawable.c1, drawn(tile));
        }
        assertTapSoundFullAndAllReleased();
    }

    @Test
    public void hexBoardOfTheSecondSetComesBackUnmarked() {
        HexActivity hex = start(HexActivity.class, "shapetype", 2);
        // shapetype 2 should start the board on the ttt21 image before any tap.
        assertEquals(R.drawable.ttt21, drawn(pictures(hex).get(0)));
        for (ImageView tile : completeBoard(hex)) {
            assertEquals(R.drawable.ttt21, drawn(tile));
        }
        assertTapSoundFullAndAllReleased();
    }

    @Test
    public void waterBubblesPopOnceAndAllComeBack() {
        WaterActivity water = start(WaterActivity.class, null, 0);
        List<ImageView> bubbles = pictures(water);
        ImageView first = bubbles.get(0);
        first.performClick();
        assertEquals(R.drawable.bubble2, drawn(first));
        // 10 ms is enough for a popped bubble to be hidden.
        idle(10);
        assertEquals(View.INVISIBLE, first.getVisibility());
        // A second tap on the hidden bubble must post no work, so the main looper stays idle.
        first.performClick();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // The remaining bubbles are popped one at a time. Once the last one pops, all bubbles
        // should be visible and unpopped again.
        for (ImageView bubble : bubbles.subList(1, bubbles.size())) {
            bubble.performClick();
            idle(10);
        }
        for (ImageView bubble : bubbles) {
            assertEquals(View.VISIBLE, bubble.getVisibility());
            assertEquals(R.drawable.bubble1, drawn(bubble));
        }
        assertTapSoundFullAndAllReleased();
    }

    @Test
    public void bulbsLightAndTheLastTurnsAllOff() {
        BulbActivity bulb = start(BulbActivity.class, null, 0);
        List<ImageView> bulbs = pictures(bulb);
        // Every bulb except the last should light on its tap. The last tap should switch all of
        // them, itself included, to bb2.
        for (ImageView b : bulbs.subList(0, bulbs.size() - 1)) {
            b.performClick();
            assertEquals(R.drawable.bb, drawn(b));
        }
        bulbs.get(bulbs.size() - 1).performClick();
        for (ImageView b : bulbs) {
            assertEquals(R.drawable.bb2, drawn(b));
        }
        assertTapSoundFullAndAllReleased();
    }

    @Test
    public void balloonsHideAndTheLastStartsANewRound() {
        BallonsActivity balloons = start(BallonsActivity.class, null, 0);
        List<ImageView> all = pictures(balloons);
        // Each balloon except the last should show bal3 and be hidden 10 ms later. Popping the
        // last should make them all visible again.
        for (ImageView balloon : all.subList(0, all.size() - 1)) {
            balloon.performClick();
            assertEquals(R.drawable.bal3, drawn(balloon));
            idle(10);
            assertEquals(View.INVISIBLE, balloon.getVisibility());
        }
        all.get(all.size() - 1).performClick();
        idle(10);
        for (ImageView balloon : all) {
            assertEquals(View.VISIBLE, balloon.getVisibility());
        }
        assertTapSoundFullAndAllReleased();
    }

    @Test
    public void switchCardsToggleAndReset() {
        BulbActivity2 switches = start(BulbActivity2.class, null, 0);
        // Cards and images are paired by index: card c1 holds image b1, and so on.
        int[] cards = {R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5};
        int[] images = {R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5};
        for (int i = 0; i < cards.length; i++) {
            switches.findViewById(cards[i]).performClick();
            assertSwitch(switches, cards[i], images[i], Color.GREEN, R.drawable.bb2);
        }
        // A second tap on the same card should toggle it back to white with bs.
        switches.findViewById(R.id.c1).performClick();
        assertSwitch(switches, R.id.c1, R.id.b1, Color.WHITE, R.drawable.bs);
        press(switches, "Reset");
        for (int i = 0; i < cards.length; i++) {
            assertSwitch(switches, cards[i], images[i], Color.WHITE, R.drawable.bs);
        }
        assertTapSoundFullAndAllReleased();
    }

    @Test
    public void fidgetSpinsAndVibratesWhileHeld() {
        // fid 1 should show fd1 and hide the top-right image.
        FidgetActivity fidget = start(FidgetActivity.class, "fid", 1);
        ImageView image = fidget.findViewById(R.id.fid);
        assertEquals(R.drawable.fd1, drawn(image));
        assertEquals(View.GONE, fidget.findViewById(R.id.imgtopright).getVisibility());
        Vibrator vibrator = fidget.getSystemService(Vibrator.class);
        // The arguments are downTime, eventTime, action, x, y and metaState. Holding should start
        // an animation and the vibrator.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotNull(image.getAnimation());
        assertTrue(shadowOf(vibrator).isVibrating());
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(image.getAnimation());
        assertFalse(shadowOf(vibrator).isVibrating());
        // A cancelled touch must stop the spin and the vibration just as a lift does.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertNull(image.getAnimation());
        assertFalse(shadowOf(vibrator).isVibrating());
        // fid 2 picks the other spinner image.
        assertEquals(R.drawable.fidget, drawn(start(FidgetActivity.class, "fid", 2).findViewById(R.id.fid)));
    }

    @Test
    public void roamingTouchAddsACrackNearTheFingerAndResetClears() {
        RoamingActivity roaming = start(RoamingActivity.class, null, 0);
        ViewGroup frame = roaming.findViewById(R.id.constmain);
        // The frame starts empty, so the touch should add exactly one child.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 60, 0));
        assertEquals(1, frame.getChildCount());
        ImageView crack = (ImageView) frame.getChildAt(0);
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) crack.getLayoutParams();
        // A touch at (250, 60) is expected to place the crack 100 px left of the finger, at margin
        // 150, and at the same height, at margin 60.
        assertEquals(150, at.leftMargin);
        assertEquals(60, at.topMargin);
        assertTrue(Arrays.asList(R.drawable.crack1, R.drawable.crack2, R.drawable.crack3).contains(drawn(crack)));
        press(roaming, "Reset");
        assertEquals(0, frame.getChildCount());
        assertTapSoundFullAndAllReleased();
    }

    @Test
    public void soundIconTogglesMusicBetweenMinimumAndMaximum() {
        WaterActivity water = start(WaterActivity.class, null, 0);
        AudioManager audio = water.getSystemService(AudioManager.class);
        ImageView icon = water.findViewById(R.id.volume);
        // The first tap should mute to the stream minimum and show the off icon. The second should
        // restore the maximum and the up icon.
        icon.performClick();
        assertEquals(audio.getStreamMinVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.vol_off_white, drawn(icon));
        icon.performClick();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.vol_up_white, drawn(icon));
    }

    /**
     * With a null extra the intent carries no extras, so the toy reads its defaults. setup() takes
     * the activity through create, start, resume and visible.
     */
    private static <T extends Activity> T start(Class<T> toy, String extra, int value) {
        Intent intent = new Intent();
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(toy, intent).setup().get();
    }

    /** Taps every tile of a board, then waits out the flip. */
    private static List<ImageView> completeBoard(Activity board) {
        List<ImageView> tiles = pictures(board);
        for (ImageView tile : tiles) {
            tile.performClick();
        }
        // 200 ms covers the flip-back delay the board tests wait out.
        idle(200);
        return tiles;
    }

    /** The pictures under constmain that the screen's code walks: its tiles, or its rows' images. */
    private static List<ImageView> pictures(Activity activity) {
        List<ImageView> found = new ArrayList<>();
        // The screen must have a constmain container. Group children add all their direct
        // children, and any child that is not an ImageView throws ClassCastException. Only one
        // level of nesting is walked, and main_case is skipped.
        ViewGroup main = activity.findViewById(R.id.constmain);
        for (int i = 0; i < main.getChildCount(); i++) {
            View child = main.getChildAt(i);
            if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    found.add((ImageView) ((ViewGroup) child).getChildAt(j));
                }
            } else if (child instanceof ImageView && child.getId() != R.id.main_case) {
                found.add((ImageView) child);
            }
        }
        return found;
    }

    /** Lets every sound so far finish: the first, a tap's, was at full gain, and each was released. */
    private void assertTapSoundFullAndAllReleased() {
        // The 100 ms idle lets each 100 ms sound complete before the states are read.
        idle(100);
        // The first recorded player should be the tap sound, at a gain of exactly 1.0. The test
        // fails with IndexOutOfBoundsException if no sound was ever created.
        assertEquals(1f, players.get(0).getLeftVolume(), 0f);
        for (ShadowMediaPlayer player : players) {
            // END is the state a player reaches once release() has been called.
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    private static void assertSwitch(Activity activity, int card, int image, int color, int drawable) {
        assertEquals(color, ((CardView) activity.findViewById(card)).getCardBackgroundColor().getDefaultColor());
        assertEquals(drawable, drawn(activity.findViewById(image)));
    }

    private static int drawn(ImageView view) {
        // Compares the resource id the drawable was loaded from, so assertions check which image
        // was set rather than its pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the control that shows this word. */
    private static void press(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view in decor order whose text matches, and throws
        // IndexOutOfBoundsException when none does.
        found.get(0).performClick();
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within this span of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
