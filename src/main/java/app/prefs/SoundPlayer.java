/*
 * Builds a SoundPool limited to one stream and starts loading the clean sound, keeping its id in
 * soundId for later playback.
 */
package app.prefs;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.phone.manager.clean.security.R;

public final class SoundPlayer {

    public int soundId;
    public SoundPool soundPool = null;

    public SoundPlayer(Context context) {
        this.soundId = -1;
        this.soundId = -1;
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(14).setContentType(4).build();
        SoundPool.Builder builder = new SoundPool.Builder();
        this.soundPool = builder.setMaxStreams(1).setAudioAttributes(attributes).build();
        // SoundPool.load is asynchronous, so the id is valid at once but the sound may not be
        // playable yet.
        this.soundId = this.soundPool.load(context, R.raw.clean, 1);
    }
}
