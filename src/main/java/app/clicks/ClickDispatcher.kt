/*
 * Routes one click to one of several actions chosen by kind. Each branch casts target to the
 * screen or dialog it expects and acts on it: closing a sheet, going back, saving a language,
 * counting, skipping, asking to delete files, paging a guide, checking a permission or toggling
 * volume. The dispatcher keeps no state of its own; everything it changes lives in the target,
 * PreferenceStore or static fields.
 */
package app.clicks

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.applovin.exoplayer2.a.n_2
import com.phone.manager.clean.security.R
import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity
import com.elletor.quickforce.boostermodule.activity.ActivityGuideAccessibility
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity
import uh.LanguageChangedEvent
import ui.dialog.ConfirmDialog
import app.permission.PermissionDialog
import app.applist.AnalyticsLogger
import app.applist.PreferenceStore
import app.parcel.BigFile

/**
 * kind must match target's real type, since each branch casts with as; a mismatched pair throws
 * ClassCastException on click, and any kind outside 1 to 9 is treated as an audio player.
 */
class ClickDispatcher(val target: KeyEvent.Callback, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        when (this.kind) {
            1 -> {
                val dialog: app.clicks2.BottomSheetDialog = this.target as app.clicks2.BottomSheetDialog
                // The sheet is dismissed before its listener runs; a null listener just closes it.
                dialog.dismiss()
                val listener = dialog.listener
                listener?.onClick()
            }

            2 -> {
                with(this.target as app.activity.base.ToolbarActivity) {
                    onBackPressed()
                }
            }

            3 -> {
                val activity = this.target as com.elletor.quickforce.appmodule.activity.LanguageActivity

                // The first-open flag is cleared whether or not a language was picked.
                app.applist.PreferenceStore.putBoolean("tag_fist_open_app", false)
                // With a selected item its language is saved here; without one the block below
                // uses selectedItemLazy instead, so exactly one of the two blocks runs.
                val selected = activity.selectedItem
                if (selected != null) {
                    app.applist.PreferenceStore.putString("TAG_LANGUAGE", selected.language)
                    org.greenrobot.eventbus.EventBus.getDefault().post(LanguageChangedEvent())
                    // When w0 equals 1L the next screen is HomeActivity, for any other value
                    // StartActivity; the language screen then finishes.
                    if (com.onesignal.j3_2.w0 != 1L) {
                        val intentStartApp =
                            Intent(activity, com.elletor.quickforce.appmodule.activity.StartActivity::class.java)
                        activity.startActivity(intentStartApp)
                    } else {
                        val intentStartApp =
                            Intent(activity, com.elletor.quickforce.appmodule.activity.HomeActivity::class.java)
                        activity.startActivity(intentStartApp)
                    }
                    activity.finish()
                }

                if (selected == null) {
                    app.applist.PreferenceStore.putString("TAG_LANGUAGE", activity.selectedItemLazy.language)
                    org.greenrobot.eventbus.EventBus.getDefault().post(LanguageChangedEvent())
                    if (com.onesignal.j3_2.w0 != 1L) {
                        val intentStartApp =
                            Intent(activity, com.elletor.quickforce.appmodule.activity.StartActivity::class.java)
                        activity.startActivity(intentStartApp)
                    } else {
                        val intentStartApp =
                            Intent(activity, com.elletor.quickforce.appmodule.activity.HomeActivity::class.java)
                        activity.startActivity(intentStartApp)
                    }
                    activity.finish()
                }
            }

            4 -> {
                val activity: android.app.Activity = this.target as com.elletor.quickforce.appmodule.activity.RemindActivity
                // dismissState is a static field set before finishing, so it outlives this
                // activity instance.
                com.elletor.quickforce.appmodule.activity.RemindActivity.dismissState = 1

                activity.finish()
            }

            5 -> {
                with(this.target as com.elletor.quickforce.appmodule.activity.SettingActivity) {
                    // ++counter increments before storing and refreshCounter, so a counter of 4 is
                    // saved as 5.
                    PreferenceStore.editor.putInt("TAG_COUNTER", ++counter).commit()
                    refreshCounter()
                }
            }

            6 -> {
                val activity = this.target as com.elletor.quickforce.appmodule.activity.StartActivity
                activity.skipClean()

                app.applist.AnalyticsLogger.logEvent(
                    "fist_clean_skip",
                    "fist_clean_skip",
                    "fist_clean_skip"
                )
            }

            7 -> {
                val activity = this.target as BigFileActivity
                val items = activity.visibleItems
                val filteredList = ArrayList<BigFile>()
                // Only selected items among visibleItems are collected; with none selected the
                // click does nothing and no dialog opens.
                for (element in items) {
                    if (element.selected) {
                        filteredList.add(element)
                    }
                }
                if (filteredList.isEmpty()) {
                    return
                }
                val size = filteredList.size

                // Example: 3 selected files give "3 " plus files_unit, formatted into the
                // photos_delete_confim_title string; exactly 1 file uses file_unit.
                val filesWord = if (size == 1) activity.getString(R.string.file_unit) else activity.getString(R.string.files_unit)
                val content = "$size $filesWord"
                val string1 = activity.getString(R.string.photos_delete_confim_title)
                val s = String.format(string1, content)

                val dialog = ConfirmDialog(activity, s, activity.getString(R.string.delete))
                // The selected list, not all of visibleItems, goes to the dialog's callback.
                dialog.callback = n_2(6, activity, filteredList)
                dialog.show()
            }

            8 -> {
                val activity = (this.target as ActivityGuideAccessibility)

                val binding = activity.binding
                (binding.viewPager as ViewPager).setCurrentItem(1)
                AnalyticsLogger.logEvent(
                    "accessibility_next",
                    "accessibility_next",
                    "accessibility_next"
                )
            }

            9 -> {
                val dialog = this.target as PermissionDialog
                val context = dialog.context
                val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as android.app.AppOpsManager
                // checkOpNoThrow reports the usage-stats mode for this process's uid and package
                // as a value instead of throwing.
                val mode = appOpsManager.checkOpNoThrow(
                    "android:get_usage_stats",
                    android.os.Process.myUid(),
                    context.packageName
                )
                val allowed = mode == android.app.AppOpsManager.MODE_ALLOWED
                // Any mode other than MODE_ALLOWED, such as ignored or default, checks the switch;
                // when already allowed nothing changes.
                if (!allowed) {
                    val binding = dialog.binding
                    binding.permissionSwitch.setChecked(true)
                }
            }

            else -> {
                val activity = this.target as AudioPlayerActivity

                val player = activity.backgroundService?.player

                // With no service or no player nothing happens. Example: volume 0.3 is not silent,
                // so it becomes 0f; volume 0f becomes 1f.
                if (player != null) {
                    var silent = true
                    val service = activity.backgroundService
                    if (service != null) {
                        // The volume button: a silent player gets its sound back, any other is muted.
                        silent = !(service.player.volume > 0f)
                    }
                    player.volume = if (silent) 1f else 0f
                    return
                }
            }
        }
    }
}
