/*
 * Base holder for child rows, holding the size label and child checkbox that bindChild fills for
 * each of the four child row kinds.
 */
package app.clean.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.phone.manager.clean.security.R;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public final TextView sizeText;

    public ChildViewHolder(View view) {
        super(view);
        this.sizeText = view.findViewById(R.id.size);
        this.checkBox = view.findViewById(R.id.child_checkbox);
    }
}
