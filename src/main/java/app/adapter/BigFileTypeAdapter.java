/*
 * Binds each ParcelData row to a name label and a check icon, showing whether it is selected
 * through the icon, the text color and the typeface together. Both typefaces are loaded once in
 * the constructor and reused on every bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.phone.manager.clean.security.R;

import app.parcel.ParcelData;

import baseadapter.BaseItemAdapter;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

public final class BigFileTypeAdapter extends BaseItemAdapter {

    public final Typeface mediumTypeface;

    public final Typeface regularTypeface;

    public final Context context;

    public BigFileTypeAdapter(Context context, List<ParcelData> data) {
        super(R.layout.layout_item_bigfile_type, data);
        this.context = context;
        this.mediumTypeface = ResourcesCompat.getFont(context, R.font.poppins_medium);
        this.regularTypeface = ResourcesCompat.getFont(context, R.font.rubik_regular);
    }

    @Override
    public final void bindItem(BaseViewHolder helper, Object parcelData) {
        ParcelData item = (ParcelData) parcelData;
        TextView textView = (TextView) helper.getView(R.id.file_name_tv);
        textView.setText(item.label);
        // Selected rows get the checked icon, black text and the medium font, and the return stops
        // the unselected styling below from overriding them.
        if (item.selected) {
            helper.setImageResource(R.id.ic_selected, R.drawable.ic_checked_blue);
            textView.setTextColor(this.context.getResources().getColor(R.color.black));
            textView.setTypeface(this.mediumTypeface);
            return;
        }
        // Each branch sets all three cues because a recycled holder keeps the styling of the item
        // it showed before.
        helper.setImageResource(R.id.ic_selected, R.drawable.ic_unchecked);
        textView.setTextColor(this.context.getResources().getColor(R.color.black_80));
        textView.setTypeface(this.regularTypeface);
    }
}
