package com.elletor.quickforce.filemodule.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.clicks2.ClickRouter
import com.bumptech.glide.Glide
import com.phone.manager.clean.security.R
import com.soldetec.libads.AdManager

/**
 * Shows the image of the intent's data full screen. Its back counter is shared with the audio
 * and video players: every third back shows an interstitial.
 */
class FullImageActivityQF : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_image_qf)
        AdManager.getInstance().loadInterstitial(this, "full")
        Glide.with(this).load(intent.data).into(findViewById<ImageView>(R.id.iv_full_image))
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(ClickRouter(this, 7))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressCount++
        if (backPressCount % 3 == 0) {
            AdManager.getInstance().showInterstitial(this, "full")
        }
    }

    companion object {
        @JvmField
        var backPressCount = 0
    }
}
