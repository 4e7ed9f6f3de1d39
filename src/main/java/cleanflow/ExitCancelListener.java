package cleanflow;

import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;

import scan.ExitCancelHandler;

/**
 * Going back out of the exit dialog goes on with the animations.
 */
public final class ExitCancelListener extends ExitCancelHandler {

    public ExitCancelListener(CleanResultActivity activity) {
        super(activity::resumeAnimation);
    }
}
