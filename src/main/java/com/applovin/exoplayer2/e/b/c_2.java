package com.applovin.exoplayer2.e.b;

import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

import scan.ExitCancelHandler;

/**
 * What going back out of a dialog does; kind picks the screen. Kind 6: the clean screen's exit
 * dialog, handled like its Cancel button.
 */
public final class c_2 extends ExitCancelHandler {

    public c_2(Object target, int kind) {
        super(() -> ((CleanActivity) target).handleDialogResult(1));
    }
}
