package app.player;

import android.content.Context;

import androidx.activity.z_2;

import ba.i0_2;
import ba.k_2;
import ba.m_2;
import ba.p_2;
import ba.q_2;
import ba.w_2;
import ba.x_2;

import com.elletor.quickforce.filemodule.exoplayer.ExoPlayerViewQF;

import eb.c0;
import eb.v_2;

import java.util.Collections;
import java.util.HashMap;

import yb.g;

/**
 * The instance is created lazily with no locking, so getInstance must be called from a single
 * thread.
 */
public final class PlayerHolder {
    public static PlayerHolder instance;
    public final HashMap<Integer, p_2> players = new HashMap<>();

    public static PlayerHolder getInstance() {
        if (instance == null) {
            instance = new PlayerHolder();
        }
        return instance;
    }

    public final p_2 getPlayer(Context context, ExoPlayerViewQF exoView, v_2... sources) {
        HashMap<Integer, p_2> players = this.players;
        // All callers share the player stored under this key
        Integer key = 4097;
        p_2 player = players.get(key);
        if (player == null) {
            g bandwidthMeter = new g();
            k_2 trackSelector = new k_2();
            m_2 mediaSourceFactory = new m_2(context);
            p_2.b_2 builder = new p_2.b_2(context);
            z_2.E(!builder.v);
            builder.f = new q_2(trackSelector, 0);
            z_2.E(!builder.v);
            builder.e = new w_2(bandwidthMeter, 0);
            z_2.E(!builder.v);
            builder.c = new x_2(mediaSourceFactory);
            z_2.E(!builder.v);
            builder.v = true;
            i0_2 playerImpl = new i0_2(builder);
            player = playerImpl;
            // The player is attached to a view only when it is created. A reused player stays on
            // the first view it was given.
            exoView.setPlayer(player);
            playerImpl.o(false);
            playerImpl.B(0, 0L);
            c0 concatenatingMediaSource = new c0(sources);
            playerImpl.B0();
            playerImpl.B0();
            playerImpl.t0(Collections.singletonList(concatenatingMediaSource));
            playerImpl.l();
            players.put(key, player);
        } else {
            // On reuse, the same reset is applied as at creation, but the existing media list is
            // kept.
            player.B(0, 0L);
            player.o(false);
        }
        return player;
    }
}
