package ui.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.phone.manager.clean.security.R;

import model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * this class does layout inflation and handles click events onto our recycle view
 *
 * Most important in this class is its ability to inflate our own layout xml
 *
 * Creates a ViewHolder Instance with an inflated layout and plays around with setting
 *      the resources used within the layout
 */

public final class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.NotifyViewHolder>
{
    /**
     * Kept by reference. Positions here must match NLService.pendingNotifications, because the
     * click listeners read that list by position.
     */
    public final List<NotifyItem> items;
    public final Context context;

    public NotifyListener listener = null;

    /**
     * The list passed in is stored, not copied.
     */
    public NotifyAdapter(Context context, ArrayList<NotifyItem> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * A listener for this adapter
     */
    public interface NotifyListener{}

    /**
     * A class that holds and shows items
     */
    public final class NotifyViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView thumb;
        public final TextView nameView, contentView;
        public final CheckBox checkBox;

        public NotifyViewHolder(View itemView)
        {
            super(itemView);

            thumb = itemView.findViewById(R.id.thumb_notify);
            nameView = itemView.findViewById(R.id.txt_name_notify);
            contentView = itemView.findViewById(R.id.txt_content_notify);
            checkBox = itemView.findViewById(R.id.checkbox_item);
            RelativeLayout bg_item = itemView.findViewById(R.id.bg_item);
        }
    }

    /**
     * checks the number of items in our array
     */
    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Binds data onto our viewHolder
     */
    @Override
    public void onBindViewHolder(NotifyViewHolder holder, int position)
    {
        //set item by position
        NotifyItem item = items.get(position);

        //set item data
        // Glide ties the icon load to the holder view's context. A later load into the same view
        // replaces the pending one, so recycled rows don't show stale icons.
        Glide.with(holder.itemView.getContext())
                .load(item.icon).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.thumb);

        // a recycled holder may have hidden the content before
        holder.contentView.setVisibility(View.VISIBLE);

        // Content is hidden when it is null, empty, or the literal text "null". Otherwise it stays
        // visible, as set above.
        if (item.text != null)
        {
            if (item.text.equals("") ||item.text.equals("null"))
            {
                holder.contentView.setVisibility(View.GONE);
            }
        }
         else
            {
                holder.contentView.setVisibility(View.GONE);
            }

            String name = item.title;
            holder.nameView.setText(name);

            // Text is set even when hidden, so null content also clears text left over from a
            // recycled row.
            holder.contentView.setText(item.text);

            // set on click intent
            holder.itemView.setOnClickListener(new NotifyOpenListener(this, position));

            // Check state comes from the item. Unchecked boxes get 40% opacity, matching
            // NotifyToggleListener.
            holder.checkBox.setChecked(item.selected);
            holder.checkBox.setAlpha(holder.checkBox.isChecked() ? 1f : 0.4f);
            // Listeners are replaced on each bind and keep the position from bind time.
            holder.checkBox.setOnClickListener(new NotifyToggleListener(this, holder, position));
      }

    @Override
    public NotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View itemView = inflater.inflate(R.layout.item_list_notify, parent, false);

        return new NotifyViewHolder(itemView);
    }
}
