package results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.phone.manager.clean.security.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.ScanResult2;

/** The files that the file scan found with a threat, each with what was found. */
public final class ResultListFragment extends Fragment {
    private final ArrayList<ScanResult2> files = new ArrayList<>();
    private long count;

    public void setFiles(List<ScanResult2> files) {
        this.files.clear();
        this.files.addAll(files);
    }

    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_scan_result, container, false);
        ((TextView) view.findViewById(R.id.tv_file_scan_count)).setText(getString(R.string.file_scan_found, count));
        ArrayList<String> rows = new ArrayList<>();
        for (ScanResult2 file : files) {
            rows.add(new File(file.path).getName() + ": " + file.verdict.description);
        }
        ((ListView) view.findViewById(R.id.lv_file_scan_found))
                .setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}
