package com.elletor.quickforce.privacymodule;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Hooks for restyling the privacy dialog's views and supplying its button labels. The two-argument
 * showPrivacyDialog passes no controller.
 */
public interface PrivacyStyleController {

    void styleContainer(View container);

    void styleTitle(TextView title);

    String getConfirmText();

    void styleConfirmButton(Button confirm);

    String getCancelText();

    void styleContent(TextView content);

    void styleIcon(ImageView icon);

    /** The agreement text's colour, as Color.parseColor reads it; empty keeps the layout's. */
    String getTextColor();

    /** The colour of the two links; empty gives blue. */
    String getLinkColor();
}
