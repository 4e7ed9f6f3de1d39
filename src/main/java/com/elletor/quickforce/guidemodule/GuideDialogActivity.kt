package com.elletor.quickforce.guidemodule

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.phone.manager.clean.security.R
import event.NotificationAccessGrantedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A hint shown over the system's notification-access list: which switch to turn on. A tap closes
 * it, and so does the grant.
 */
class GuideDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_dialog)
        findViewById<TextView>(R.id.tv_guide_hint).text =
            getString(R.string.notification_access_hint, getString(R.string.app_name))
        findViewById<View>(R.id.guide_root).setOnClickListener { finish() }
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotificationAccessGrantedEvent) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
