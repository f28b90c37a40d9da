/*
 * Robolectric tests that follow the launch path: SplashScreen shows its app-name title and,
 * exactly 4000 ms after it is created, starts StartScreen and finishes itself, unless it has been
 * destroyed by then. StartScreen's button then opens MainActivity, whose controls, seek bar length
 * and single banner ad view are checked. Every MediaPlayer made in a test reports a 65000 ms track
 * through a static shadow provider, which is set before each test and cleared after it.
 */
package com.brivotec.god.ramdev.ramdevpirchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app as its launcher starts it: SplashScreen, then StartScreen, then the player. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void tellTrackLengths() {
        // A device's decoder would read the length from the file; the shadow is told it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    @After
    public void forgetTrackLengths() {
        // The provider is static, so clearing it keeps it from reaching later tests that set none.
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void splashShowsItsLayoutAndAfterFourSecondsTheFailedAdOpensStartScreen() {
        // Taken before setup, so the waits below are measured from creation rather than from when
        // the asserts ran.
        long created = SystemClock.uptimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Relies on the title TextView being the first child of the layout's root view.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), title.getText().toString());

        // Idles to 1 ms short of four seconds after creation: if created is 100 and now is 150, it
        // idles 3949 ms and ends at 4099.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(created + 3999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The one extra millisecond reaches created + 4000, the moment the start of StartScreen is
        // due.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeFourSecondsOpensNothing() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        // Destroying before four seconds have passed must leave nothing pending that could still
        // start an activity.
        controller.pause().stop().destroy();

        // 5000 ms is well past the 4000 ms delay, so a start that was still scheduled would have
        // run.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startButtonOpensThePlayerWithItsViewsAndBanner() {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds the player from the very intent that the button sent, as the system would.
        MainActivity player = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[] {R.id.Conch, R.id.Bell, R.id.Play, R.id.Back, R.id.Forw, R.id.seekProgress,
                R.id.CurrentTime, R.id.TotalTime, R.id.tvRepeatCount, R.id.spinnerRepeat}) {
            assertNotNull(player.findViewById(id));
        }
        // 65000 is the length set in tellTrackLengths, so the seek bar's max comes from the
        // player's duration.
        assertEquals(65000, player.mSeekBar.getMax());
        ViewGroup banner = player.findViewById(R.id.banner_container);
        // Exactly one child: the banner holds a single AdView and nothing else.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
