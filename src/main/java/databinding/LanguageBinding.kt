package databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of activity_language. */
class LanguageBinding(
    val root: ConstraintLayout,
    val btnAccept: LinearLayoutCompat,
    val btnBack: LinearLayoutCompat,
    val llAds: FrameLayout,
    val recyclerview: RecyclerView,
)
