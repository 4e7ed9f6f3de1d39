package results;

import android.widget.TextView;

import java.io.File;

import model.ScanResult2;

/** Adds the file found with a threat to the progress page's list. */
public final class ResultRowUpdater implements Runnable {
    public final ResultPresenter presenter;
    public final ScanResult2 result;

    public ResultRowUpdater(ResultPresenter presenter, ScanResult2 result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void run() {
        TextView row = new TextView(presenter.resultView.getContext());
        row.setText(new File(result.path).getName() + ": " + result.verdict.description);
        presenter.resultView.addView(row);
    }
}
