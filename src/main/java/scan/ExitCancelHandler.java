package scan;

import ui.dialog.ExitDialog;

/** Cancel handler of ExitDialog: a back press or outside tap is passed on to the host screen. */
public class ExitCancelHandler implements ExitDialog.ExitCancelListener {
    public final Host host;

    public ExitCancelHandler(Host host) {
        this.host = host;
    }

    public interface Host {
        void onDialogCancelled();
    }
}
