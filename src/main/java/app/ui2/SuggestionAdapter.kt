/*
 * Shows FunctionModel suggestions as rows with a title, a description, an action label and a
 * rounded image. onCreateViewHolder finds the four required children by ID, wraps them in an
 * ItemSuggestionBinding and throws if any is missing. onBindViewHolder copies the item's fields
 * into those views. It also sets a row click listener that passes the item to SuggestionListener.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FunctionModel
import views.ViewUtils as MiscUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.phone.manager.clean.security.R
import databinding.ItemSuggestionBinding

class SuggestionAdapter(
    items: ArrayList<FunctionModel>,
    @JvmField val listener: SuggestionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Stores the constructor list under the read-only List type; this adapter never adds or
     * removes items.
     */
    val items: List<FunctionModel> = items

    inner class SuggestionViewHolder(val binding: ItemSuggestionBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    /**
     * Called from onBindViewHolder's click listener with the bound item, which is never null
     * there.
     */
    interface SuggestionListener {
        fun onSuggestionClick(function: FunctionModel?)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_suggestion, parent, false)
        // Lookups run in the order tv_action, tv_description, tv_title, view_suggest_left. This
        // variable always names the one being tried, so the exception reports the first missing
        // view.
        var missingId = R.id.tv_action
        val tvAction = MiscUtils.findChildViewById(R.id.tv_action, view) as TextView?
        if (tvAction != null) {
            missingId = R.id.tv_description
            val tvDescription = MiscUtils.findChildViewById(R.id.tv_description, view) as TextView?
            if (tvDescription != null) {
                missingId = R.id.tv_title
                val tvTitle = MiscUtils.findChildViewById(R.id.tv_title, view) as TextView?
                if (tvTitle != null) {
                    missingId = R.id.view_suggest_left
                    val viewSuggestLeft = MiscUtils.findChildViewById(R.id.view_suggest_left, view) as RoundedImageView?
                    if (viewSuggestLeft != null) {
                        // The inflated root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        val layout = view as LinearLayout
                        return SuggestionViewHolder(
                            ItemSuggestionBinding(layout, tvAction, tvDescription, tvTitle, viewSuggestLeft)
                        )
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The listener captures the item, not the position, so a tap reports the model the row was
        // bound with.
        holder.itemView.setOnClickListener {
            listener.onSuggestionClick(item)
        }
        // Throws ClassCastException if the holder did not come from onCreateViewHolder here.
        val suggestionViewHolder = holder as SuggestionViewHolder
        suggestionViewHolder.binding.tvAction.text = item.action
        suggestionViewHolder.binding.tvDescription.text = item.description
        suggestionViewHolder.binding.tvTitle.text = item.title
        // ivRes must be a drawable resource ID; the image is set from it on every bind.
        suggestionViewHolder.binding.viewSuggestLeft.setImageResource(item.ivRes)
    }
}
