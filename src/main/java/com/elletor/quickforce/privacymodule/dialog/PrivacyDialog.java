/*
 * Shows a full-screen consent dialog that cannot be cancelled, with an icon, a title, a start
 * button and a sentence that names the privacy policy and the terms of use as tappable links. The
 * constructor runs setupDialog, which binds the views, applies an optional PrivacyStyleController,
 * builds the link text and wires the start button. Tapping a link opens PrivacyManager's
 * description dialog with this dialog as the listener, and onResult rebuilds the sentence for the
 * level reported back. The start button records agreement unless the user had already refused,
 * then dismisses.
 */
package com.elletor.quickforce.privacymodule.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.privacymodule.PrivacyManager;
import com.elletor.quickforce.privacymodule.PrivacyStyleController;

public final class PrivacyDialog extends Dialog implements View.OnClickListener, PrivacyManager.IPrivacyDialogListener {

    private ImageView logoView;
    private TextView nameView;
    private Button startButton;
    private TextView privacyInfoView;

    private Context context;

    /**
     * Zero means no resource was given, and applyStyle then keeps the icon or title from the
     * layout.
     */
    private int iconResId;
    private int titleResId;
    // 样式控制
    private PrivacyStyleController styleController;
    /**
     * Colour strings taken from the style controller; when null or empty, links fall back to blue
     * and the text keeps the layout's colour.
     */
    private String linkColor;
    private String textColor;

    public PrivacyDialog( Context context, int iconResId, int titleResId, PrivacyStyleController styleController) {
        super(context, R.style.privacy_dialog_style);

        this.context = context;
        this.iconResId = iconResId;
        this.titleResId = titleResId;

        this.styleController = styleController;

        setupDialog();
    }

    private void agreeAndDismiss() {
        // A stored refusal wins: pressing start after refusing closes the dialog without turning
        // the refusal into an agreement.
        if (!PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(context)) {
            PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(context, true);
        }

        dismiss();
    }

    /**
     * The order matters: applyStyle needs the views found by bindViews, and it sets linkColor
     * before updateAgreementText creates the spans that capture it.
     */
    private void setupDialog() {
        bindViews();
        applyStyle();
        bindListeners();

        disableCancel();
    }

    /**
     * With both turned off, back presses and outside touches cannot close the dialog; in this
     * class, the start button is the way to close it.
     */
    private void disableCancel() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void updateAgreementText( int privacyLevel) {
        // Level 0 is resolved from the stored consent: agreed becomes 2, refused becomes 1, and
        // neither stays 0. Levels 0 and 2 then get the agree wording, level 1 gets the refused
        // wording, and any other value returns early, leaving the current text in place.
        if (privacyLevel == 0) {
            if (PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(context)) {
                privacyLevel = 2;
            } else if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(context)) {
                privacyLevel = 1;
            }
        }
        Resources res = context.getResources();

        String privacyName = res.getString(R.string.privacy_policy);
        String termsName = res.getString(R.string.terms_of_use);
        String format;
        switch (privacyLevel) {
            case 0:
            case 2:
                format = res.getString(R.string.privacy_agree_by_start, privacyName, termsName);
                break;
            case 1:
                format = res.getString(R.string.privacy_refused_by_start, privacyName, termsName);
                break;
            default:
                return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(format);

        // Each span covers the first occurrence of the name in the formatted sentence; for
        // example, a name at index 12 with length 14 gives a span from 12 to 26.
        int indexOfPrivacy = format.indexOf(privacyName);
        SelfClickableSpan clickSpanPrivacy = new SelfClickableSpan(context, true, linkColor, this);
        builder.setSpan(clickSpanPrivacy, indexOfPrivacy, indexOfPrivacy + privacyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int indexOfTerms = format.indexOf(termsName);
        SelfClickableSpan clickSpanTerms = new SelfClickableSpan(context, false, linkColor, this);
        builder.setSpan(clickSpanTerms, indexOfTerms, indexOfTerms + termsName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans are drawn, but taps on them are not
        // delivered.
        privacyInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyInfoView.setText(builder);
    }

    private void applyStyle() {
        if (titleResId != 0) {
            nameView.setText(titleResId);
        }
        if (iconResId != 0) {
            logoView.setImageResource( iconResId);
        }

        if (styleController != null) {
            styleController.styleContainer(findViewById(R.id.include_location));
            styleController.styleIcon(logoView);
            styleController.styleTitle(nameView);
            styleController.styleConfirmButton(startButton);
            styleController.styleContent(privacyInfoView);
            textColor = styleController.getTextColor();
            linkColor = styleController.getLinkColor();
            // Cleared after use, so the controller is applied only once and the dialog does not
            // keep a reference to it.
            styleController = null;
        }

        if (!TextUtils.isEmpty(textColor)) {
            privacyInfoView.setTextColor(Color.parseColor(textColor));
        }
        updateAgreementText(0);
    }

    private void bindListeners() {
        startButton.setOnClickListener(this);
    }

    private void bindViews() {
        setContentView(R.layout.layout_privacy_dialog);

        logoView = (ImageView) findViewById(R.id._iv_logo);
        nameView = (TextView) findViewById(R.id._tv_name);
        startButton = (Button) findViewById(R.id._btn_start);
        privacyInfoView = (TextView) findViewById(R.id._tv_privacy_info);
    }

    /**
     * Called back by PrivacyManager after a description dialog opened from a link, so the sentence
     * matches the level that PrivacyManager reports.
     */
    @Override
    public void onResult(int funType, int privacyLevel) {
        updateAgreementText(privacyLevel);
    }

    @Override
    public void onClick(View view) {
        if (view == startButton) {
            agreeAndDismiss();
        }
    }

    @Override
    public void onShow() {

    }

    /**
     * The size is set after super.show(), and getWindow() is checked for null before the window is
     * stretched to full screen.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    // 点击“隐私政策”和“用户协议”链接
    public static class SelfClickableSpan extends ClickableSpan {
        private Context context;
        private boolean isPrivacy;
        private String linkColor;

        private PrivacyManager.IPrivacyDialogListener listener;

        /**
         * Each span remembers which document it opens and which listener should hear the result;
         * context must be an Activity, because onClick casts it.
         */
        public SelfClickableSpan(Context context, boolean isPrivacy, String linkColor, PrivacyManager.IPrivacyDialogListener listener) {
            this.context = context;
            this.isPrivacy = isPrivacy;
            this.linkColor = linkColor;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (isPrivacy) {
                PrivacyManager.getInstance().showDescOfPrivacyDialog((Activity) context, listener);
            } else {
                PrivacyManager.getInstance().showDescOfTermsDialog((Activity) context, listener);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // linkColor must be a string that Color.parseColor accepts, such as "#RRGGBB", or that
            // call throws; a null or empty value gives blue. The underline is always on.
            if (!TextUtils.isEmpty(linkColor)) {
                ds.setColor(Color.parseColor(linkColor));
            } else {
                ds.setColor(Color.BLUE);
            }
            ds.setUnderlineText(true);
        }
    }
}
