/*
 * Holds one audio child row and forwards its taps to the SpecificCleanAdapter set as both
 * listeners: a checkbox tap reports the new checked state and the row's adapter position to
 * setChildChecked, and a tap on the icon, name, date or size opens the item through openItem.
 */
package app.clean.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.phone.manager.clean.security.R;

import listener.ChildCheckListener;
import listener.ItemClickListener;

public final class AudioViewHolder extends ChildViewHolder implements View.OnClickListener {
    public ChildCheckListener checkListener;
    public final TextView dateText;
    public ItemClickListener itemClickListener;
    public final TextView nameText;

    public AudioViewHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.name);
        this.dateText = view.findViewById(R.id.date);
        view.findViewById(R.id.icon).setOnClickListener(this);
        view.findViewById(R.id.name).setOnClickListener(this);
        view.findViewById(R.id.date).setOnClickListener(this);
        view.findViewById(R.id.size).setOnClickListener(this);
        this.checkBox.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // A CheckBox toggles itself before its click listener runs, so isChecked already gives the
        // new state.
        if (view.getId() == R.id.child_checkbox) {
            if (this.checkListener != null) {
                ((SpecificCleanAdapter) this.checkListener).setChildChecked(((CheckBox) view).isChecked(), getAdapterPosition());
            }
        } else if (this.itemClickListener != null) {
            ((SpecificCleanAdapter) this.itemClickListener).openItem(getAdapterPosition());
        }
    }
}
