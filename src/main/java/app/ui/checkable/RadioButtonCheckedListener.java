/*
 * Passes a radio button's state change on to an item-checked callback. It does so only while the
 * button's view tag still equals the item this listener was built with, so a button whose tag now
 * names a different item reports nothing for the old one.
 */
package app.ui.checkable;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import ko.ListItem;
import kotlin.jvm.internal.Intrinsics;

public final class RadioButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioButton radioButton;
    public final ListItem item;
    public final CheckableItems.OnItemCheckedListener listener;

    public RadioButtonCheckedListener(RadioButton radioButton, ListItem item, CheckableItems.OnItemCheckedListener listener, int i) {
        this.radioButton = radioButton;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Each checkNotNullParameter call throws if its stored field is null, before any tag
        // comparison happens.
        View view = this.radioButton;
        Intrinsics.checkNotNullParameter(view, "$this_apply");
        ListItem listItem = item;
        Intrinsics.checkNotNullParameter(listItem, "$itemImpl");
        CheckableItems.OnItemCheckedListener onItemCheckedListener = this.listener;
        Intrinsics.checkNotNullParameter(onItemCheckedListener, "this$0");
        // Intrinsics.areEqual is a null-tolerant equals, so a button with no tag, or with another
        // item as tag, drops the event silently.
        if (Intrinsics.areEqual(view.getTag(), listItem)) {
            Intrinsics.checkNotNullExpressionValue(compoundButton, "buttonView");
            onItemCheckedListener.onItemChecked(listItem, z);
        }
    }
}
