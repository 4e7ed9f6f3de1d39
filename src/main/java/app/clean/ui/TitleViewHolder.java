package app.clean.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TitleViewHolder(View view) {
        super(view);
    }
}
