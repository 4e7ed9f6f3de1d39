package baseadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A one-layout list adapter whose rows are bound by convert (or bindItem) and whose row taps go to
 * clickListener.
 */
public abstract class BaseItemAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    @SuppressWarnings("unchecked")
    public BaseItemAdapter(int layoutResId, List<?> data) {
        super(layoutResId, (List<Object>) data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder helper, Object item) {
    }

    public OnItemClickListener getClickListener() {
        return getOnItemClickListener();
    }

    public void setClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
