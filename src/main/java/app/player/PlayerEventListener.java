/*
 * Registers as a player listener but ignores every callback it receives. Each Player.Listener
 * method shown here has an empty body and is final, so subclasses cannot attach behaviour to these
 * events. The only state is the player passed to the constructor, which none of these methods
 * reads.
 */
package app.player;

import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public class PlayerEventListener implements Player.Listener {
    /**
     * Player supplied at construction; it is held for the life of this listener but not touched by
     * any callback here.
     */
    public final ExoPlayer player;

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {
    }

    /**
     * Batched event notifications are dropped too, so nothing is observed through this path
     * either.
     */
    @Override
    public final void onEvents(Player source, Player.Events value) {
    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean flag) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata value) {
    }

    @Override
    public final void onTracksChanged(TrackGroupArray value, TrackSelectionArray selections) {
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int j) {
    }

    @Override
    public final void onIsLoadingChanged(boolean flag) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters value) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int i) {
    }

    @Override
    public final void onVolumeChanged(float f) {
    }

    /**
     * Playback errors are swallowed here, so a caller that needs error handling must register a
     * different listener.
     */
    @Override
    public final void onPlayerError(ExoPlaybackException value) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize value) {
    }

    /**
     * Seeks and automatic transitions are ignored, so position changes are not tracked.
     */
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int i) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onMediaItemTransition(MediaItem value, int i) {
    }

    @Override
    public final void onMetadata(Metadata value) {
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands value) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo value) {
    }

    @Override
    public final void onIsPlayingChanged(boolean flag) {
    }

    @Override
    public final void onAudioSessionIdChanged(int i) {
    }

    /**
     * Only stores the player; the constructor does not register this listener with it, so adding
     * it to a player is left to the caller.
     */
    public PlayerEventListener(ExoPlayer player) {
        this.player = player;
    }
}
