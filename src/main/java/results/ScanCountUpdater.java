package results;

import com.phone.manager.clean.security.R;

public final class ScanCountUpdater implements Runnable {
    public final ResultPresenter presenter;
    public final int percent;

    public ScanCountUpdater(ResultPresenter presenter, int percent) {
        this.presenter = presenter;
        this.percent = percent;
    }

    @Override
    public void run() {
        presenter.countView.setText(presenter.countView.getContext().getString(R.string.file_scan_percent, percent));
    }
}
