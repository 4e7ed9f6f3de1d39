/*
 * Keeps one shared ExoPlayer in a process-wide holder and rebinds it to whatever view and media a
 * caller passes. getInstance creates the holder on first use. getPlayer builds the player on its
 * first call and reuses it on later calls. In both cases it attaches the player to the view, loads
 * the given sources as one concatenated source, rewinds to the start and prepares it paused.
 */
package app.player;

import android.content.Context;

import com.elletor.quickforce.filemodule.exoplayer.ExoPlayerViewQF;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.Collections;
import java.util.HashMap;

public final class PlayerHolder {
    public static PlayerHolder instance;
    /**
     * Only ever holds one entry, under the fixed key used in getPlayer.
     */
    public final HashMap<Integer, ExoPlayer> players = new HashMap<>();

    public static PlayerHolder getInstance() {
        if (instance == null) {
            instance = new PlayerHolder();
        }
        return instance;
    }

    public final ExoPlayer getPlayer(Context context, ExoPlayerViewQF exoView, MediaSource... sources) {
        HashMap<Integer, ExoPlayer> players = this.players;
        // All callers share the player stored under this key
        Integer key = 4097;
        ExoPlayer player = players.get(key);
        if (player == null) {
            // Builds the player from a default renderers factory, load control and track selector.
            // Go by the types, not the local names: the DefaultTrackSelector is the track selector
            // and the DefaultLoadControl is the load control.
            DefaultTrackSelector bandwidthMeter = new DefaultTrackSelector(context);
            DefaultLoadControl trackSelector = new DefaultLoadControl();
            DefaultRenderersFactory mediaSourceFactory = new DefaultRenderersFactory(context);
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context, mediaSourceFactory);
            builder.setLoadControl(trackSelector);
            builder.setTrackSelector(bandwidthMeter);
            SimpleExoPlayer playerImpl = builder.build();
            player = playerImpl;
            exoView.setPlayer(player);
            playerImpl.setPlayWhenReady(false);
            playerImpl.seekTo(0, 0L);
            // Sources are wrapped in order as one playlist item; if no sources are passed, the
            // concatenation is empty.
            ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(sources);
            playerImpl.setMediaSources(Collections.singletonList(concatenatingMediaSource));
            // prepare runs last, after the media is set and with play-when-ready off, so the
            // player loads but stays paused at position 0 of window 0.
            playerImpl.prepare();
            players.put(key, player);
        } else {
            // On reuse, the same reset is applied as at creation, on the given view and media.
            exoView.setPlayer(player);
            player.seekTo(0, 0L);
            player.setPlayWhenReady(false);
            player.setMediaSources(Collections.singletonList(new ConcatenatingMediaSource(sources)));
            player.prepare();
        }
        // Every call returns the same object, so a caller holding an earlier reference sees its
        // media replaced.
        return player;
    }
}
