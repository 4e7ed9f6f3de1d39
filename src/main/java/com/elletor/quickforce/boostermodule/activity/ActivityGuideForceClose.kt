/*
 * Shows a single-page force-close guide in a window pinned to the bottom of the screen and
 * narrower than the display by a margin. onCreate checks that every required child view exists and
 * throws for the first one missing. It keeps only the root, the action button and the close icon
 * in the binding, sizes the window, and makes both of those views finish the activity.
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
import base.BaseActivity
import com.phone.manager.clean.security.R
import databinding.ActivityGuideForceCloseBinding
import app.util2.MiscUtils

class ActivityGuideForceClose : BaseActivity() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Set in onCreate once every lookup succeeds; it holds only three of the checked views.
     */
    lateinit var binding: ActivityGuideForceCloseBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A fixed portrait orientation is requested everywhere except API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val view: View = layoutInflater.inflate(R.layout.activity_guide_force_close, null, false)
        // Look up each required child view; the first one missing is reported by its resource name
        var missingId = R.id.action_next
        val actionNext = MiscUtils.findChildViewById(R.id.action_next, view) as AppCompatTextView?
        if (actionNext != null) {
            missingId = R.id.apply_permission_title
            // Views that are not kept in the binding are still looked up, so the layout must
            // contain them or onCreate throws.
            if ((MiscUtils.findChildViewById(R.id.apply_permission_title, view) as AppCompatTextView?) != null) {
                missingId = R.id.auto_start_layout
                if ((MiscUtils.findChildViewById(R.id.auto_start_layout, view) as ConstraintLayout?) != null) {
                    missingId = R.id.bg_content
                    if ((MiscUtils.findChildViewById(R.id.bg_content, view) as LinearLayout?) != null) {
                        missingId = R.id.iv_close
                        val ivClose = MiscUtils.findChildViewById(R.id.iv_close, view) as ImageView?
                        if (ivClose != null) {
                            missingId = R.id.iv_icon
                            if ((MiscUtils.findChildViewById(R.id.iv_icon, view) as ImageView?) != null) {
                                missingId = R.id.tv_guide_des
                                if ((MiscUtils.findChildViewById(R.id.tv_guide_des, view) as AppCompatTextView?) != null) {
                                    val root = view as ConstraintLayout
                                    // The other views found above are checked but not kept; only
                                    // actionNext and ivClose get listeners below.
                                    binding = ActivityGuideForceCloseBinding(root, actionNext, ivClose)
                                    setContentView(root)
                                    val display = this.windowManager.defaultDisplay
                                    val displayMetrics = DisplayMetrics()
                                    display.getMetrics(displayMetrics)

                                    val attributes = window.attributes
                                    // This is 18 dp in pixels with rounding, e.g. 18 × 3.0 + 0.5 =
                                    // 54 px at density 3.
                                    val marginPixel = (18f * resources.displayMetrics.density + 0.5f).toInt()

                                    attributes.gravity = Gravity.BOTTOM
                                    // The display width less that margin, e.g. 1440 − 54 = 1386
                                    // px.
                                    attributes.width = (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.width - marginPixel
                                    window.setLayout(attributes.width, -2)
                                    // Writing the attributes back applies the bottom gravity
                                    // alongside the width set just above.
                                    window.attributes = attributes
                                    window.setFlags(32, 32)

                                    // Both the action button and the close icon only finish the
                                    // activity, since this guide has no further page.
                                    binding.actionNext.setOnClickListener {
                                        finish()
                                    }
                                    binding.ivClose.setOnClickListener { finish() }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first view whose lookup came back null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
