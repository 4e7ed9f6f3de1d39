/*
 * Plays an audio file opened through the launching intent and shows a now-playing screen for it.
 * When the intent carries a data URI, the activity reads the file's artist and length, makes it
 * the only queue item, and starts the background service; in every case it then binds to that
 * service. Once bound, the service reference and a state listener let the screen read the player.
 * Queue callbacks, loop-mode events and service state changes all lead to updateUi, while
 * updateProgress polls the player once a second on the main handler. onDestroy undoes each
 * registration made in onCreate.
 */
package com.elletor.quickforce.filemodule.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.PorterDuff
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.phone.manager.clean.security.R
import com.elletor.quickforce.filemodule.music.model.MediaItem
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService
import com.soldetec.libads.AdManager
import com.soldetec.libads.enums.NativeSize
import app.clicks.ClickDispatcher
import androidx.core.content.ContextCompat as ContextColors
import hk.NextClickListener
import hk.PreviousClickListener
import ih.NowPlayBinding
import app.ui.clicks.ClickRouter
import app.util2.MiscUtils as ViewLookup
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.activity.base.NavigationClickListener
import app.applist.AnalyticsLogger
import app.event.LoopModeChangedEvent
import app.loopmode.LoopModeMapper
import app.playback.MusicQueueManager
import com.google.android.exoplayer2.Player

class AudioPlayerActivity : AppCompatActivity() {
    private lateinit var binding: NowPlayBinding

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; it is null until binding
     * completes, so readers use safe calls and fall back to their not-playing branches.
     */
    var backgroundService: BackgroundModeService? = null
    /**
     * Runs the once-a-second updateProgress loop on the UI thread; onDestroy clears all of its
     * pending posts, which is the only thing that stops the loop.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    override fun onBackPressed() {
        super.onBackPressed()
        // The counter is shared with the other viewers. With defaultIndex 0, the interstitial is
        // shown when it reaches 3, 6 and so on.
        FullImageActivityQF.backPressCount++
        if (FullImageActivityQF.backPressCount % 3 == defaultIndex) {
            AdManager.getInstance().showInterstitial(this, "full")
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded here so that onBackPressed has an interstitial ready to show.
        AdManager.getInstance().loadInterstitial(this, "full")

        AnalyticsLogger.logEvent("audio_activity","audio_activity","audio_activity")

        // Inflated without a parent; bindNowPlay then requires the root to be a RelativeLayout.
        val view = layoutInflater.inflate(R.layout.activity_now_play, null, false)
        binding = bindNowPlay(view)
        setContentView(view)
        // Only a launch with a data URI replaces the queue and starts playback; without one, the
        // screen just binds and shows whatever item the queue manager already holds.
        if (intent != null && intent.data != null) {
            val mediaItem = MediaItem().apply {
                path = intent.data.toString()
                name = intent.data?.path ?: ""
            }
            // The queue row and the notification show the file's artist (or nothing) and length.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(this, intent.data)
                mediaItem.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) ?: ""
                // A missing or non-numeric duration tag becomes null through toLongOrNull rather
                // than throwing.
                mediaItem.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Released in finally so the retriever is freed on both the success and the
                // failure path.
                retriever.release()
            }
            // The queue is replaced before the service is started with keepQueue set to true.
            MusicQueueManager.setQueue(mediaItem)

            // This local intent shadows Activity.intent for the rest of the block; playback starts
            // at position 0.
            val intent = Intent(this, BackgroundModeService::class.java).apply {
                putExtra("videoId", mediaItem.path)
                putExtra("position", 0L)
                putExtra("keepQueue", true)
                putExtra("isRebind", false)
            }
            // Because the service is started as well as bound, it keeps running after
            // unbindService in onDestroy.
            startService(intent)
        }
        // Bind to the service
        Intent(this, BackgroundModeService::class.java).also { intent ->
            intent.putExtra("isRebind", false)
            // Binding happens whether or not a file was opened, and BIND_AUTO_CREATE creates the
            // service if needed. The connection arrives later, so at the next line
            // backgroundService is still null.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        // With no service yet, the play and volume icons take their "off" states until
        // onServiceConnected calls updateUi again.
        updateUi()
        // Button actions are delegated to listener objects, several built from this activity and
        // an integer; this class handles none of those clicks itself.
        binding.btnTogglePlayPause.setOnClickListener(NavigationClickListener(this, 4))
        binding.btnNext.setOnClickListener(
            NextClickListener()
        )
        binding.btnBack.setOnClickListener(
            ClickRouter(this, 6)
        )
        // isTracking limits seeking to an active drag. Without it, the seekBar.progress assignment
        // in updateProgress each second would also call seekTo.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var isTracking = false

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (isTracking) {
                    // progress is in milliseconds, because updateProgress sets max to the player's
                    // duration in ms.
                    backgroundService?.let { it.player!!.seekTo(progress.toLong()) }
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isTracking = true
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isTracking = false
            }
        })

        binding.btnRepeat.setOnClickListener(
            androidx.mediarouter.app.d_2(this, 5)
        )

        binding.btnPrevious.setOnClickListener(
            PreviousClickListener()
        )
        binding.btnList.setOnClickListener(
            app.clicks2.ClickRouter(this, 6)
        )
        binding.btnShuffle.setOnClickListener(
            ClickDispatcher(this, 10)
        )
        // This keeps a reference to the activity in the shared list until onDestroy removes it.
        MusicQueueManager.mediaItemCallbacks.add(mediaItemCallback)
        // Starts the polling loop; each run schedules the next one.
        updateProgress()

        AdManager.getInstance().loadInterstitial(this, "full")
        AdManager.getInstance().showNativeAd(
            this,
            "native_home",
            binding.layoutAds,
            NativeSize.Medium
        )
        // Registers for LoopModeChangedEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)

    }

    /**
     * Looks up the views of the now-playing layout and throws if a required one is missing.
     */
    private fun bindNowPlay(view: View): NowPlayBinding {
        var missingId = R.id.btnBack
        // do-while(false) acts as a breakable block. Each failed lookup breaks out with missingId
        // still naming that view; for example, if btnNext is absent, R.id.btnNext is what gets
        // reported below.
        lookup@ do {
            val btnBack = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: break@lookup
            missingId = R.id.btnList
            val btnList = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: break@lookup
            missingId = R.id.btnNext
            val btnNext = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: break@lookup
            missingId = R.id.btnPrevious
            val btnPrevious = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: break@lookup
            missingId = R.id.btnRepeat
            val btnRepeat = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: break@lookup
            missingId = R.id.btnShuffle
            val btnShuffle = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: break@lookup
            missingId = R.id.btnTogglePlayPause
            val btnTogglePlayPause = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: break@lookup
            missingId = R.id.controls
            // controls and toolbar are looked up only to check that they exist, and are not kept.
            ViewLookup.findChildViewById(missingId, view) as LinearLayout? ?: break@lookup
            missingId = R.id.duration
            val duration = ViewLookup.findChildViewById(missingId, view) as TextView? ?: break@lookup
            missingId = R.id.iv_album
            val ivAlbum = ViewLookup.findChildViewById(missingId, view) as ShapeableImageView? ?: break@lookup
            missingId = R.id.layout_ads
            val layoutAds = ViewLookup.findChildViewById(missingId, view) as FrameLayout? ?: break@lookup
            missingId = R.id.progress
            val progress = ViewLookup.findChildViewById(missingId, view) as LinearProgressIndicator? ?: break@lookup
            missingId = R.id.progressText
            val progressText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: break@lookup
            // This cast throws ClassCastException, not the NullPointerException below, if the
            // layout root is another type.
            val root = view as RelativeLayout
            missingId = R.id.seekBar
            val seekBar = ViewLookup.findChildViewById(missingId, view) as AppCompatSeekBar? ?: break@lookup
            missingId = R.id.songArtist
            val songArtist = ViewLookup.findChildViewById(missingId, view) as TextView? ?: break@lookup
            missingId = R.id.songTitle
            val songTitle = ViewLookup.findChildViewById(missingId, view) as TextView? ?: break@lookup
            missingId = R.id.toolbar
            ViewLookup.findChildViewById(missingId, view) as Toolbar? ?: break@lookup
            missingId = R.id.toolbar_title
            val toolbarTitle = ViewLookup.findChildViewById(missingId, view) as TextView? ?: break@lookup
            return NowPlayBinding(
                btnBack, btnList, btnNext, btnPrevious, btnRepeat,
                btnShuffle, btnTogglePlayPause, duration, ivAlbum, layoutAds,
                progress, progressText, root, seekBar, songArtist,
                songTitle, toolbarTitle
            )
        } while (false)
        // getResourceName turns the id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the pending posts keeps updateProgress from touching views after destroy.
        mainHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)

        MusicQueueManager.mediaItemCallbacks.remove(mediaItemCallback)
        unbindService(serviceConnection)
        // If the service never connected, backgroundService is null and nothing is removed.
        backgroundService?.listeners?.remove(playbackListener)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which updateUi needs for view access.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventChangeLoopMode: LoopModeChangedEvent) {
        updateUi()
    }
    private fun updateUi() {
        // The loading indicator is only ever shown by playbackListener; here it is hidden once the
        // player reports playing.
        if (backgroundService?.player?.isPlaying == true && binding.progress.visibility == VISIBLE) {
            binding.progress.visibility = GONE
        }
        // With no current item, none of the views or buttons below are refreshed.
        MusicQueueManager.currentItem?.let { currentItem ->
            if (!currentItem.isOnline &&binding.progress.visibility == VISIBLE)
            {
                binding.progress.visibility = GONE
            }
            binding.songTitle.text = currentItem.name
            binding.songArtist.text = currentItem.artist
            binding.toolbarTitle.text=getString(R.string.mp3)
            Glide.with(this@AudioPlayerActivity)
                .load(if (currentItem.isOnline) currentItem.thumbnailInfo else currentItem.path)
                .placeholder(R.drawable.ic_default_music_play)
                .into(binding.ivAlbum)
            binding.btnTogglePlayPause.setImageResource(
                if (backgroundService?.player?.isPlaying == true) {
                    R.drawable.ic_pause
                } else {
                    R.drawable.ic_play
                }
            )
            // btnShuffle shows the volume state, where any volume above 0 counts as enabled.
            binding.btnShuffle.setImageResource(
                if (backgroundService?.player?.isVolumeEnabled() == true) {
                    R.drawable.ic_volume_up
                } else {
                    R.drawable.ic_volume_off
                }
            )
            // Mapped mode 2 shows the repeat-one icon and 1 the repeat icon, both tinted with the
            // accent colour; any other value shows shuffle_off tinted white.
            when (LoopModeMapper.getMode(MusicQueueManager.loopMode)) {
                2 -> {
                    binding.btnRepeat.setImageResource(R.drawable.ic_repeat_one)
                    binding.btnRepeat.setColorFilter(
                        ContextColors.getColor(this, R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY
                    )
                }

                1 -> {
                    binding.btnRepeat.setImageResource(R.drawable.ic_repeat)
                    binding.btnRepeat.setColorFilter(
                        ContextColors.getColor(this, R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY
                    )
                }

                else -> {
                    binding.btnRepeat.setImageResource(R.drawable.shuffle_off)
                    binding.btnRepeat.setColorFilter(
                        ContextColors.getColor(this, R.color.white),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            }

        }
    }
    // Refreshes the screen when the queue manager reports a media item
    private val mediaItemCallback: (MediaItem) -> Unit = {
        updateUi()
    }

    private val playbackListener = object : BackgroundModeService.ServiceStateListener {
        override fun onServiceStateChanged(state: Int) {
            // Value 2 shows the loading indicator and every other state hides it.
            if (state == 2) {
                binding.progress.visibility = VISIBLE
            } else {
                binding.progress.visibility = GONE
            }
        }

        // The icon set here is chosen from the callback's flag and overrides the one updateUi just
        // chose from isPlaying.
        override fun onShuffleModeChanged(shuffleEnabled: Boolean) {
            updateUi()
            binding.btnTogglePlayPause.setImageResource(
                if (shuffleEnabled) {
                    R.drawable.ic_pause
                } else {
                    R.drawable.ic_play
                }
            )
        }

    }


    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The as? cast yields a null service for an unexpected binder, so no listener is
            // added.
            val binder = service as? BackgroundModeService.LocalBinder
            backgroundService = binder?.getService()
            backgroundService?.listeners?.add(playbackListener)
            updateUi()
            // The indicator stays hidden unless the player is playing when the connection arrives.
            if (backgroundService?.player?.isPlaying != true) {
                binding.progress.visibility = GONE
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            // Only the reference is cleared; after this, the screen falls back to its defaults
            // until a new connection arrives.
            backgroundService = null
        }
    }

    /**
     * The updateProgress function calculates the current position of the player and updates
     * the UI with the formatted time and progress.
     * It also schedules itself to run again after a delay to ensure that the UI is always up-to-date with
     * the player's progress.
     */
    private fun updateProgress() {
        var duration: Long
        var currentPosition: Float

        // A missing service or a duration of zero or less takes the reset branch. Both branches
        // reschedule, so polling continues until onDestroy. Example: duration 185000 and position
        // 61500 give "03:05" and "01:01", with max 185000 and progress 61500.
        backgroundService?.let { it.player!!.duration }?.takeIf { it > 0 }?.let {
            duration = it

            currentPosition = backgroundService?.let { service -> service.player!!.currentPosition.toFloat() } ?: 0f
            val formattedDuration =
                DateUtils.formatElapsedTime(duration / 1000)
            binding.duration.text = formattedDuration
            binding.progressText.text = DateUtils.formatElapsedTime(
                (currentPosition / 1000).toLong()
            )
            // toInt overflows for durations above Int.MAX_VALUE milliseconds, about 24.8 days.
            binding.seekBar.max = duration.toInt()
            binding.seekBar.progress = currentPosition.toInt()
            mainHandler.postDelayed(
                { updateProgress() },
                1000L
            )
        } ?: run {
            // Without a usable duration, the bar is reset to 0 and both labels show zero time.
            binding.seekBar.progress = defaultIndex
            binding.duration.text = "00:00"
            binding.progressText.text = "00:00"
            mainHandler.postDelayed(
                { updateProgress() },
                1000L
            )
        }
    }

    /**
     * A volume of exactly 0f counts as disabled.
     */
    private fun Player.isVolumeEnabled() = volume > 0f

    companion object {
        /**
         * Used both as the back-press remainder that triggers the ad and as the reset seek
         * position.
         */
        private const val defaultIndex = 0
    }
}
