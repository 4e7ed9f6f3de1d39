/*
 * Holds a group header row and applies group-level actions straight to the owning
 * SpecificCleanAdapter's state. Tapping the checkbox sets the group and all of its children to the
 * box's new state, rewrites selectedFiles to match and refreshes the delete button; tapping the
 * arrow collapses or expands the group by removing or inserting its children in the adapter's flat
 * items list.
 */
package app.clean.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.phone.manager.clean.security.R;

import java.util.ArrayList;
import java.util.List;

import listener.GroupCheckListener;
import listener.GroupExpandListener;
import media.cache.ChildItem;
import media.cache.GroupItem;

public final class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView arrowView;
    public final CheckBox groupCheckBox;
    /**
     * Both listeners are set to the adapter in onCreateViewHolder and cast back to
     * SpecificCleanAdapter on click.
     */
    public GroupCheckListener groupCheckListener;
    public GroupExpandListener expandListener;
    public final TextView sizeText;
    public final TextView titleText;

    public GroupViewHolder(View view) {
        super(view);
        this.titleText = view.findViewById(R.id.category_title);
        this.arrowView = view.findViewById(R.id.arrow_down);
        this.sizeText = view.findViewById(R.id.category_size);
        this.groupCheckBox = view.findViewById(R.id.file_checkbox);
        this.arrowView.setOnClickListener(this);
        this.groupCheckBox.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        int i = 0;
        if (id == R.id.file_checkbox) {
            if (this.groupCheckListener != null) {
                boolean isChecked = ((CheckBox) view).isChecked();
                int adapterPosition = getAdapterPosition();
                SpecificCleanAdapter adapter = (SpecificCleanAdapter) this.groupCheckListener;
                ArrayList files = new ArrayList();
                // The adapter position of a group header indexes its GroupItem in items.
                GroupItem groupItem = (GroupItem) adapter.items.get(adapterPosition);
                groupItem.checked = isChecked;
                int itemCount = groupItem.children.size();
                while (i < itemCount) {
                    files.add(((ChildItem) groupItem.children.get(i)).file);
                    ((ChildItem) groupItem.children.get(i)).checked = isChecked;
                    i++;
                }
                // Refreshes the group row plus its visible children with a non-empty payload, so
                // onBindViewHolder only updates checkboxes. Group at 5 with 3 children: expanded
                // gives rows 5 to 8 (count 4), collapsed gives row 5 alone.
                adapter.notifyItemRangeChanged(adapterPosition, (groupItem.expanded ? itemCount : 0) + 1, "Parent" + adapterPosition);
                ArrayList selectedFiles = adapter.selectedFiles;
                if (isChecked) {
                    // Removing first keeps files that were already selected one by one from being
                    // added twice: selected [a] and group files [a, b] end as [a, b].
                    selectedFiles.removeAll(files);
                    selectedFiles.addAll(files);
                    TextUtils.equals("checkbox", "checkbox");
                } else {
                    selectedFiles.removeAll(files);
                }
                adapter.updateDeleteButton();
            }
        } else if (id == R.id.arrow_down) {
            if (this.expandListener != null) {
                SpecificCleanAdapter adapter = (SpecificCleanAdapter) this.expandListener;
                int adapterPosition = getAdapterPosition();
                ArrayList items = adapter.items;
                GroupItem groupItem = (GroupItem) items.get(adapterPosition);
                if (groupItem.expanded) {
                    List children = groupItem.children;
                    groupItem.expanded = false;
                    if (children != null) {
                        // Remove the children from the end so the indices stay valid.
                        for (int size = children.size() - 1; size >= 0; size--) {
                            // A group at position 2 with 3 children removes indices 5, 4 and 3 in
                            // turn.
                            items.remove(adapterPosition + size + 1);
                        }
                        // 180 degrees marks a collapsed group and 0 an expanded one, as in
                        // bindGroup.
                        this.arrowView.setRotation(180.0f);
                        adapter.notifyItemRangeRemoved(adapterPosition + 1, children.size());
                    }
                    adapter.reportSelection(false);
                } else {
                    List children = groupItem.children;
                    groupItem.expanded = true;
                    if (children != null) {
                        int size = children.size();
                        while (i < size) {
                            // Children go back directly after the group in their list order: a
                            // group at 2 puts them at 3, 4 and 5.
                            items.add(adapterPosition + 1 + i, children.get(i));
                            i++;
                        }
                        this.arrowView.setRotation(0.0f);
                        adapter.notifyItemRangeInserted(adapterPosition + 1, children.size());
                    }
                    adapter.reportSelection(true);
                }
            }
        }
    }
}
