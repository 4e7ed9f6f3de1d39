package recycler.holder

import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityGuideAccessibilityBinding

/**
 * Keeps the binding so the adapter reaches item views without lookups.
 */
class ItemViewHolder(val binding: ActivityGuideAccessibilityBinding) :
    RecyclerView.ViewHolder(binding.root)
