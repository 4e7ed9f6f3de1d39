/*
 * Plays one video URI full screen with an ExoPlayer obtained from PlayerHolder, which also keeps
 * it in its players map under key 4097. onCreate reads the URI and title, wires the buttons,
 * restores any saved position and then calls setMediaSource, which builds the media source with
 * buildMedia_source and starts playback. onPause records the window and position and pauses;
 * onSaveInstanceState persists them for the next onCreate. onBackPressed and onDestroy release the
 * player stored under 4097. A back-press counter shared with FullImageActivityQF shows an
 * interstitial ad on every third press.
 */
package com.elletor.quickforce.filemodule.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.filemodule.exoplayer.ExoPlayerViewQF;
import com.soldetec.libads.AdManager;

import hk.PlayerEventListener;

import java.io.File;
import java.util.HashMap;

import app.player.PlayerHolder;

import app.activity.base.NavigationClickListener;

import app.applist.AnalyticsLogger;

public class ExoPlayerActivityQF extends AppCompatActivity implements ExoPlayerViewQF.DoubleTapSeekListener {
    public static final int defaultState = 0;

    /**
     * In the code shown, this is only saved and restored, never changed.
     */
    public boolean playerFullscreen = false;
    /**
     * Taken from the player in onPause, clamped to zero or more, and saved across recreation.
     */
    public long resumePosition;
    /**
     * Starts at 0, which is not -1, so a fresh start also seeks to window 0, position 0.
     */
    public int resumeWindow;
    public ExoPlayerViewQF playerView = null;
    public ImageView fullScreenButton;
    public ImageView backButton;
    public ImageView volumeButton;
    public ExoPlayer player;
    public View layoutForward, layoutBackward;
    /**
     * True while the orientation is landscape; it is set in onCreate and onConfigurationChanged
     * together with the button icon.
     */
    public boolean isFullscreen;
    public TextView titleView;
    public String title;
    public LinearLayout toolbar;

    // Whether the activity is stopped; suppresses the error toast.
    public boolean stopped = false;
    // Video URI to play.
    public Uri videoUri;

    // This variable is uses for remember the volume level and restore it later.
    public float savedVolume = 50;

    public final Handler handler = new Handler();

    @Override
    public final void onBackPressed() {
        // Stops the player first, then removes it from the shared map and releases it, so a later
        // lookup under 4097 will not find a released player.
        HashMap<Integer, ExoPlayer> players = PlayerHolder.getInstance().players;
        if (players.containsKey(4097)) {
            ExoPlayer videoPlayer = players.get(4097);
            videoPlayer.stop();
        }

        if (PlayerHolder.getInstance().players.containsKey(4097)) {
            ExoPlayer videoPlayer = PlayerHolder.getInstance().players.remove(4097);
            videoPlayer.release();
        }
        finish();
        // The counter is static on FullImageActivityQF, so presses in both screens add up; an ad
        // shows when the total reaches 3, 6, 9 and so on.
        FullImageActivityQF.backPressCount++;
        if (FullImageActivityQF.backPressCount % 3 == 0) {

            AdManager.getInstance().showInterstitial(ExoPlayerActivityQF.this, "full");
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the button icon and isFullscreen in step with the rotation, since this activity
        // handles the configuration change itself.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Orientation Landscape
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
            isFullscreen = true;
        } else {
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_qf);
            isFullscreen = false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player_qf);
        AnalyticsLogger.logEvent("video_activity", "video_activity", "video_activity");
        AdManager.getInstance().loadInterstitial(this, "full");
        final Intent intent = this.getIntent();

        Uri videoUri = intent.getData();
        this.videoUri = videoUri;
        this.title = intent.getStringExtra("title");

        // Without a title extra, the title falls back to the parent directory of the URI path; for
        // example, /sdcard/Movies/a.mp4 gives "/sdcard/Movies".
        if (title == null && videoUri != null) {
            String path = videoUri.getPath();
            File file = new File(path);
            title = file.getParent();
        }

        // Without a URI the activity closes before any views or the player are set up.
        if (this.videoUri == null) {
            this.finish();
            return;
        }
        this.titleView = findViewById(R.id.title_video);
        this.toolbar = findViewById(R.id.toolbar);
        this.backButton = findViewById(R.id.back_btn);
        this.volumeButton = findViewById(R.id.cross_im);
        this.layoutForward = findViewById(R.id.layout_forward);
        this.layoutBackward = findViewById(R.id.layout_backward);
        this.fullScreenButton = findViewById(R.id.btn_full_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.fullScreenButton.setOnClickListener(new NavigationClickListener(this, 5));
        this.volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle mute, remembering the previous volume.
                if (player == null) return;
                if (player.getVolume() != 0) {
                    // Saves the current level before muting so that unmuting restores it instead
                    // of a fixed value.
                    savedVolume = player.getVolume();
                    player.setVolume(0);
                    volumeButton.setImageDrawable(getDrawable(R.drawable.ic_vol_unmute));
                } else {
                    player.setVolume(savedVolume);
                    volumeButton.setImageDrawable(getDrawable(R.drawable.ic_vol_mute));
                }
            }
        });

        // A restored instance reads the saved position fields before the player, the back button
        // and the title are set up.
        if (savedInstanceState != null) {
            this.resumeWindow = savedInstanceState.getInt("resumeWindow");
            this.resumePosition = savedInstanceState.getLong("resumePosition");
            this.playerFullscreen = savedInstanceState.getBoolean("playerFullscreen");
        }
        // Must run after the restore above, because setMediaSource seeks to resumeWindow and
        // resumePosition.
        this.setMediaSource(videoUri);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText(title);
        // Sets the initial icon and flag from the current orientation, as onConfigurationChanged
        // does later.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Orientation Landscape
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
            isFullscreen = true;
        } else {
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_qf);
            isFullscreen = false;
        }

    }


    @Override
    public final void onDestroy() {
        // Releases the shared player if onBackPressed has not already removed it.
        HashMap<Integer, ExoPlayer> players = PlayerHolder.getInstance().players;
        if (players.containsKey(4097)) {
            ExoPlayer videoPlayer = players.remove(4097);
            videoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (playerView != null && playerView.getPlayer() != null) {
            // Reads the position through the view's player; the write below uses the player field,
            // which setMediaSource set to the same player.
            resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());

            player.setPlayWhenReady(false);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        stopped = false;
        // Hide the status bar.
        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars; the sticky immersive flag lets them reappear
        // briefly on a swipe.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When the status bar returns, the same flags are applied again to restore full
                // screen.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onCreate reads when it is recreated.
        outState.putInt("resumeWindow", resumeWindow);
        outState.putLong("resumePosition", resumePosition);
        outState.putBoolean("playerFullscreen", playerFullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        // Set here and cleared in onResume, so a playback failure after the activity stops shows
        // no toast.
        stopped = true;
        super.onStop();
    }


    private void setMediaSource(Uri videoUri) {
        this.playerView = findViewById(R.id.exoplayer);
        final MediaSource mediaSource =
                buildMedia_source(videoUri);
        playerView.setOnControllerVisibilityListener(visibility -> {
        });
        // The activity itself receives double-tap seek callbacks from the player view.
        playerView.setOnDoubleTapListener(ExoPlayerActivityQF.this);
        try {
            // Any exception while getting or configuring the player shows a toast unless stopped
            // is set, then goes through onBackPressed, which releases the shared player and
            // finishes.
            this.player = PlayerHolder.getInstance().getPlayer(this, playerView, mediaSource);
            player.addListener(new PlayerEventListener(this, this.player));

            boolean haveResumePosition = this.resumeWindow != -1;
            if (haveResumePosition) {
                player.seekTo(this.resumeWindow, this.resumePosition);
            }

            HashMap<Integer, ExoPlayer> players = PlayerHolder.getInstance().players;
            // Resets speed and pitch to 1x on the player stored under 4097, so a rate left by an
            // earlier use does not carry over.
            if (players.containsKey(4097)) {
                ExoPlayer myPlayer = players.get(4097);
                myPlayer.setPlaybackParameters(new PlaybackParameters(1f, 1f));
            }
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            if (!this.stopped)
                Toast.makeText(this, getString(R.string.msg_cannot_play_video), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

    }

    private MediaSource buildMedia_source(Uri uri) {
        // If the package info lookup fails, "?" is kept as the version.
        String versionName = "?";
        try {
            String packageName = getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Keep "?" as the version name.
        }
        // The user agent combines the app version, the Android release and a fixed ExoPlayer
        // library label.
        String user_agent = "kAppRD/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.18.2";
        // The bandwidth meter, with a sliding-window maximum weight of 2000, is passed as the data
        // source's transfer listener.
        DefaultBandwidthMeter datasourceFactory = new DefaultBandwidthMeter.Builder(this)
                .setSlidingWindowMaxWeight(2000).build();
        DefaultDataSourceFactory sourceFactory = new DefaultDataSourceFactory(this, user_agent, datasourceFactory);
        MediaSource videoSource;
        // Creates the media source from a MediaItem that holds only the URI, using the default
        // extractors to read the container format.
        DefaultMediaSourceFactory frames = new DefaultMediaSourceFactory(sourceFactory, new DefaultExtractorsFactory());
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(uri);
        videoSource = frames.createMediaSource(builder.build());
        return videoSource;
    }

}
