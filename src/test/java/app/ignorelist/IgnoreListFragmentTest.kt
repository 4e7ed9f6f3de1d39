package app.ignorelist

import app.applist.layOutRows
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SalPreferences
import com.elletor.quickforce.notifierorganizermodule.NotifierOrganizerActivity
import com.elletor.quickforce.notifierorganizermodule.switchOrganizerOn
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class IgnoreListFragmentTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        switchOrganizerOn(context)
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        listOf("com.example.chat" to "Chat", "com.example.mail" to "Mail").forEach { (pkg, label) ->
            val component = ComponentName(pkg, "$pkg.Main")
            shadowOf(context.packageManager).apply {
                addActivityIfNotPresent(component)
                addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
                getInternalMutablePackageInfo(pkg).applicationInfo!!.nonLocalizedLabel = label
            }
        }
    }

    private fun openIgnoreList(): Pair<NotifierOrganizerActivity, IgnoreListFragment> {
        val activity = Robolectric.buildActivity(NotifierOrganizerActivity::class.java).setup().get()
        val organizer = activity.supportFragmentManager.findFragmentById(R.id.container_view) as NotifyOrganizerFragment
        IgnoreMenuListener(organizer).onMenuItemClick(MenuBuilder(activity).add(R.string.ignore_list))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container_view) as IgnoreListFragment
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    private fun rows(fragment: IgnoreListFragment): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_ignore)
        list.layOutRows()
        return list
    }

    @Test
    fun untickingAnAppKeepsItsNotificationsOutOfTheHider() {
        val (_, fragment) = openIgnoreList()
        val list = rows(fragment)
        assertEquals(listOf("Chat", "Mail"), fragment.filteredApps.map { it.name })

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.checkbox_item).performClick()
        assertEquals(listOf("com.example.chat"), SalPreferences.readPackageList(context))

        rows(fragment).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.checkbox_item).performClick()
        assertTrue(SalPreferences.readPackageList(context).isEmpty())
    }

    @Test
    fun searchFiltersTheList() {
        val (_, fragment) = openIgnoreList()
        val searchView = fragment.requireView().findViewById<MaterialSearchView>(R.id.search_view)

        fragment.toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        (searchView.getChildAt(0) as EditText).setText("mai")

        assertEquals(listOf("Mail"), fragment.filteredApps.map { it.name })
        assertEquals(1, rows(fragment).adapter!!.itemCount)
    }
}
