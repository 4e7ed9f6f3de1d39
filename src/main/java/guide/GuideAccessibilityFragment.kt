/*
 * Shows one of two guide images in a fragment. onCreateView inflates fragment_guide_accessibility,
 * requires its iv_main image view and stores both in binding. onViewCreated then picks the
 * drawable from guideIndex, so guideIndex has to be set before the view is created to take effect.
 */
package guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import views.ViewUtils as MiscUtils
import com.phone.manager.clean.security.R
import v4.GuideAccessibilityBinding

class GuideAccessibilityFragment : Fragment() {
    /**
     * Only 0 selects guide_1; any other value, such as 1 or -1, selects guide_2.
     */
    var guideIndex = 0
    private lateinit var binding: GuideAccessibilityBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_guide_accessibility, container, false)
        val ivMain = MiscUtils.findChildViewById(R.id.iv_main, root) as ImageView?
        if (ivMain == null) {
            val resourceName = root.resources.getResourceName(R.id.iv_main)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The layout root has to be a ConstraintLayout, because any other root type fails this
        // cast.
        val layout = root as ConstraintLayout
        // the first argument identifies the layout kind of the shared binding class
        binding = GuideAccessibilityBinding(4, layout, ivMain)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (guideIndex == 0) {
            (binding.ivMain as ImageView).setImageResource(R.drawable.guide_1)
        } else {
            (binding.ivMain as ImageView).setImageResource(R.drawable.guide_2)
        }
    }
}
