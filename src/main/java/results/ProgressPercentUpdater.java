package results;

public final class ProgressPercentUpdater implements Runnable {
    public final ResultPresenter presenter;
    public final int percent;

    public ProgressPercentUpdater(ResultPresenter presenter, int percent) {
        this.presenter = presenter;
        this.percent = percent;
    }

    @Override
    public void run() {
        presenter.progressView.setProgress(percent);
    }
}
