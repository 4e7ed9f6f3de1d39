package results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elletor.quickforce.cloundscanmodule.activity.FileSecurityActivity;
import com.phone.manager.clean.security.R;

import java.util.ArrayList;
import java.util.List;

import model.ScanResult2;

/**
 * The file scan's progress page: a bar and a percent, and a row for each file found with a
 * threat. The updaters in this package post to its views.
 */
public final class ResultPresenter extends Fragment {
    public ProgressBar progressView;
    public TextView countView;
    public LinearLayout resultView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_scan_progress, container, false);
        progressView = view.findViewById(R.id.progress_file_scan);
        countView = view.findViewById(R.id.tv_file_scan_percent);
        resultView = view.findViewById(R.id.ll_file_scan_found);
        return view;
    }

    /** The scan is over: the activity shows the files found, or that there are none. */
    public void showResults(List<ScanResult2> files) {
        ((FileSecurityActivity) requireActivity()).showResultFragment(new ArrayList<>(files));
    }
}
