package model;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

/** A notification taken in by the organizer: what it showed and what it opened. */
public final class NotifyItem {
    public String title;
    public String text;
    public PendingIntent contentIntent;
    public String packageName;
    public Drawable icon;
    public boolean active;
    /** Ticked in the organizer's list, i.e. to be cleaned. */
    public boolean selected;
}
