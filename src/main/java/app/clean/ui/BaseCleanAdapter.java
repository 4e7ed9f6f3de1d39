/*
 * Flattens a list of groups into the single row list a RecyclerView shows: one title row, then
 * each group followed by its children, with view type 0 for groups, 1 for children and 2 for the
 * title. The list in items is shared state that the holders and the subclass index by adapter
 * position, and it changes when groups collapse or expand or when setItems rebuilds it.
 * onCreateViewHolder casts this adapter to SpecificCleanAdapter, picks a child layout by mode (0
 * image, 1 video, 2 audio, 3 file) and registers the adapter as the listener of each group and
 * child holder.
 */
package app.clean.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.cleanspecificmodule.activity.SpecificItemActivity;

import java.util.ArrayList;
import java.util.List;

import media.cache.ChildItem;
import media.cache.FileEntry;
import media.cache.GroupItem;
import media.cache.TitleItem;

public abstract class BaseCleanAdapter<P extends GroupViewHolder, T extends TitleViewHolder, G extends ChildViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat row list; GroupViewHolder inserts and removes children in it directly, so positions
     * shift on every expand or collapse.
     */
    public final ArrayList items;
    /**
     * Selects layouts and bindings: 0 images, 1 videos, 2 audio, 3 files.
     */
    public final int mode;
    /**
     * When non-null during buildItems, any group whose files are all contained here is marked
     * checked.
     */
    public List<FileEntry> previousChecked;

    // Group rows and the title row span the full width of the grid.
    public final class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        public final GridLayoutManager layoutManager;

        public SpanLookup(GridLayoutManager gridLayoutManager) {
            this.layoutManager = gridLayoutManager;
        }

        @Override
        public final int getSpanSize(int position) {
            int itemViewType = BaseCleanAdapter.this.getItemViewType(position);
            // With a span count of 4, a group or title returns 4 and takes a whole row, while
            // children return 1 and sit four to a row.
            return (itemViewType == 0 || itemViewType == 2) ? this.layoutManager.getSpanCount() : 1;
        }
    }

    public abstract void bindChild(ChildViewHolder childViewHolder, ChildItem childItem);

    public abstract void bindGroup(P p, GroupItem groupItem);

    public BaseCleanAdapter(ArrayList arrayList, int i) {
        // previousChecked is still null at this point, so the first build never pre-checks a
        // group.
        this.items = buildItems(arrayList);
        this.mode = i;
    }

    /**
     * Each input element must be a GroupItem. Two groups holding two children and one child give
     * six rows: title, group, child, child, group, child.
     */
    public final ArrayList buildItems(ArrayList items) {
        ArrayList list = new ArrayList();
        int size = items.size();
        list.add(new TitleItem());
        for (int i = 0; i < size; i++) {
            GroupItem groupItem = (GroupItem) items.get(i);
            List files = groupItem.files;
            // containsAll on an empty files list is true, so an empty group is checked whenever
            // previousChecked is set.
            if (this.previousChecked != null && this.previousChecked.containsAll(files)) {
                groupItem.checked = true;
            }
            list.add(groupItem);
            int childCount = groupItem.children.size();
            for (int j = 0; j < childCount; j++) {
                ChildItem childItem = (ChildItem) groupItem.children.get(j);
                // The back-reference lets setChildChecked and openItem reach a child's group from
                // its row.
                childItem.group = groupItem;
                list.add(childItem);
            }
        }
        return list;
    }

    public final Object getItem(int i) {
        // Out-of-range positions give null; getItemViewType then reports null as a child row (type
        // 1), and onBindViewHolder skips it.
        if (i < 0 || i >= this.items.size()) {
            return null;
        }
        return this.items.get(i);
    }

    public final int indexOfGroup(GroupItem groupItem) {
        for (int i = 0; i < this.items.size(); i++) {
            // Groups are matched by title, not identity, so the first group with an equal title
            // wins; -1 means no such group row is present.
            if ((this.items.get(i) instanceof GroupItem) && TextUtils.equals(((GroupItem) this.items.get(i)).title, groupItem.title)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when rows are inserted or removed above
        // it.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof GroupItem) {
            return 0;
        }
        return item instanceof TitleItem ? 2 : 1;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a grid; with any other layout manager no lookup is
        // set.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new SpanLookup(gridLayoutManager));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object item = getItem(i);
        if (item != null) {
            int itemViewType = viewHolder.getItemViewType();
            // Title rows (type 2) get no binding here; their text is set once when the holder is
            // created.
            if (itemViewType == 0) {
                bindGroup((P) (GroupViewHolder) viewHolder, (GroupItem) item);
            } else if (itemViewType == 1) {
                bindChild((ChildViewHolder) viewHolder, (ChildItem) item);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object obj = null;
        if (i == 0) {
            // The base class assumes it is a SpecificCleanAdapter; any other subclass fails this
            // cast.
            SpecificCleanAdapter adapter = (SpecificCleanAdapter) this;
            View inflate = LayoutInflater.from(adapter.activity).inflate(R.layout.specific_delete_group_item, viewGroup, false);
            GroupViewHolder groupViewHolder = new GroupViewHolder(inflate);
            groupViewHolder.groupCheckListener = adapter;
            groupViewHolder.expandListener = adapter;
            return groupViewHolder;
        } else if (i == 1) {
            SpecificCleanAdapter adapter = (SpecificCleanAdapter) this;
            SpecificItemActivity specificItemActivity = adapter.activity;
            int mode = adapter.mode;
            if (mode == 2) {
                View audioView = LayoutInflater.from(specificItemActivity).inflate(R.layout.specific_clean_audio_sub_item, viewGroup, false);
                AudioViewHolder audioViewHolder = new AudioViewHolder(audioView);
                audioViewHolder.checkListener = adapter;
                audioViewHolder.itemClickListener = adapter;
                obj = audioViewHolder;
            } else if (mode == 3) {
                View fileView = LayoutInflater.from(specificItemActivity).inflate(R.layout.specific_clean_file_sub_item, viewGroup, false);
                FileViewHolder fileViewHolder = new FileViewHolder(fileView);
                fileViewHolder.checkListener = adapter;
                fileViewHolder.itemClickListener = adapter;
                obj = fileViewHolder;
            } else if (mode == 0) {
                View imageItemView = LayoutInflater.from(specificItemActivity).inflate(R.layout.specific_clean_image_sub_item, viewGroup, false);
                // Square cells: a quarter of the list width minus 4dp.
                int measuredWidth = viewGroup.getMeasuredWidth() / 4;
                // The 4dp margin is converted with the system display density. Example: a list
                // 1080 px wide at density 3 gives 270 - 12 = 258 px square cells.
                int spacing = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) imageItemView.getLayoutParams();
                layoutParams.height = measuredWidth - spacing;
                layoutParams.width = measuredWidth - spacing;
                imageItemView.setLayoutParams(layoutParams);
                ImageViewHolder imageViewHolder = new ImageViewHolder(imageItemView);
                imageViewHolder.checkListener = adapter;
                imageViewHolder.itemClickListener = adapter;
                obj = imageViewHolder;
            } else if (mode == 1) {
                // Video cells reuse the image cell layout and the same square sizing.
                View videoItemView = LayoutInflater.from(specificItemActivity).inflate(R.layout.specific_clean_image_sub_item, viewGroup, false);
                int measuredWidth = viewGroup.getMeasuredWidth() / 4;
                int spacing = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) videoItemView.getLayoutParams();
                layoutParams.height = measuredWidth - spacing;
                layoutParams.width = measuredWidth - spacing;
                videoItemView.setLayoutParams(layoutParams);
                VideoViewHolder videoViewHolder = new VideoViewHolder(videoItemView);
                videoViewHolder.checkListener = adapter;
                videoViewHolder.itemClickListener = adapter;
                obj = videoViewHolder;
            }
            return (RecyclerView.ViewHolder) obj;
        } else {
            if (i == 2) {
                SpecificCleanAdapter adapter = (SpecificCleanAdapter) this;
                Context context = adapter.activity;
                View titleView = LayoutInflater.from(context).inflate(R.layout.specific_clean_title_item, viewGroup, false);
                TextView textView = (TextView) titleView.findViewById(R.id.des_tip);
                // The tip text is chosen once here by mode; a mode outside 0 to 3 leaves the
                // layout's own text in place.
                int mode = adapter.mode;
                if (mode == 2) {
                    textView.setText(context.getString(R.string.audios_des_tip));
                } else if (mode == 3) {
                    textView.setText(context.getString(R.string.files_des_tip));
                } else if (mode == 0) {
                    textView.setText(context.getString(R.string.image_des_tip));
                } else if (mode == 1) {
                    textView.setText(context.getString(R.string.video_des_tip));
                }
                obj = new TitleViewHolder(titleView);
            }
            return (RecyclerView.ViewHolder) obj;
        }
    }
}
