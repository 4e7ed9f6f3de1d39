package model;

import android.graphics.drawable.Drawable;

/** A launcher app in the ignore list; checked means its notifications are hidden. */
public final class AppInfoItem {
    public String name;
    public String packageName;
    public boolean checked;
    public Drawable icon;
}
