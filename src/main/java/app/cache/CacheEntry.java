/*
 * Wraps one AppCacheFile as a leaf of the cache tree, taking its size and subtitle from the file.
 * The check state is a boolean mapped to 0 or 1, and the display name falls back to the last
 * segment of the path.
 */
package app.cache;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;

import app.files.AppCacheFile;

import tree.Callback;
import tree.Node;

import java.io.File;

public final class CacheEntry implements Callback
{
    public final AppCacheFile info;
    public AppCacheGroup parent;
    public boolean checked;

    public CacheEntry(AppCacheFile info)
    {
        this.info = info;
    }

    @Override
    public final String getSubtitle()
    {
        return info.path;
    }

    @Override
    public final void setParent(Node group)
    {
        // Any other node type is ignored and leaves the current parent unchanged.
        if (group instanceof AppCacheGroup)
        {
            parent = (AppCacheGroup) group;
        }
    }

    @Override
    public final int getState()
    {
        return checked ? 1 : 0;
    }

    @Override
    public final long getSize(){return info.size;}

    @Override
    public final void setState(int state)
    {
        // Only state 1 checks the entry, so the mixed value 2 unchecks it.
        this.checked = (state == 1);
    }

    @Override
    public final boolean isGroup()
    {
        return false;
    }

    @Override
    public final Drawable getIcon()
    {
        // Every entry shows the same drawable, loaded through the application singleton's
        // resources.
        return QuickForceApplication.instance.getResources().getDrawable(R.drawable.ic_app_cache);
    }

    @Override
    public final String name()
    {
        final AppCacheFile f = info;

        String name = f.name;

        // With an empty name and path "/sdcard/foo/cache", the File name gives "cache".
        if (TextUtils.isEmpty(name))
        {
           name = new File(f.path).getName();
        }

        return name;
    }

}
