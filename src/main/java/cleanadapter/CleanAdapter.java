package cleanadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.phone.manager.clean.security.R;

import app.cache.AppCacheGroup;
import app.cache.CacheEntry;
import app.cache.CacheTree;
import app.format.FileSizeFormatter;
import cleanflow.CleanAdapterListener;
import tree.Callback;
import treedata.TreeData;

import java.util.List;

/**
 * The junk list: a header row per category (name, selected size, check box) and, while the
 * category is expanded, a row per item found.
 */
public final class CleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final TreeData treeData;
    public final CleanAdapterListener listener;

    public CleanAdapter(Context context, List<CacheTree> categories, CleanAdapterListener listener) {
        this.context = context;
        this.treeData = new TreeData(categories);
        this.listener = listener;
    }

    public final CacheTree getNode(int index) {
        return (CacheTree) treeData.items.get(index);
    }

    /**
     * Expands every category that asks for it.
     */
    public final void refresh() {
        for (int i = 0; i < treeData.items.size(); i++) {
            if (getNode(i).allExpanded) {
                getNode(i).flags |= 1;
            }
        }
    }

    /**
     * The category of a row, and the index of its item (-1 for the header row).
     */
    private int[] locate(int position) {
        for (int i = 0; i < treeData.items.size(); i++) {
            CacheTree tree = getNode(i);
            int rows = tree.isExpanded() ? 1 + tree.getChildCount() : 1;
            if (position < rows) {
                return new int[]{i, position - 1};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < treeData.items.size(); i++) {
            count += getNode(i).isExpanded() ? 1 + getNode(i).getChildCount() : 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.specific_delete_group_item : R.layout.specific_clean_file_sub_item;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        CacheTree tree = getNode(at[0]);
        View view = holder.itemView;
        if (at[1] < 0) {
            ((TextView) view.findViewById(R.id.category_title)).setText(tree.name);
            FileSizeFormatter.FormattedSize size = FileSizeFormatter.formatSize(tree.totalSize);
            ((TextView) view.findViewById(R.id.category_size)).setText(size.value + size.unit);
            view.findViewById(R.id.arrow_down).setRotation(tree.isExpanded() ? 180 : 0);
            CheckBox check = view.findViewById(R.id.file_checkbox);
            check.setChecked(tree.checkState == 1);
            check.setOnClickListener(v -> {
                tree.selectAll(tree.checkState != 1);
                changed();
            });
            view.setOnClickListener(v -> {
                tree.flags ^= 1;
                notifyDataSetChanged();
            });
        } else {
            Callback item = tree.getChild(at[1]);
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.getIcon());
            ((TextView) view.findViewById(R.id.name)).setText(item.name());
            ((TextView) view.findViewById(R.id.date)).setText(item.getSubtitle());
            FileSizeFormatter.FormattedSize size = FileSizeFormatter.formatSize(item.getSize());
            ((TextView) view.findViewById(R.id.size)).setText(size.value + size.unit);
            CheckBox check = view.findViewById(R.id.child_checkbox);
            check.setChecked(item.getState() == 1);
            check.setOnClickListener(v -> {
                boolean checked = item.getState() != 1;
                // An app's group stands for the entries under it, which the category holds too.
                if (item instanceof AppCacheGroup) {
                    item.setState(checked ? 1 : 0);
                    for (CacheEntry entry : ((AppCacheGroup) item).children) {
                        tree.setChildChecked(entry, checked);
                    }
                } else {
                    tree.setChildChecked(item, checked);
                }
                changed();
            });
        }
    }

    private void changed() {
        notifyDataSetChanged();
        listener.onCheckChanged();
    }
}
