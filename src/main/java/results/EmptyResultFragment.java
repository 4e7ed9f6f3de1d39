package results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.phone.manager.clean.security.R;

/** The file scan found no threat. */
public final class EmptyResultFragment extends Fragment {
    private long count;

    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_scan_empty, container, false);
        ((TextView) view.findViewById(R.id.tv_file_scan_count)).setText(getString(R.string.file_scan_found, count));
        return view;
    }
}
