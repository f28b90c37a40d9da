/*
 * Robolectric tests that use MainActivity's controls as a user would and read its package-visible
 * fields to check the results. They cover play and pause with the seek bar's update loop, the time
 * format, seeking by drag and by the forward and back steps, the bell and conch sounds, the repeat
 * counter chosen in the spinner, and release on destroy and on Back. Each test gets a fresh
 * activity whose MediaPlayers report a 65000 ms track through the static shadow provider, which is
 * cleared afterwards. The main looper's clock moves only when a test idles it, so every timed
 * assertion follows an explicit idle.
 */
package com.brivotec.god.ramdev.ramdevpirchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player's controls, used as a user would on the bundled track. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Must equal the length the provider reports; the repeat tests idle exactly this long to
     * finish one play.
     */
    private static final int TRACK_MS = 65000;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openPlayer() {
        // A device's decoder would read the length from the file; the shadow is told it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // setup runs create, start and resume; the idle(0) below then runs whatever the activity
        // posted while starting.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0);
    }

    @After
    public void forgetTrackLengths() {
        ShadowMediaPlayer.resetStaticState();
    }

    private void idle(long millis) {
        // Moves the main looper's clock ahead, and with it the shadow player's playback position
        // and any scheduled completion.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int playButtonImage() {
        // Gives the resource id the drawable was made from, so play and pause can be compared with
        // R.drawable ids.
        return shadowOf(activity.ivPlay.getDrawable()).getCreatedFromResId();
    }

    private String repeatLabel() {
        return activity.tvRepeatCount.getText().toString();
    }

    private void click(View button) {
        button.performClick();
        idle(0); // the player finishes a seek on the main looper
    }

    private void choose(int position) {
        // The idle lets any selection callback that was posted run before the test reads the
        // label.
        activity.<Spinner>findViewById(R.id.spinnerRepeat).setSelection(position);
        idle(0);
    }

    @Test
    public void playShowsTimesAndFollowsTheTrackUntilPaused() {
        activity.ivPlay.performClick();
        assertTrue(activity.mediaPlayerOm.isPlaying());
        // 65000 ms is 1:05: minutes unpadded, seconds as two digits.
        assertEquals("1:05", activity.TotalTime.getText().toString());
        assertEquals("0:00", activity.CurrentTime.getText().toString());
        assertEquals(R.drawable.pause, playButtonImage());

        idle(3000);
        assertEquals("0:03", activity.CurrentTime.getText().toString());
        // Allows the bar to lag up to 100 ms behind the player, since it is refreshed by the
        // scheduled runnable and not continuously.
        assertEquals(3000, activity.mSeekBar.getProgress(), 100);
        assertTrue(activity.seekHandler.hasCallbacks(activity.mRunnable));

        activity.ivPlay.performClick();
        assertFalse(activity.mediaPlayerOm.isPlaying());
        assertEquals(R.drawable.play, playButtonImage());
        // Gives any run of the runnable already queued the chance to fire; that run must not queue
        // another.
        idle(100);
        assertFalse(activity.seekHandler.hasCallbacks(activity.mRunnable));
    }

    @Test
    public void timerShowsHoursOnlyWhenThereAreAny() {
        assertEquals("0:09", activity.milliSecondsToTimer(9000));
        // 3725000 ms is 1 h 2 min 5 s: hours and minutes unpadded, seconds padded to two digits.
        assertEquals("1:2:05", activity.milliSecondsToTimer(3725000));
    }

    @Test
    public void onlyTheUsersDragSeeks() {
        // fromUser is true, as for a drag, so the player must seek to 30000.
        activity.onProgressChanged(activity.mSeekBar, 30000, true);
        idle(0);
        assertEquals(30000, activity.mediaPlayerOm.getCurrentPosition());

        // setProgress reports fromUser as false, like the update loop's own calls, so the player
        // must stay at 30000.
        activity.mSeekBar.setProgress(5000);
        idle(0);
        assertEquals(30000, activity.mediaPlayerOm.getCurrentPosition());
    }

    @Test
    public void forwardAndBackStepAndClampAtTheEnds() {
        View forward = activity.findViewById(R.id.Forw);
        View back = activity.findViewById(R.id.Back);
        click(forward);
        assertEquals(10000, activity.mediaPlayerOm.getCurrentPosition());
        click(back);
        // Back steps 12000 ms; from 10000 that would be -2000, so it stops at 0.
        assertEquals(0, activity.mediaPlayerOm.getCurrentPosition());

        activity.mediaPlayerOm.seekTo(30000);
        idle(0);
        click(back);
        // 30000 - 12000 = 18000, inside the track, so nothing is clamped.
        assertEquals(18000, activity.mediaPlayerOm.getCurrentPosition());

        activity.mediaPlayerOm.seekTo(60000);
        idle(0);
        click(forward);
        // 60000 + 10000 = 70000 passes the end, so the position is held at 65000.
        assertEquals(TRACK_MS, activity.mediaPlayerOm.getCurrentPosition());
    }

    @Test
    public void bellAndConchEachToggleTheirOwnSoundWhileTheTrackPlays() {
        activity.ivPlay.performClick();
        View bell = activity.findViewById(R.id.Bell);
        View conch = activity.findViewById(R.id.Conch);

        // Each click toggles only its own player; the other sound and the main track keep playing.
        bell.performClick();
        conch.performClick();
        assertTrue(activity.mediaPlayerBell.isPlaying());
        assertTrue(activity.mediaPlayerConch.isPlaying());

        bell.performClick();
        assertFalse(activity.mediaPlayerBell.isPlaying());
        assertTrue(activity.mediaPlayerConch.isPlaying());
        conch.performClick();
        assertFalse(activity.mediaPlayerConch.isPlaying());
        assertTrue(activity.mediaPlayerOm.isPlaying());
    }

    @Test
    public void threeTimesPlaysTheTrackThreeTimesThenStartsAFreshCycle() {
        choose(1); // "3 Times"
        activity.ivPlay.performClick();

        // Each TRACK_MS of idle finishes one play; the label then shows the number of the play
        // that starts next.
        idle(TRACK_MS);
        assertEquals("2", repeatLabel());
        assertTrue(activity.mediaPlayerOm.isPlaying());
        idle(TRACK_MS);
        assertEquals("3", repeatLabel());
        idle(TRACK_MS);
        // After the third play the count goes back to 0 and playback stops.
        assertEquals("0", repeatLabel());
        assertFalse(activity.mediaPlayerOm.isPlaying());
        assertEquals(R.drawable.play, playButtonImage());

        // A new press starts the count again from the first play.
        activity.ivPlay.performClick();
        idle(TRACK_MS);
        assertEquals("2", repeatLabel());
    }

    @Test
    public void lastEntryRepeatsWithoutEndAndANewChoiceCountsFromTheFirstPlay() {
        String[] entries = activity.getResources().getStringArray(R.array.array_replay);
        // Takes the last entry, whatever the array's length, as the choice with no end.
        choose(entries.length - 1);
        activity.ivPlay.performClick();
        // Four completions in a row count on from 2 to 5 without ever stopping.
        for (int play = 2; play <= 5; play++) {
            idle(TRACK_MS);
            assertEquals(String.valueOf(play), repeatLabel());
        }

        choose(0); // "1 Times": the play under way is now the first and last
        idle(TRACK_MS);
        // One more completion ends the cycle at once, even though five plays have already run.
        assertEquals("0", repeatLabel());
        assertFalse(activity.mediaPlayerOm.isPlaying());
    }

    @Test
    public void destroyAndBackStopTheLoopAndReleaseTheTrack() {
        activity.ivPlay.performClick();
        // Goes through pause and stop first, as the system does before onDestroy.
        controller.pause().stop().destroy();
        assertFalse(activity.seekHandler.hasCallbacks(activity.mRunnable));
        // END is the state a shadow player is in after release, so all three players were
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayerOm).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayerBell).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayerConch).getState());

        // A second activity tests the Back path, since the first one is already destroyed.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.ivPlay.performClick();
        // Back alone, with no destroy, must stop the loop and release the main track.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertFalse(other.seekHandler.hasCallbacks(other.mRunnable));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(other.mediaPlayerOm).getState());
    }
}
