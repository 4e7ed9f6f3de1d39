/*
 * Holds one image grid cell: a tap on the layout wrapping the checkbox flips the checkbox and
 * reports its new state with the adapter position to setChildChecked, while a tap on the image
 * opens it through openItem.
 */
package app.clean.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.phone.manager.clean.security.R;

import listener.ChildCheckListener;
import listener.ItemClickListener;

public final class ImageViewHolder extends ChildViewHolder implements View.OnClickListener {
    public ChildCheckListener checkListener;
    public ItemClickListener itemClickListener;
    public final ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        this.imageView = view.findViewById(R.id.specific_image);
        this.imageView.setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.child_checkbox_ll)).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.child_checkbox_ll) {
            // The wrapper, not the box, receives the click, so the state is toggled here by hand
            // before it is reported.
            this.checkBox.setChecked(!this.checkBox.isChecked());
            if (this.checkListener != null) {
                ((SpecificCleanAdapter) this.checkListener).setChildChecked(this.checkBox.isChecked(), getAdapterPosition());
            }
        } else if (this.itemClickListener != null) {
            ((SpecificCleanAdapter) this.itemClickListener).openItem(getAdapterPosition());
        }
    }
}
