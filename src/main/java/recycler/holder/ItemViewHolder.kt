/*
 * Holds an ItemMusicBinding for a RecyclerView row, with the binding's root as the item view.
 */
package recycler.holder

import androidx.recyclerview.widget.RecyclerView
import com.phone.manager.clean.security.databinding.ItemMusicBinding

class ItemViewHolder(val binding: ItemMusicBinding) :
    RecyclerView.ViewHolder(binding.root)
