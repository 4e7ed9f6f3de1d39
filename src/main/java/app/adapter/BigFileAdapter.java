package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.phone.manager.clean.security.R;

import java.util.List;

import app.format.FileSizeFormatter;
import app.parcel.BigFile;

/**
 * The big-file list: the file's kind, name, folder and size, and a tick to select it.
 */
public final class BigFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One icon per FileInfo.type.
     */
    private static final int[] ICONS = {R.drawable.ic_type_image, R.drawable.ic_type_video, R.drawable.ic_type_audio,
            R.drawable.ic_type_document, R.drawable.ic_apk, R.drawable.ic_type_other, R.drawable.ic_type_other};

    public interface Listener {
        void onSelectionChanged(BigFile file);
    }

    public final List<BigFile> items;
    public final Listener selectListener;

    public BigFileAdapter(List<BigFile> items, Listener selectListener) {
        this.items = items;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.specific_clean_file_sub_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BigFile file = items.get(position);
        View view = holder.itemView;
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(ICONS[file.info.type]);
        ((TextView) view.findViewById(R.id.name)).setText(file.info.name);
        ((TextView) view.findViewById(R.id.date)).setText(file.info.path);
        FileSizeFormatter.FormattedSize size = FileSizeFormatter.formatSize(file.info.size);
        ((TextView) view.findViewById(R.id.size)).setText(size.value + size.unit);
        CheckBox check = view.findViewById(R.id.child_checkbox);
        check.setChecked(file.selected);
        FileClickListener toggle = new FileClickListener(file, this, position, 0);
        check.setOnClickListener(toggle);
        view.setOnClickListener(toggle);
    }
}
