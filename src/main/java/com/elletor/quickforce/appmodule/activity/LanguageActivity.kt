/*
 * Shows thirteen language choices with flag icons, marks the one saved under "TAG_LANGUAGE", and
 * fills an ad slot below the list. onCreate builds the view binding by hand, fills the list, sets
 * selectedItem from the saved choice, and then gives the same list to LanguageAdapter. The
 * adapter's listener callback replaces selectedItem each time the user taps a row. Whether the
 * activity was started from the splash flow decides three things: whether back works, whether the
 * back button is visible, and which listener the accept button gets.
 */
package com.elletor.quickforce.appmodule.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.onesignal.j3_2
import com.phone.manager.clean.security.R
import com.soldetec.libads.AdManager
import com.soldetec.libads.enums.NativeSize
import app.clicks2.ClickRouter
import app.language.LanguageAdapter
import app.activity.base.CoroutineActivity
import app.clicks.ClickDispatcher
import databinding.LanguageBinding
import app.animation2.DialogClickListener
import app.language2.LanguageModel
import app.applist.PreferenceStore
import views.ViewUtils

class LanguageActivity : CoroutineActivity() {

    /**
     * Lazy, so the intent is read on first use after the activity is set up rather than at
     * construction; it is false when the extra is missing.
     */
    private val startFromSplash by lazy {
        intent.getBooleanExtra("IS_START_FROM_SPLASH", false)
    }
    private lateinit var binding: LanguageBinding
    /**
     * Filled once in onCreate. The insertion order is the display order, and index 0 ("default")
     * is the fallback selection.
     */
    private val languageItems = arrayListOf<LanguageModel>()
    /**
     * The current choice. onCreate sets it from selectedItemLazy, and each adapter callback then
     * overwrites it with whatever item the adapter passes, which may be null.
     */
    var selectedItem: LanguageModel? = null
    private val itemClickListener = object : LanguageAdapter.LanguageListener {
        override fun onLanguageSelected(item: LanguageModel?) {
            selectedItem = item
        }
    }
    /**
     * The first item whose selected flag is set, or else the first item. It must not be read
     * before languageItems is filled, or [0] throws. If "fr" is saved, this gives the fr item; if
     * "xx" is saved, nothing matches and it gives "default". It is evaluated once, so later taps
     * don't change it.
     */
    val selectedItemLazy: LanguageModel by lazy {
        languageItems.find { it.selected } ?: languageItems[0]
    }
    /**
     * Built on first access in onCreate, after the list is full. It holds the same list instance,
     * not a copy made here.
     */
    private val adapterLazy: LanguageAdapter by lazy {
        LanguageAdapter(
            this,
            languageItems,
            itemClickListener
        )
    }

    /**
     * When started from the splash flow, back is swallowed, so the screen can only be left through
     * the accept button.
     */
    override fun onBackPressed() {
        if (!startFromSplash) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent; the binding below casts the root to ConstraintLayout.
        val view = layoutInflater.inflate(R.layout.activity_language, null, false)
        binding = run {
            // missingId is moved forward before each lookup, so when one fails, the exception
            // names the first view that wasn't found.
            var missingId = R.id.btn_accept
            val btnAccept = ViewUtils.findChildViewById(R.id.btn_accept, view) as LinearLayoutCompat?
            if (btnAccept != null) {
                missingId = R.id.btn_back
                val btnBack = ViewUtils.findChildViewById(R.id.btn_back, view) as LinearLayoutCompat?
                if (btnBack != null) {
                    missingId = R.id.layout_toolbar
                    // The toolbar is only checked for presence; it is not passed to the binding.
                    if ((ViewUtils.findChildViewById(R.id.layout_toolbar, view) as RelativeLayout?) != null) {
                        missingId = R.id.ll_ads
                        val llAds = ViewUtils.findChildViewById(R.id.ll_ads, view) as FrameLayout?
                        if (llAds != null) {
                            missingId = R.id.recyclerview
                            val recyclerview = ViewUtils.findChildViewById(R.id.recyclerview, view) as RecyclerView?
                            if (recyclerview != null) {
                                return@run LanguageBinding(
                                    view as ConstraintLayout,
                                    btnAccept,
                                    btnBack,
                                    llAds,
                                    recyclerview
                                )
                            }
                        }
                    }
                }
            }
            // Reached only when one of the nested lookups returned null.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        setContentView(view)
        AdManager.getInstance().preloadAd(this, "full")
        binding.btnBack.setOnClickListener(ClickRouter(this, 1))
        // The saved language code, or "default" when nothing is saved. Each item below compares
        // its code to it, so a code outside the thirteen leaves every item unselected.
        val selectedLanguage =
            PreferenceStore.getString("TAG_LANGUAGE", "default")
        languageItems.add(
            LanguageModel(
                "default",
                R.drawable.ic_flag_default,
                selectedLanguage == "default"
            )
        )
        languageItems.add(
            LanguageModel(
                "en",
                R.drawable.ic_flag_english,
                selectedLanguage == "en"
            )
        )
        languageItems.add(
            LanguageModel(
                "de",
                R.drawable.ic_flag_germany,
                selectedLanguage == "de"
            )
        )
        languageItems.add(
            LanguageModel(
                "es",
                R.drawable.ic_flag_esp,
                selectedLanguage == "es"
            )
        )
        languageItems.add(
            LanguageModel(
                "fr",
                R.drawable.ic_flag_france,
                selectedLanguage == "fr"
            )
        )
        languageItems.add(
            LanguageModel(
                "hi",
                R.drawable.ic_flag_india,
                selectedLanguage == "hi"
            )
        )
        languageItems.add(
            LanguageModel(
                "ja",
                R.drawable.ic_flag_japan,
                selectedLanguage == "ja"
            )
        )
        languageItems.add(
            LanguageModel(
                "pt",
                R.drawable.ic_flag_portugal,
                selectedLanguage == "pt"
            )
        )
        languageItems.add(
            LanguageModel(
                "tr",
                R.drawable.ic_flag_turkey,
                selectedLanguage == "tr"
            )
        )

        languageItems.add(
            LanguageModel(
                "it",
                R.drawable.ic_flag_italy,
                selectedLanguage == "it"
            )
        )
        languageItems.add(
            LanguageModel(
                "ko",
                R.drawable.ic_flag_south_korea,
                selectedLanguage == "ko"
            )
        )
        languageItems.add(
            LanguageModel(
                "ar",
                R.drawable.ic_flag_saudi_arabia,
                selectedLanguage == "ar"
            )
        )
        languageItems.add(
            LanguageModel(
                "vi",
                R.drawable.ic_flag_vietnam,
                selectedLanguage == "vi"
            )
        )

        // Copies the lazy pick into the mutable field, so the screen starts with a selection even
        // before any tap.
        selectedItem = selectedItemLazy
        // From splash, back is hidden and accept uses ClickDispatcher. Otherwise back is shown and
        // accept uses DialogClickListener.
        if (startFromSplash) {
            binding.btnBack.visibility = View.GONE
            binding.btnAccept.setOnClickListener(ClickDispatcher(this, 3))
        } else {
            binding.btnBack.visibility = View.VISIBLE
            binding.btnAccept.setOnClickListener(DialogClickListener(this, 3))
        }
        // A LinearLayoutManager with no extra arguments lays the rows out vertically.
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerview.layoutManager = linearLayoutManager
        binding.recyclerview.adapter = adapterLazy
        // The value read from j3_2.v0 picks the ad: -1 shows nothing; 1, 2 and 3 show a small,
        // medium or big native ad; any other value shows a banner in the same container.
        val id = j3_2.v0
        if (id != -1L) {
            if (id == 1L) {
                AdManager.getInstance().showNative(this, "native_language", binding.llAds, NativeSize.Small)
            } else if (id == 2L) {
                AdManager.getInstance()
                    .showNative(this, "native_language", binding.llAds, NativeSize.Medium)
            } else if (id == 3L) {
                AdManager.getInstance().showNative(this, "native_language", binding.llAds, NativeSize.Big)
            } else {
                AdManager.getInstance().showBanner(this, "banner_language", binding.llAds)
            }
        }
    }
}
