/*
 * Robolectric tests that move through MainActivity's navigation drawer as a user would: they tap
 * rows by their visible label and send back-key presses. After each step they check the fragment
 * in content_frame, its texts, the preferences written and the background music. start stops any
 * music a previous test left in the static BgSound and gives ShadowMediaPlayer a 60 s duration for
 * the flute_bg resource so that player can prepare and play. Each step that posts work is followed
 * by idling the main looper before the next assertion.
 */
package com.obrotro.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrotro.free.fragment.AboutScreen;
import com.obrotro.free.fragment.ChooseCompass;
import com.obrotro.free.fragment.Help;
import com.obrotro.free.fragment.InstructionClass;
import com.obrotro.free.fragment.SettingsScreen;
import com.obrotro.free.utils.BgSound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The drawer's screens: Settings, Help (instructions, about), Share and the way home. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Kept so settingsTabsBoxesAndLanguage can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        BgSound.stopMusic();
        Context app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer needs media info for each data source it plays. The key has to match
        // the android.resource URI built from the package name and R.raw.flute_bg.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.flute_bg), new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        // Looks only inside the current fragment's view, and fails with a NullPointerException if
        // content_frame holds no fragment.
        return shown().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Opens the drawer as a swipe does and returns the names of its rows. */
    private LinearLayout openDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Closed and then opened without animation, so the drawer is fully open at once whatever
        // state the previous step left it in.
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        return main.findViewById(R.id.left_drawer);
    }

    private void tapDrawer(String name) {
        LinearLayout rows = openDrawer();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows match on their displayed text, so after a language change the caller has to
            // pass the label in that language.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.menu_names)).getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row's menu_names text equals name.
        fail("no drawer row " + name);
    }

    private void back() {
        // A full press, down then up, as the hardware key sends it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void settingsTabsBoxesAndLanguage() {
        tapDrawer("Settings");
        assertTrue(shown() instanceof SettingsScreen);
        // Music and Sound are tabs: opening one shows its panel and hides the other. In each
        // panel, ticking off clears the on box and stores false under music in langMusicPref or
        // under sound in langsoundPref.
        view(R.id.music_txt).performClick();
        assertEquals(View.VISIBLE, view(R.id.musicOnOff).getVisibility());
        assertEquals(View.GONE, view(R.id.soundOnOff).getVisibility());
        view(R.id.music_off).performClick();
        assertFalse(((CheckBox) view(R.id.music_on)).isChecked());
        assertFalse(main.getSharedPreferences("langMusicPref", 0).getBoolean("music", true));
        view(R.id.sound_txt).performClick();
        assertEquals(View.VISIBLE, view(R.id.soundOnOff).getVisibility());
        assertEquals(View.GONE, view(R.id.musicOnOff).getVisibility());
        view(R.id.checkBox2).performClick();
        assertFalse(((CheckBox) view(R.id.checkBox1)).isChecked());
        assertFalse(main.getSharedPreferences("langsoundPref", 0).getBoolean("sound", true));

        // Tamil then Hindi leaves only Hindi ticked. The code hi is stored, and both the screen
        // text and the activity heading switch at once.
        view(R.id.tamil).performClick();
        view(R.id.hindi).performClick();
        assertTrue(((CheckBox) view(R.id.hindi)).isChecked());
        assertFalse(((CheckBox) view(R.id.english)).isChecked());
        assertFalse(((CheckBox) view(R.id.tamil)).isChecked());
        assertEquals("hi", main.getSharedPreferences("langMusicPref", 0).getString("languageCode", ""));
        assertEquals("ध्वनि", text(R.id.sound_txt));
        assertEquals("सेटिंग्स", main.heading_tv.getText().toString());
        // the drawer speaks Hindi, also when the app comes back on another page, and its rows
        // still lead where they did
        tapDrawer("सहायता");
        assertTrue(shown() instanceof Help);
        assertEquals("ऐप का उपयोग कैसे करें", text(R.id.button1));
        // After a pause and resume the drawer must still show Hindi labels, because the next tap
        // searches for the Hindi Settings row.
        controller.pause().resume();
        idle();
        tapDrawer("सेटिंग्स");
        assertTrue(shown() instanceof SettingsScreen);
    }

    @Test
    public void helpInstructionsAndAboutWithMusic() {
        tapDrawer("Help");
        // Help's first button opens the instructions, which start the BgSound player.
        view(R.id.button1).performClick();
        idle();
        assertTrue(shown() instanceof InstructionClass);
        assertEquals("Instructions", main.heading_tv.getText().toString());
        assertEquals(main.getString(R.string.point11), text(R.id.tv21));
        MediaPlayer music = BgSound.getPlayer();
        assertTrue(music.isPlaying());
        // Going back stops the music completely: BgSound no longer holds a player, and the old
        // MediaPlayer has reached the END state.
        back();
        assertTrue(shown() instanceof Help);
        assertNull(BgSound.getPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

        view(R.id.button2).performClick();
        idle();
        assertTrue(shown() instanceof AboutScreen);
        // The version line fills the R.string.version format with 2.5.4.
        assertEquals(main.getString(R.string.version, "2.5.4"), text(R.id.version));
        assertTrue(BgSound.getPlayer().isPlaying());
        ViewPager pager = (ViewPager) view(R.id.viewpager);
        String[] pages = main.getResources().getStringArray(R.array.about_us_array);
        assertEquals(pages.length, pager.getAdapter().getCount());
        assertEquals(pages[0], ((TextView) pager.getChildAt(0)).getText().toString());
        pager.setCurrentItem(1, false);
        idle();
        // the indicator's filled circle sits on the second of its circles
        Canvas canvas = new Canvas();
        view(R.id.indicator).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        int circles = drawn.getCirclePaintHistoryCount();
        assertEquals(drawn.getDrawnCircle(2).centerX, drawn.getDrawnCircle(circles - 1).centerX, 0.01);
        back();
        assertNull(BgSound.getPlayer());
    }

    @Test
    public void noMusicWhenOff() {
        // With music off in langMusicPref, About opens without any player being created.
        main.getSharedPreferences("langMusicPref", 0).edit().putBoolean("music", false).commit();
        tapDrawer("Help");
        view(R.id.button2).performClick();
        idle();
        assertTrue(shown() instanceof AboutScreen);
        assertNull(BgSound.getPlayer());
    }

    @Test
    public void shareOpensChooser() {
        tapDrawer("Share App");
        // Share App starts a chooser that wraps a plain-text send intent, whose text carries the
        // store link for com.obrotro.free.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.obrotro.free"));
    }

    @Test
    public void homeAndBackKey() {
        // Back walks the fragment back stack from About to Help to Settings. Choosing Obrotro Plan
        // returns to ChooseCompass, and pressing back there finishes the activity instead of
        // popping.
        tapDrawer("Settings");
        tapDrawer("Help");
        view(R.id.button2).performClick();
        idle();
        back();
        assertTrue(shown() instanceof Help);
        back();
        assertTrue(shown() instanceof SettingsScreen);
        tapDrawer("Obrotro Plan");
        assertTrue(shown() instanceof ChooseCompass);
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }
}
