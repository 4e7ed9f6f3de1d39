/*
 * Binds the clean screen's rows by mode and keeps the user's selection. selectedFiles holds the
 * chosen FileEntry objects; child checks arrive from the holders through setChildChecked, while
 * GroupViewHolder edits selectedFiles and the checked flags itself, and both paths end in
 * updateDeleteButton, which copies selectedFiles into the activity and relabels its delete button.
 * Checked flags live on the GroupItem and ChildItem objects, and notify calls with payloads route
 * redraws through the partial onBindViewHolder so only checkboxes refresh. setItems rebuilds the
 * rows while carrying the selection over.
 */
package app.clean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filegroup.FileGrouper;
import app.filegroup.FileShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.cleanspecificmodule.activity.ShowAbleImageListActivity;
import com.elletor.quickforce.cleanspecificmodule.activity.SpecificItemActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.ChildCheckListener;
import listener.GroupCheckListener;
import listener.GroupExpandListener;
import listener.ItemClickListener;
import listener.SpecificHost;
import media.cache.ChildItem;
import media.cache.FileEntry;
import media.cache.GroupItem;

public final class SpecificCleanAdapter extends BaseCleanAdapter<GroupViewHolder, TitleViewHolder, ChildViewHolder> implements ChildCheckListener, GroupCheckListener, GroupExpandListener, ItemClickListener {
    public final SpecificItemActivity activity;
    /**
     * Chosen child rows; only setChildChecked adds or removes entries, and the group checkbox does
     * not touch this list.
     */
    public final ArrayList selectedChildren;
    public final ArrayList selectedFiles;
    public final SpecificHost host;

    public SpecificCleanAdapter(SpecificHost specificHost, ArrayList arrayList, int i) {
        super(arrayList, i);
        this.selectedFiles = new ArrayList();
        this.selectedChildren = new ArrayList();
        this.host = specificHost;
        // The host must be a SpecificItemActivity, or this cast throws ClassCastException.
        this.activity = (SpecificItemActivity) specificHost;
    }

    @Override
    public final void bindChild(ChildViewHolder childViewHolder, ChildItem childItem) {
        // Matching is by path, and this loop only ever sets checked to true; clearing happens
        // in setChildChecked.
        for (FileEntry fileEntry : (ArrayList<FileEntry>) this.selectedFiles) {
            // Example: a file selected before setItems rebuilt the rows shows as checked again
            // when its new ChildItem is bound.
            if (TextUtils.equals(fileEntry.path, childItem.file.path)) {
                childItem.checked = true;
            }
        }
        int mode = this.mode;
        SpecificItemActivity specificItemActivity = this.activity;
        // Each mode casts to the holder type onCreateViewHolder made for it: 0 image, 1 video, 2
        // audio, 3 file.
        if (mode == 0) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) childViewHolder;
            imageViewHolder.sizeText.setText(FileGrouper.formatSize(childItem.size));
            imageViewHolder.checkBox.setChecked(childItem.checked);
            // Glide loads the thumbnail from the file path, showing the same error drawable while
            // loading and on failure.
            Glide.with(specificItemActivity).load(childItem.file.path).apply(new RequestOptions().error(R.drawable.img_load_error).placeholder(R.drawable.img_load_error)).into(imageViewHolder.imageView);
            return;
        }
        if (mode == 1) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) childViewHolder;
            videoViewHolder.sizeText.setText(FileGrouper.formatSize(childItem.size));
            videoViewHolder.checkBox.setChecked(childItem.checked);
            Glide.with(specificItemActivity).load(childItem.file.path).apply(new RequestOptions().error(R.drawable.video_load_error).placeholder(R.drawable.video_load_error)).into(videoViewHolder.videoView);
        } else if (mode == 2) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) childViewHolder;
            audioViewHolder.sizeText.setText(FileGrouper.formatSize(childItem.size));
            String formatDate = FileGrouper.formatDate(childItem.date);
            TextView textView = audioViewHolder.dateText;
            textView.setText(formatDate);
            audioViewHolder.nameText.setText(childItem.name);
            CheckBox checkBox = audioViewHolder.checkBox;
            boolean checked = childItem.checked;
            checkBox.setChecked(checked);
        } else if (mode == 3) {
            FileViewHolder fileViewHolder = (FileViewHolder) childViewHolder;
            fileViewHolder.sizeText.setText(FileGrouper.formatSize(childItem.size));
            String formatDate = FileGrouper.formatDate(childItem.date);
            TextView textView = fileViewHolder.dateText;
            textView.setText(formatDate);
            fileViewHolder.nameText.setText(childItem.name);
            CheckBox checkBox = fileViewHolder.checkBox;
            boolean checked = childItem.checked;
            checkBox.setChecked(checked);
        }
    }

    @Override
    public final void bindGroup(GroupViewHolder groupViewHolder, GroupItem groupItem) {
        groupViewHolder.titleText.setText(groupItem.title);
        groupViewHolder.sizeText.setText(FileGrouper.formatSize(groupItem.totalSize));
        groupViewHolder.groupCheckBox.setChecked(groupItem.checked);
        // Arrow rotation mirrors GroupViewHolder: 0 when expanded, 180 when collapsed.
        if (groupItem.expanded) {
            groupViewHolder.arrowView.setRotation(0.0f);
        } else {
            groupViewHolder.arrowView.setRotation(180.0f);
        }
    }

    /**
     * i is the adapter position of a child row. The payload passed to notifyItemChanged makes the
     * redraw take the checkbox-only path of onBindViewHolder.
     */
    public final void setChildChecked(boolean checked, int i) {
        ArrayList arrayList = this.items;
        ChildItem childItem = (ChildItem) arrayList.get(i);
        childItem.checked = checked;
        notifyItemChanged(i, childItem.name);
        if (checked) {
            this.selectedFiles.add(childItem.file);
            this.selectedChildren.add(childItem);
            // The group comes from the child's back-reference and is looked up by title to find
            // its current row, since collapsing and expanding shift positions.
            GroupItem groupItem = ((ChildItem) arrayList.get(i)).group;
            int indexOfGroup = indexOfGroup(groupItem);
            if (indexOfGroup != -1) {
                // The group is checked once all of its children are.
                boolean allChecked = true;
                for (ChildItem child : groupItem.children) {
                    boolean childChecked = child.checked;
                    if (!childChecked) {
                        // Any unchecked child makes this false: children [checked, unchecked]
                        // leave the group flag as it was.
                        allChecked = childChecked;
                    }
                }
                if (allChecked) {
                    groupItem.checked = true;
                    notifyItemChanged(indexOfGroup);
                }
            }
        } else {
            // Removal goes by equals and drops one matching entry.
            this.selectedFiles.remove(childItem.file);
            this.selectedChildren.remove(childItem);
            GroupItem groupItem = ((ChildItem) arrayList.get(i)).group;
            int indexOfGroup = indexOfGroup(groupItem);
            if (indexOfGroup != -1) {
                // Unchecking any one child always unchecks its group.
                groupItem.checked = false;
                notifyItemChanged(indexOfGroup);
            }
        }
        updateDeleteButton();
    }

    /**
     * Sums the sizes of selectedFiles for the delete label; files of 1000 and 2000 bytes give the
     * delete text followed by formatSize(3000) in parentheses.
     */
    public final void updateDeleteButton() {
        long totalSize = 0;
        for (FileEntry fileEntry : (ArrayList<FileEntry>) this.selectedFiles) {
            totalSize += fileEntry.size;
        }
        SpecificItemActivity specificItemActivity = (SpecificItemActivity) this.host;
        ArrayList arrayList = specificItemActivity.selectedItems;
        // The activity list is cleared first and refilled from selectedFiles at the end, so it
        // mirrors the selection after every call.
        arrayList.clear();
        // No selection: unchecked background and plain label.
        if (this.selectedFiles.size() == 0) {
            specificItemActivity.deleteButton.setBackground(specificItemActivity.getDrawable(R.drawable.bg_delete_button_uncheck));
            specificItemActivity.deleteButton.setText(specificItemActivity.getString(R.string.delete));
        } else {
            // Selected files totalling zero bytes keep the plain label but get the checked
            // background.
            if (totalSize == 0) {
                specificItemActivity.deleteButton.setText(specificItemActivity.getString(R.string.delete));
            } else {
                TextView textView = specificItemActivity.deleteButton;
                StringBuilder sb = new StringBuilder();
                sb.append(specificItemActivity.getString(R.string.delete));
                sb.append("(");
                sb.append(FileGrouper.formatSize(totalSize));
                sb.append(")");
                textView.setText(sb.toString());
            }
            specificItemActivity.deleteButton.setBackground(specificItemActivity.getDrawable(R.drawable.bg_delete_button_check));
        }
        arrayList.addAll(this.selectedFiles);
    }

    public final void reportSelection(boolean expanded) {
        HashMap hashMap = new HashMap();
        String str = "";
        int i = this.mode;
        if (i == 0) {
            str = "images";
        } else if (i == 1) {
            str = "videos";
        } else if (i == 2) {
            str = "audios";
        } else if (i == 3) {
            str = "files";
        }
        hashMap.put("category", str);
        hashMap.put("status", String.valueOf(expanded));
    }

    /**
     * previousChecked becomes the live selectedFiles list, so buildItems marks groups whose files
     * are all selected as checked. The rebuilt rows replace the contents of the same items list,
     * which the holders read on each tap.
     */
    public final void setItems(ArrayList arrayList) {
        this.previousChecked = this.selectedFiles;
        ArrayList items = this.items;
        ArrayList built = buildItems(arrayList);
        items.clear();
        items.addAll(built);
        notifyDataSetChanged();
    }

    public final void openItem(int i) {
        ArrayList arrayList = this.items;
        // i must be the position of a child row; the cast fails for a group or title row.
        ChildItem childItem = (ChildItem) arrayList.get(i);
        new Bundle();
        int mode = this.mode;
        SpecificItemActivity specificItemActivity = this.activity;
        if (mode == 0) {
            // Images open in a viewer that receives every image of the tapped item's group through
            // its static images list, plus the tapped item's name as an extra.
            List list = ((ChildItem) arrayList.get(i)).group.children;
            String str = childItem.name;
            ArrayList images = ShowAbleImageListActivity.images;
            images.clear();
            images.addAll(list);
            Intent intent = new Intent(specificItemActivity, ShowAbleImageListActivity.class);
            intent.putExtra("name", str);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            specificItemActivity.startActivity(intent);
        } else if (mode == 1) {
            // Other modes pass the path to FileShare.openFile with a wildcard MIME type for the
            // kind.
            FileShare.openFile(specificItemActivity, childItem.path, "video/*");
        } else if (mode == 2) {
            FileShare.openFile(specificItemActivity, childItem.path, "audio/*");
        } else if (mode == 3) {
            FileShare.openFile(specificItemActivity, childItem.path, "text/*");
        }
        TextUtils.equals("content", "checkbox");
    }

    /**
     * Payload-aware bind: an empty payload list means a full bind, any payload means only checked
     * state changed.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        int itemViewType = viewHolder.getItemViewType();
        Object item = getItem(i);
        // Title rows (type 2) match neither branch and are left alone.
        if (itemViewType != 0) {
            if (itemViewType == 1) {
                if (list.isEmpty()) {
                    // A full bind reruns bindChild, including its Glide load; a payload bind just
                    // sets the checkbox from the item's checked flag.
                    bindChild((ChildViewHolder) viewHolder, (ChildItem) item);
                } else if (this.selectedFiles.size() > 0) {
                    for (FileEntry fileEntry : (ArrayList<FileEntry>) this.selectedFiles) {
                        if (TextUtils.equals(fileEntry.name, ((ChildItem) item).name)) {
                            ((ChildViewHolder) viewHolder).checkBox.setChecked(true);
                        }
                    }
                    ((ChildViewHolder) viewHolder).checkBox.setChecked(((ChildItem) item).checked);
                } else {
                    ((ChildViewHolder) viewHolder).checkBox.setChecked(((ChildItem) item).checked);
                }
            }
        } else if (list.isEmpty()) {
            bindGroup((GroupViewHolder) viewHolder, (GroupItem) item);
        } else {
            ((GroupViewHolder) viewHolder).groupCheckBox.setChecked(((GroupItem) item).checked);
        }
    }
}
