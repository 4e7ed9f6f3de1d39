package cleanflow;

import app.cache.CacheTree;
import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

/**
 * After a check box of the junk list changes: shows the selected size and allows Clean only while
 * something is selected.
 */
public final class CleanAdapterListener {
    public final CleanActivity activity;

    public CleanAdapterListener(CleanActivity activity) {
        this.activity = activity;
    }

    public final void onCheckChanged() {
        long selected = 0;
        for (Object category : activity.adapter.treeData.items) {
            selected += ((CacheTree) category).totalSize;
        }
        activity.updateSizeDisplay(selected > 0, null, selected);
        activity.oneKeyButton.setEnabled(CleanActivity.cleanModel.hasSelectedJunk());
    }
}
