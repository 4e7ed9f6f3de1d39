package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of fragment_tools. */
class FragmentToolsBinding(
    val root: FrameLayout,
    val appCleanRecycler: RecyclerView,
    val flAppClean: FrameLayout,
    val flFreeClean: FrameLayout,
    val flSecurityPrivacy: FrameLayout,
    val freeSpaceRecycler: RecyclerView,
    val powerFunRecycler: RecyclerView,
    val securityPrivacyRecycler: RecyclerView,
    val topBar: View,
)
