/*
 * Passes a check box's state change on to an item-checked callback. It does so only while the
 * box's view tag still equals the item this listener was built with, so a box whose tag now names
 * a different item reports nothing for the old one.
 */
package app.ui.checkable;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import ko.ListItem;
import kotlin.jvm.internal.Intrinsics;

public final class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final ListItem item;
    public final CheckableItems.OnItemCheckedListener listener;

    public CheckBoxCheckedListener(CheckBox checkBox, ListItem item, CheckableItems.OnItemCheckedListener listener, int i) {
        this.checkBox = checkBox;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Each checkNotNullParameter call throws if its stored field is null, before any tag
        // comparison happens.
        View view = this.checkBox;
        Intrinsics.checkNotNullParameter(view, "$this_apply");
        ListItem listItem = this.item;
        Intrinsics.checkNotNullParameter(listItem, "$itemImpl");
        CheckableItems.OnItemCheckedListener onItemCheckedListener = this.listener;
        Intrinsics.checkNotNullParameter(onItemCheckedListener, "this$0");
        // Intrinsics.areEqual is a null-tolerant equals, so a box with no tag, or with another
        // item as tag, drops the event silently.
        if (Intrinsics.areEqual(view.getTag(), listItem)) {
            Intrinsics.checkNotNullExpressionValue(compoundButton, "buttonView");
            onItemCheckedListener.onItemChecked(listItem, z);
        }
    }
}
