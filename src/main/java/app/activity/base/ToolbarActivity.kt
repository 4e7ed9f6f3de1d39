/*
 * Base activity that places a subclass's ScrollView inside a shared toolbar layout. It uses that
 * toolbar as the action bar, makes back navigation finish the activity, and refreshes the title on
 * every resume.
 */
package app.activity.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.google.android.material.appbar.MaterialToolbar
import com.phone.manager.clean.security.R
import base.BaseActivity

abstract class ToolbarActivity : BaseActivity() {
    protected var toolbar:MaterialToolbar?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_default)
        // A subclass's createContentView runs inside super.onCreate, before any code the subclass
        // places after that call.
        findViewById<ViewGroup>(R.id.viewGroup).addView(createContentView())
        toolbar = findViewById<View>(R.id.toolbar) as MaterialToolbar
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // The title is read on each resume, so a changed toolbarTitle shows up when the user
        // returns to the screen.
        toolbar?.title = toolbarTitle
    }

    abstract fun createContentView(): ScrollView
    protected abstract val toolbarTitle: String


    companion object {
        const val DEFAULT_FLAG = 0
    }
}
