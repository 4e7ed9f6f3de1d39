package cleanflow;

import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

/**
 * The header colour during the scan.
 */
public final class ScanColorListener extends ErrorColorListener {

    public ScanColorListener(CleanActivity activity) {
        super(activity);
    }
}
