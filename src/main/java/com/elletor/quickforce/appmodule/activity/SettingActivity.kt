package com.elletor.quickforce.appmodule.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.activity.base.CoroutineActivity
import app.applist.PreferenceStore
import app.clicks.ClickDispatcher
import app.clicks2.ClickRouter
import com.onesignal.j3_2
import com.phone.manager.clean.security.R

/**
 * Settings: reminders on or off, the running-app count from which the booster reminds, and the
 * language.
 */
class SettingActivity : CoroutineActivity() {
    @JvmField
    var counter = 0
    private lateinit var counterText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        counter = PreferenceStore.settings.getInt("TAG_COUNTER", j3_2.l0.toInt())
        counterText = findViewById(R.id.tv_counter)
        refreshCounter()
        findViewById<TextView>(R.id.btn_counter_plus).setOnClickListener(ClickDispatcher(this, 5))
        findViewById<TextView>(R.id.btn_counter_minus).setOnClickListener(ClickRouter(this, 3))

        val reminder = findViewById<SwitchCompat>(R.id.switch_reminder)
        reminder.isChecked = PreferenceStore.getBoolean("TAG_IS_ENABLE_REMINDER", true)
        reminder.setOnCheckedChangeListener { _, isChecked ->
            PreferenceStore.putBoolean("TAG_IS_ENABLE_REMINDER", isChecked)
        }
        findViewById<TextView>(R.id.btn_language).setOnClickListener {
            startActivity(Intent(this, LanguageActivity::class.java))
        }
    }

    fun refreshCounter() {
        counterText.text = counter.toString()
    }

    fun updateCounter() {
        refreshCounter()
    }
}
