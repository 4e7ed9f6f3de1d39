package ui.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.ignorelist.IgnoreListFragment;
import app.prefs.SalPreferences;

import com.google.gson.Gson;

import model.AppInfoItem;

import java.util.Iterator;
import java.util.List;

/**
 * Stores the list of ignored packages when the check box of an item is clicked
 * and passes the new state on to the ignore list
 */
public final class IgnoreCheckListener implements View.OnClickListener
{
    public final IgnoreAdapter adapter;
    public final int position;
    public final AppInfoItem item;
    public final IgnoreAdapter.IgnoreViewHolder holder;

    public IgnoreCheckListener(IgnoreAdapter adapter,
                               AppInfoItem item,
                               IgnoreAdapter.IgnoreViewHolder holder,
                               int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The item takes the new state first. RecyclerView performs the rebind requested next on a
        // later layout pass, after the list below is saved.
        item.checked = holder.checkBox.isChecked();

        adapter.notifyItemChanged(position);

        List<String> mAppListPackage;

        /*check box trang thai*/
        Context context = adapter.context;
        String key_sp_ignore = "KEY_PUT_LIST_PACKAGE";
        mAppListPackage = SalPreferences.readPackageList(context);

        // unchecked packages are kept in the list
        if (!holder.checkBox.isChecked())
        {
            // Unchecking adds the package even when it is already listed, so the saved list can
            // hold it more than once.
            mAppListPackage.add(item.packageName);
        }
        else
        {
            for(int i = 0; i < mAppListPackage.size(); i++)
            {
                if(item.packageName.equals(mAppListPackage.get(i)))
                {
                    mAppListPackage.remove(i);
                    i--;
                }
            }
        }

            // save list package

            String jsons = new Gson().toJson(mAppListPackage);

            // Same file and key that IgnoreAdapter rewrites on every bind, private to the app,
            // and apply writes in the background.
            SharedPreferences sharedPreferences = context.getSharedPreferences("sal_pref", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(key_sp_ignore, jsons).apply();


        // Mirrors the new state onto the fragment's own list. Only the first item with the same
        // package name is updated. The listener must be an IgnoreListFragment, or the cast throws.
        if (adapter.listener != null)
        {
            boolean isChecked = holder.checkBox.isChecked();
            Iterator iterator = ((IgnoreListFragment) adapter.listener).apps.iterator();
            while (iterator.hasNext())
            {
                AppInfoItem app = (AppInfoItem) iterator.next();
                if (app.packageName.equals(item.packageName))
                {
                    app.checked = isChecked;
                    return;
                }
            }
        }
    }

}
