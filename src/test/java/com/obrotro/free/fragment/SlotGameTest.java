/*
 * Plays the slot game inside MainActivity with frame callbacks paused, so the three reels move
 * only as idle advances the main looper in 50 ms steps. Listeners on each reel count scroll starts
 * and finishes. From those counts spinAndStopAt checks that Spin sets every reel turning and that
 * the Stop click alone brings all of them to rest. The test checks the status text and the stored
 * "Trail count" across an unscored opening spin, a free-running spin, a forced loss and a forced
 * win.
 */
package com.obrotro.free.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.game.slot.OnWheelScrollListener;
import com.obrotro.free.game.slot.WheelView;
import com.obrotro.free.navigationcustom.model.SlideMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlotGameTest {
    private MainActivity main;
    /**
     * Per-reel counts bumped by the listeners added in the test; a reel is mid-scroll when its
     * started count is one above its finished count.
     */
    private final int[] started = new int[3], finished = new int[3];

    private WheelView wheel(int i) {
        return main.findViewById(new int[]{R.id.slot_1, R.id.slot_2, R.id.slot_3}[i]);
    }

    private String status() {
        return ((TextView) main.findViewById(R.id.status)).getText().toString();
    }

    /** Moves the main looper's clock on in steps, each step drawing one frame of the reels. */
    private void idle(long ms) {
        // Rounds up to whole 50 ms steps, so idle(120) runs three steps and advances 150 ms.
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Spin, let the reels turn a while, put them on the given rooms, then Stop. */
    private void spinAndStopAt(int a, int b, int c) {
        main.findViewById(R.id.btn_mix).performClick();
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int step = 0; step < 10; step++) {
            idle(50);
            // Ten samples over 500 ms; more than three distinct triples shows the reels keep
            // moving rather than jumping once.
            shown.add(wheel(0).getCurrentItem() + "," + wheel(1).getCurrentItem() + "," + wheel(2).getCurrentItem());
        }
        assertTrue("reels turn", shown.size() > 3);
        for (int i = 0; i < 3; i++) assertEquals("reel " + i + " turning", started[i], finished[i] + 1);
        // The reels are placed while still scrolling, and the checks after each call show the
        // result is then judged on these items.
        wheel(0).setCurrentItem(a);
        wheel(1).setCurrentItem(b);
        wheel(2).setCurrentItem(c);
        main.findViewById(R.id.btn_stop).performClick();
        // No idle comes before this check, so the Stop click itself must end every reel's scroll.
        for (int i = 0; i < 3; i++) assertEquals("reel " + i + " stopped", started[i], finished[i]);
    }

    @Test
    public void spinStopWinAndLose() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences trail = main.getSharedPreferences("Trail count", Context.MODE_PRIVATE);
        trail.edit().putString("Trail count", "3").commit();
        ShadowChoreographer.setPaused(true); // frames come only as the clock is idled forward
        main.onSwitch(new SlideMenuItem(MainActivity.GAME, R.drawable.ic_home), 0);
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SlotGame);
        for (int i = 0; i < 3; i++) {
            int n = i;
            wheel(i).addScrollingListener(new OnWheelScrollListener() {
                public void onScrollingStarted(WheelView w) { started[n]++; }
                public void onScrollingFinished(WheelView w) { finished[n]++; }
            });
        }
        idle(3000); // the opening spin is not scored
        // The opening spin starts before the listeners exist, so only its finish was counted;
        // zeroing finished keeps the two counts paired for the checks that follow.
        java.util.Arrays.fill(finished, 0);
        assertEquals("Click the Spin Button!", status());

        // a spin left to run out is scored on where the reels came to rest
        main.findViewById(R.id.btn_mix).performClick();
        assertEquals("", status());
        idle(3000);
        for (int i = 0; i < 3; i++) assertEquals(1, finished[i]);
        // Where the reels rest is not fixed, so the expected text is derived: all three items
        // equal means a win.
        boolean same = wheel(0).getCurrentItem() == wheel(1).getCurrentItem() && wheel(1).getCurrentItem() == wheel(2).getCurrentItem();
        assertEquals(same ? "You Won!" : "You Lose!", status());
        // Resets the count, which a winning spin above would have lowered, so the next two checks
        // start from 3.
        trail.edit().putString("Trail count", "3").commit();

        spinAndStopAt(1, 1, 4);
        assertEquals("You Lose!", status());
        assertEquals("3", trail.getString("Trail count", ""));

        spinAndStopAt(2, 2, 2);
        assertEquals("You Won!", status());
        // Only the win uses up a trial: 3 becomes 2, while the loss above left it at 3.
        assertEquals("2", trail.getString("Trail count", ""));
    }
}
