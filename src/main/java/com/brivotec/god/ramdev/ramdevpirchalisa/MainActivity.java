/*
 * Plays one bundled audio track with a seek bar, time labels, skip buttons and a repeat limit,
 * plus two short effect sounds and a banner ad. onCreate looks up the views, creates the three
 * MediaPlayer objects, then attaches the click, completion and spinner listeners, in that order
 * since each step uses fields set by the one before. While the main track plays, mRunnable and
 * seekHandler call seekUpdation every 100 ms to move the seek bar and the current-time label. The
 * spinner sets repeatTimes, and the completion listener counts plays in repeatCount, restarting
 * the track until that limit is reached.
 */
package com.brivotec.god.ramdev.ramdevpirchalisa;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Registers itself as the seek bar's listener in getIds, so drags on the bar reach the main track
 * through onProgressChanged.
 */
public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Counts skip-button presses; BackwardTime and ForwardTime both raise it and set it back to 0
     * when it reaches 5, so it stays between 0 and 4.
     */
    public int Count = 0;
    private ImageView ivBackward;
    private ImageView ivBell;
    private ImageView ivConch;
    private ImageView ivForward;
    /**
     * The three players are created once in settingMediaPlayer and released in onDestroy;
     * mediaPlayerOm is the main track that drives the seek bar and the repeat logic.
     */
    public MediaPlayer mediaPlayerBell;
    public MediaPlayer mediaPlayerConch;
    public MediaPlayer mediaPlayerOm;
    private Spinner spinnerRepeat;
    public TextView tvRepeatCount;
    /**
     * Read from the same array resource the spinner adapter shows, so a spinner position indexes
     * straight into this array.
     */
    private String[] replayArray;
    private AdView adView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getIds();
        // Must run after getIds, since it sets the max of the seek bar found there.
        settingMediaPlayer();
        // Nothing is playing yet, so this first call posts no update.
        seekUpdation();
        clickListenerSp();

        /*Facebook */
        AudienceNetworkAds.initialize(this);
        // The banner uses a placement ID from string resources and is added to the layout
        // container before it loads.
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer =  findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        /* End of Facebook*/
    }

    private void getIds() {
        // A lookup that throws is printed and the remaining lookups in the block are skipped,
        // leaving those fields null.
        try {
            this.ivConch = findViewById(R.id.Conch);
            this.ivBell = findViewById(R.id.Bell);
            this.ivPlay = findViewById(R.id.Play);
            this.ivBackward = findViewById(R.id.Back);
            this.ivForward = findViewById(R.id.Forw);
            this.mSeekBar = findViewById(R.id.seekProgress);
            this.CurrentTime = findViewById(R.id.CurrentTime);
            this.TotalTime = findViewById(R.id.TotalTime);
            this.mSeekBar.setOnSeekBarChangeListener(this);
            this.spinnerRepeat = findViewById(R.id.spinnerRepeat);
            this.replayArray = getResources().getStringArray(R.array.array_replay);
            this.spinnerRepeat.setAdapter(ArrayAdapter.createFromResource(this, R.array.array_replay, R.layout.spinner_item));
            this.tvRepeatCount = findViewById(R.id.tvRepeatCount);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void settingMediaPlayer() {
        this.mediaPlayerOm = MediaPlayer.create(this, R.raw.chalisa);
        this.mediaPlayerBell = MediaPlayer.create(this, R.raw.bell);
        this.mediaPlayerConch = MediaPlayer.create(this, R.raw.shankhsound);
        this.mediaPlayerOm.setLooping(false);
        this.mediaPlayerBell.setLooping(false);
        this.mediaPlayerConch.setLooping(false);
        // Seek bar units are milliseconds: max is the track length, and progress is later set to
        // the play position.
        this.mSeekBar.setMax(this.mediaPlayerOm.getDuration());
    }

    private void clickListenerSp() {
        this.ivPlay.setOnClickListener(new playSound());
        this.ivBell.setOnClickListener(new bellSound());
        this.ivConch.setOnClickListener(new conchSound());
        this.ivBackward.setOnClickListener(new BackwardTime());
        this.ivForward.setOnClickListener(new ForwardTime());
        this.mediaPlayerOm.setOnCompletionListener(new completeSound());
        this.spinnerRepeat.setOnItemSelectedListener(new repeatCount(this.replayArray));
    }

    public void seekUpdation() {
        // Reposts itself only while the track plays, so the 100 ms loop ends on its own after a
        // pause or the end of the track.
        if (this.mediaPlayerOm.isPlaying()) {
            this.startTime = this.mediaPlayerOm.getCurrentPosition();
            this.CurrentTime.setText(milliSecondsToTimer(this.startTime) + "");
            this.mSeekBar.setProgress(this.mediaPlayerOm.getCurrentPosition());
            this.seekHandler.postDelayed(this.mRunnable, 100L);
            return;
        }
        this.CurrentTime.removeCallbacks(this.mRunnable);
    }

    /**
     * Example: 3725000 ms gives hours 1, remainder 125000, minutes 2, seconds 5, so "1:2:05";
     * 65000 ms gives "1:05", since the hour part is left out and minutes are not zero-padded.
     */
    public String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        long remainder = milliseconds % 3600000;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000) / 1000;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * Toggles the main track: a tap while playing pauses and shows the play icon, otherwise it
     * starts or resumes and shows the pause icon.
     */
    class playSound implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (MainActivity.this.mediaPlayerOm != null && MainActivity.this.mediaPlayerOm.isPlaying()) {
                MainActivity.this.mediaPlayerOm.pause();
                MainActivity.this.ivPlay.setImageDrawable(ContextCompat.getDrawable(MainActivity.this.getApplicationContext(), R.drawable.play));
                return;
            }
            MainActivity.this.mediaPlayerOm.start();
            MainActivity.this.startTime = MainActivity.this.mediaPlayerOm.getCurrentPosition();
            MainActivity.this.finalTime = MainActivity.this.mediaPlayerOm.getDuration();
            MainActivity.this.TotalTime.setText(MainActivity.this.milliSecondsToTimer(MainActivity.this.finalTime));
            MainActivity.this.CurrentTime.setText(MainActivity.this.milliSecondsToTimer(MainActivity.this.startTime));
            MainActivity.this.mSeekBar.setProgress(MainActivity.this.startTime);
            // Starts the 100 ms refresh loop that seekUpdation keeps going while the track plays.
            MainActivity.this.seekHandler.postDelayed(MainActivity.this.mRunnable, 100L);
            MainActivity.this.ivPlay.setImageDrawable(ContextCompat.getDrawable(MainActivity.this.getApplicationContext(), R.drawable.pause));
        }
    }

    /**
     * Each tap toggles the bell between pause and play; a paused player resumes where it stopped.
     */
    class bellSound implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (MainActivity.this.mediaPlayerBell != null && MainActivity.this.mediaPlayerBell.isPlaying()) {
                MainActivity.this.mediaPlayerBell.pause();
            } else {
                MainActivity.this.mediaPlayerBell.start();
            }
        }
    }

    /**
     * Same toggle as bellSound, for the conch player.
     */
    class conchSound implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (MainActivity.this.mediaPlayerConch != null && MainActivity.this.mediaPlayerConch.isPlaying()) {
                MainActivity.this.mediaPlayerConch.pause();
            } else {
                MainActivity.this.mediaPlayerConch.start();
            }
        }
    }

    class BackwardTime implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            MainActivity.this.Count++;
            if (String.valueOf(MainActivity.this.Count).equals("5")) {
                MainActivity.this.Count = 0;
            }
            // Moves back seekBackwardTime ms, clamped at the start: at 5000 ms, 5000 - 12000 is
            // negative, so it seeks to 0.
            int currentPosition = MainActivity.this.mediaPlayerOm.getCurrentPosition();
            if (currentPosition - MainActivity.this.seekBackwardTime >= 0) {
                MainActivity.this.mediaPlayerOm.seekTo(currentPosition - MainActivity.this.seekBackwardTime);
            } else {
                MainActivity.this.mediaPlayerOm.seekTo(0);
            }
        }
    }

    /**
     * With repeatTimes 3: the first end sees repeatCount 1, restarts and sets 2; the second sees
     * 2, restarts and sets 3; the third sees 3 >= 3, stops and resets, so the track plays three
     * times.
     */
    class completeSound implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (MainActivity.this.repeatCount >= MainActivity.this.repeatTimes) {
                if (MainActivity.this.mediaPlayerOm != null && MainActivity.this.mediaPlayerOm.isPlaying()) {
                    MainActivity.this.mediaPlayerOm.pause();
                }
                MainActivity.this.tvRepeatCount.setText("0");
                // Back to 1 because repeatCount numbers the play in progress, ready for the next
                // Play tap.
                MainActivity.this.repeatCount = 1;
                MainActivity.this.ivPlay.setImageDrawable(ContextCompat.getDrawable(MainActivity.this.getApplicationContext(), R.drawable.play));
                return;
            }
            if (MainActivity.this.mediaPlayerOm != null && !MainActivity.this.mediaPlayerOm.isPlaying()) {
                // After completion the player is not playing, so start() plays the track again
                // from the beginning.
                MainActivity.this.mediaPlayerOm.start();
            }

            MainActivity.this.repeatCount++;
            MainActivity.this.tvRepeatCount.setText(String.valueOf(MainActivity.this.repeatCount));
        }
    }

    class repeatCount implements AdapterView.OnItemSelectedListener {

        final String[] valReplayArrary;

        repeatCount(String[] valReplayArrary) {
            this.valReplayArrary = valReplayArrary;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Each new choice restarts the count from the first play.
            MainActivity.this.repeatCount = 1;

            // The last entry stands for an effectively unlimited repeat
            if (position == this.valReplayArrary.length - 1) {
               MainActivity.this.repeatTimes = 100000;
            } else {
                // An entry such as "3 Times" becomes "3" and then 3; an entry that is still not a
                // number after this throws NumberFormatException.
                String repeatTime = valReplayArrary[position].replace("Times", "").trim();
                MainActivity.this.repeatTimes = Integer.parseInt(repeatTime);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending update before releasing keeps mRunnable from reading a released
        // player.
        this.seekHandler.removeCallbacks(this.mRunnable);
        if (this.mediaPlayerOm != null) {
            this.mediaPlayerOm.release();
        }
        if (this.mediaPlayerBell != null) {
            this.mediaPlayerBell.release();
        }
        if (this.mediaPlayerConch != null) {
            this.mediaPlayerConch.release();
        }
        if (this.adView != null) {
            this.adView.destroy();
        }
    }


    class ForwardTime implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            MainActivity.this.Count++;
            if (String.valueOf(MainActivity.this.Count).equals("5")) {
                MainActivity.this.Count = 0;
            }
            // Moves ahead seekForwardTime ms, clamped at the end: with a 60000 ms track at 55000
            // ms, 65000 exceeds 60000, so it seeks to 60000.
            int currentPosition = MainActivity.this.mediaPlayerOm.getCurrentPosition();
            if (MainActivity.this.seekForwardTime + currentPosition <= MainActivity.this.mediaPlayerOm.getDuration()) {
                MainActivity.this.mediaPlayerOm.seekTo(MainActivity.this.seekForwardTime + currentPosition);
            } else {
                MainActivity.this.mediaPlayerOm.seekTo(MainActivity.this.mediaPlayerOm.getDuration());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the refresh loop before the main player is released.
        this.seekHandler.removeCallbacks(this.mRunnable);
        this.mediaPlayerOm.release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // User drags seek the track directly; progress set by seekUpdation or playSound arrives
        // with fromUser false and is not sought again, so bar and player do not feed back into
        // each other.
        if (fromUser) {
            this.mediaPlayerOm.seekTo(progress);
        } else if (this.mediaPlayerOm == null) {
            Toast.makeText(getApplicationContext(), "Media is not running", Toast.LENGTH_SHORT).show();
            this.mSeekBar.setProgress(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Skip distances in milliseconds: forward 10 s, backward 12 s.
     */
    public int seekForwardTime = 10000;
    public int seekBackwardTime = 12000;
    public int finalTime = 0;
    public Handler seekHandler = new Handler();
    /**
     * Each run calls seekUpdation, which posts this same Runnable again, forming the refresh loop.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    public TextView TotalTime;
    public TextView CurrentTime;
    public ImageView ivPlay;
    public SeekBar mSeekBar;
    public int startTime = 0;
    /**
     * repeatCount is the 1-based number of the current play; repeatTimes is the total plays
     * allowed and is replaced whenever the spinner selection changes.
     */
    public int repeatCount = 1;
    public int repeatTimes = 1008;

}
