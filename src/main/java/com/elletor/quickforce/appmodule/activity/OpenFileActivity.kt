package com.elletor.quickforce.appmodule.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ProgressBar
import app.activity.base.CoroutineActivity
import app.activity.base.OpenFileAdListener
import app.animation2.AlphaProgressListener
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity
import com.elletor.quickforce.filemodule.activity.ExoPlayerActivityQF
import com.phone.manager.clean.security.R
import com.soldetec.libads.AdManager

/**
 * Opens a file handed over with ACTION_VIEW (audio in the audio player, video in the video
 * player), or the audio player from the music notification, after a short loading screen during
 * which an open ad may show. Anything else opens the home screen.
 */
class OpenFileActivity : CoroutineActivity() {
    lateinit var binding: Binding
    var animationEnded = false
    var resumeCount = 0
    var destroyed = false

    private val progressAnimator = ValueAnimator.ofInt(0, 100)
    private val animationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (destroyed) return
            animationEnded = true
            openFile()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(layoutInflater.inflate(R.layout.activity_open_file, null))
        setContentView(binding.root)
        progressAnimator.duration = 3000L
        progressAnimator.addUpdateListener(AlphaProgressListener(this, 1))
        progressAnimator.addListener(animationListener)
        progressAnimator.start()
        AdManager.getInstance().showOpenAd(this, "default_open_ads", OpenFileAdListener(this))
    }

    override fun onResume() {
        super.onResume()
        // A second resume, e.g. after the open ad closes, opens the file before the animation ends.
        if (++resumeCount >= 2) openFile()
    }

    override fun onDestroy() {
        super.onDestroy()
        animationEnded = true
        progressAnimator.removeListener(animationListener)
        progressAnimator.cancel()
    }

    /** Opens the screen for the file once; later calls find the activity finishing. */
    fun openFile() {
        if (isFinishing) return
        val data = intent.data
        val type = intent.type ?: data?.let {
            contentResolver.getType(it) ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(it.toString()))
        }
        val target = when {
            intent.getBooleanExtra("openAudioPlayer", false) -> Intent(this, AudioPlayerActivity::class.java)
            data != null && type?.startsWith("audio/") == true -> Intent(this, AudioPlayerActivity::class.java).setData(data)
            data != null && type?.startsWith("video/") == true ->
                Intent(this, ExoPlayerActivityQF::class.java).setData(data).putExtra("title", intent.getStringExtra("title"))
            else -> Intent(this, HomeActivity::class.java)
        }
        startActivity(target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        finish()
    }

    class Binding(val root: View) {
        val progressView: ProgressBar = root.findViewById(R.id.progress_view)
    }
}
