/*
 * Shows a two-page accessibility guide in a window pinned to the bottom of the screen and narrower
 * than the display by a margin. onCreate inflates the layout, checks each required child view,
 * builds the binding, sizes the window and wires a ViewPager whose pages are the two fragments
 * held in pages. Page changes go through the page listener into updatePageButtons, which rewrites
 * the title, the button text and the button action for the shown page. The binding must be
 * assigned before that method runs.
 */
package com.elletor.quickforce.boostermodule.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import com.phone.manager.clean.security.R
import databinding.ActivityGuideAccessibilityBinding
import guide.GuideAccessibilityFragment
import app.util2.MiscUtils
import app.clicks.ClickDispatcher
import app.clicks2.ClickRouter

class ActivityGuideAccessibility : BaseActivity() {

    companion object {
        /**
         * Page whose buttons are set at the end of onCreate; the pager also starts on page 0, so
         * the buttons match the visible page.
         */
        const val INITIAL_PAGE = 0
    }

    /**
     * Assigned in onCreate only when every required view is found; updatePageButtons reads it, so
     * it must not run before then.
     */
    lateinit var binding: ActivityGuideAccessibilityBinding
    /**
     * Both fragments are built with the activity and indexed 0 and 1. The adapter hands out these
     * same instances, so the pager has exactly two pages.
     */
    val pages = arrayListOf(
        GuideAccessibilityFragment().apply { guideIndex = 0 },
        GuideAccessibilityFragment().apply { guideIndex = 1 }
    )

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Portrait is requested on every API level except 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val view: View = layoutInflater.inflate(R.layout.activity_guide_accessibility, null, false)
        // Look up each required child view; the first one missing is reported by its resource name
        var missingId = R.id.action_next
        // The nullable cast lets an absent view through as null, which leads to the throw below; a
        // view of another type fails the cast instead.
        val actionNext = MiscUtils.findChildViewById(R.id.action_next, view) as AppCompatTextView?
        if (actionNext != null) {
            missingId = R.id.apply_permission_title
            val applyPermissionTitle = MiscUtils.findChildViewById(R.id.apply_permission_title, view) as AppCompatTextView?
            if (applyPermissionTitle != null) {
                missingId = R.id.auto_start_layout
                val autoStartLayout = MiscUtils.findChildViewById(R.id.auto_start_layout, view) as ConstraintLayout?
                if (autoStartLayout != null) {
                    missingId = R.id.bg_content
                    val bgContent = MiscUtils.findChildViewById(R.id.bg_content, view) as LinearLayout?
                    if (bgContent != null) {
                        missingId = R.id.iv_close
                        val ivClose = MiscUtils.findChildViewById(R.id.iv_close, view) as ImageView?
                        if (ivClose != null) {
                            missingId = R.id.tv_guide_des
                            val tvGuideDes = MiscUtils.findChildViewById(R.id.tv_guide_des, view) as AppCompatTextView?
                            if (tvGuideDes != null) {
                                missingId = R.id.vp
                                val viewPager = MiscUtils.findChildViewById(R.id.vp, view) as ViewPager?
                                if (viewPager != null) {
                                    // Every lookup succeeded by this point, so the binding is
                                    // built only from non-null views.
                                    val root = view as ConstraintLayout
                                    binding = ActivityGuideAccessibilityBinding(
                                        root, actionNext, applyPermissionTitle, autoStartLayout,
                                        bgContent, ivClose, tvGuideDes, viewPager
                                    )
                                    setContentView(root)
                                    val display = this.windowManager.defaultDisplay
                                    val displayMetrics = DisplayMetrics()
                                    display.getMetrics(displayMetrics)

                                    val attributes = window.attributes
                                    // This is 18 dp in pixels, rounded; at density 2.75 it gives
                                    // 18 × 2.75 + 0.5 = 50 px.
                                    val marginPixel = (18f * resources.displayMetrics.density + 0.5f).toInt()

                                    attributes.gravity = Gravity.BOTTOM
                                    // The width is the display width less that margin, e.g. 1080 −
                                    // 50 = 1030 px.
                                    attributes.width = (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.width - marginPixel

                                    // The window takes the computed width, then the attributes are
                                    // written back so the bottom gravity applies as well.
                                    window.setLayout(attributes.width, -2)
                                    window.attributes = attributes
                                    window.setFlags(32, 32)
                                    binding.ivClose.setOnClickListener(ClickRouter(this, 5))
                                    // getItem returns entries of pages by position, valid for 0
                                    // and 1 because getCount is pages.size.
                                    binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                                        override fun getCount(): Int = pages.size

                                        override fun getItem(position: Int): Fragment = pages[position]
                                    }
                                    binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                                        override fun onPageScrollStateChanged(state: Int) {
                                        }

                                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                                        }

                                        // Only the selected page matters; scroll events are
                                        // ignored.
                                        override fun onPageSelected(position: Int) {
                                            updatePageButtons(position)
                                        }
                                    })
                                    // The listener fires only on later page changes, so the first
                                    // page's texts and click action are set directly here.
                                    updatePageButtons(INITIAL_PAGE)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and missingId then holds that view's
        // ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Each call replaces actionNext's listener, so only the current page's action stays attached.
     * A position other than 0 or 1 leaves the views unchanged.
     */
    fun updatePageButtons(position: Int) {
        when (position) {
            0 -> {
                binding.actionNext.setText(getString(R.string.next))
                binding.applyPermissionTitle.setText(getString(R.string.go_to_accessibility))
                // On page 0 the click goes to a ClickDispatcher built with this activity and 8.
                binding.actionNext.setOnClickListener(ClickDispatcher(this, 8))
            }
            1 -> {
                binding.applyPermissionTitle.setText(getString(R.string.grand_permission_for_app))
                binding.actionNext.setText(getString(R.string.go_to_set))
                // The guide floats over the accessibility settings: closing it shows them.
                binding.actionNext.setOnClickListener {
                    finish()
                }
            }
        }
    }
}
