package v4

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of fragment_guide_accessibility; kind names the layout. */
class GuideAccessibilityBinding(val kind: Int, val root: ConstraintLayout, val ivMain: ImageView)
