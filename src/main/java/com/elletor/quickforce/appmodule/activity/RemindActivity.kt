package com.elletor.quickforce.appmodule.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.activity.base.CoroutineActivity
import app.applist.AppUsageTracker
import app.clicks.ClickDispatcher
import app.clicks2.ClickRouter
import com.phone.manager.clean.security.R

/**
 * The reminder shown above other apps by PeriodicCheckReceiver: junk found (TAG_REMIND_TYPE 1),
 * CPU hot (2) or many running apps (else). Its button opens the matching feature through
 * NotifySplashActivity; the close button only dismisses it.
 */
class RemindActivity : CoroutineActivity() {

    companion object {
        /** 1 after this screen was shown (next one a day later), 2 after a reminder notification. */
        var lastRemindType = 0

        /** 1 once the user dismissed a reminder. */
        var dismissState = 0

        /** When the last reminder was shown, or -1 if never. */
        fun getLastNotifyTime(context: Context): Long =
            context.getSharedPreferences("phone_manager", Context.MODE_PRIVATE).getLong("LAST_TIME_NOTIFY", -1L)
    }

    @JvmField
    var remindClicked = false
    private var remindType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remind)
        remindType = intent.getIntExtra("TAG_REMIND_TYPE", 0)
        getSharedPreferences("phone_manager", Context.MODE_PRIVATE).edit()
            .putLong("LAST_TIME_NOTIFY", System.currentTimeMillis()).apply()
        lastRemindType = 1

        val text = findViewById<TextView>(R.id.tv_remind_text)
        val action = findViewById<TextView>(R.id.btn_remind_action)
        when (remindType) {
            1 -> {
                text.text = getString(R.string.detect_junk_file_remind)
                action.text = getString(R.string.clean)
            }
            2 -> {
                text.text = "${getString(R.string.detect_cpu_fist)} ${getString(R.string.detect_cpu_second)}"
                action.text = getString(R.string.check_now)
            }
            else -> {
                text.text = "${AppUsageTracker.recentApps.size} ${getString(R.string.app_activated)}"
                action.text = getString(R.string.stop_now)
            }
        }
        action.setOnClickListener(ClickRouter(this, 2))
        findViewById<TextView>(R.id.btn_remind_close).setOnClickListener(ClickDispatcher(this, 4))
    }

    override fun finish() {
        if (remindClicked) {
            val intent = Intent(this, NotifySplashActivity::class.java)
            intent.action = if (remindType == 1) "ACTION_CLEAN" else "ACTION_BOOSTER"
            intent.putExtra("FROM", "remind_popup")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        super.finish()
    }
}
