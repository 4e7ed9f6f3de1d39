package ui.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.phone.manager.clean.security.R;

import app.prefs.SalPreferences;

import com.google.gson.Gson;

import model.AppInfoItem;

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

public final class IgnoreAdapter extends RecyclerView.Adapter<IgnoreAdapter.IgnoreViewHolder>
{
    public final Context context;
    public IgnoreAdapter.IgnoreListener listener;
    public final List<AppInfoItem> items;

    /**
     * The list is stored by reference, not copied. Later changes by the caller show after a notify
     * call.
     */
    public IgnoreAdapter(Context context, ArrayList<AppInfoItem> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * A listener for this adapter
     */
    public interface IgnoreListener{}

    /**
     * A class that holds and shows items
     */
    public final class IgnoreViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView thumb;
        public final TextView nameView, hiddenView;
        public final CheckBox checkBox;

        public IgnoreViewHolder(View itemView)
        {
            super(itemView);

            thumb = itemView.findViewById(R.id.thumb_App);
            nameView = itemView.findViewById(R.id.txt_name_app);
            hiddenView = itemView.findViewById(R.id.txt_hidden);
            RelativeLayout bg_item = itemView.findViewById(R.id.bg_item);
            checkBox = itemView.findViewById(R.id.checkbox_item);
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
    public void onBindViewHolder(IgnoreViewHolder holder, int position)
    {
        // Every bind reads the saved package list again. A package found there is shown unchecked,
        // whatever state the item had before.
        AppInfoItem item = items.get(position);

        List<String> mAppListPackage;

        /*check box trang thai*/
        Context context = this.context;
        String key_sp_ignore = "KEY_PUT_LIST_PACKAGE";
        mAppListPackage = SalPreferences.readPackageList(context);
        // With no saved list, items keep their current check state.
        if(mAppListPackage!=null)
        {
            for(String savedPackage:mAppListPackage)
            {
                if(item.packageName.equals(savedPackage))
                {
                    item.checked = false;
                }
            }

        }

        // save list package

        String jsons = new Gson().toJson(mAppListPackage);
        // The same list is written back under the same key on every bind. apply returns at once
        // and writes in the background.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sal_pref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key_sp_ignore, jsons).apply();

        // set thumbnail
        holder.thumb.setImageDrawable(item.icon);

        // The label and icon are set on every bind, because a recycled holder still shows the
        // previous row.
        String name = item.name;
        holder.nameView.setText(name);

        holder.checkBox.setChecked(item.checked);

        // The hidden label follows the check state and is shown only for checked items.
        if(item.checked) holder.hiddenView.setVisibility(View.VISIBLE);
        else holder.hiddenView.setVisibility(View.GONE);

        // Each bind replaces the listener. The new one holds this position and holder, so items
        // that move need a rebind.
        holder.checkBox.setOnClickListener(new IgnoreCheckListener(this, item, holder, position));
    }

    @Override
    public IgnoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View itemView = inflater.inflate(R.layout.item_ignore_list, parent, false);

        return new IgnoreViewHolder(itemView);
    }
}
