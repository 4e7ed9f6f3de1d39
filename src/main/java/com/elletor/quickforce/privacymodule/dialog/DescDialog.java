/*
 * Shows a full-screen dialog holding a WebView that loads the given URL, with a progress bar and
 * an optional row of agree and refuse buttons. The constructor stores its arguments, reads the
 * privacy level from PrivacyManager and calls init, which inflates the layout and wires up the
 * WebView and the buttons. show then stretches the window. Agree and refuse each write the user's
 * choice to PrivacyManager before dismissing, while the close icon only dismisses.
 */
package com.elletor.quickforce.privacymodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.privacymodule.PrivacyManager;

public class DescDialog extends Dialog{
    private Context context;
    /**
     * Read once in the constructor, so a level that changes while the dialog exists does not alter
     * which buttons it shows.
     */
    private int privacyLevel;
    private boolean showAgreeButtons;
    private String url;

    public DescDialog(Context context, boolean showAgreeButtons, String url) {
        super(context, R.style.privacy_dialog_style);
        this.context = context;
        // Must run before init, because init decides whether the buttons are visible from this
        // value.
        privacyLevel = PrivacyManager.getInstance().getPrivacyLevel(context);
        this.showAgreeButtons = showAgreeButtons;
        this.url = url;
        init();
    }

    private void init() {
        // 不响应提示框范围外事件
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.layout_privacy_desc_dialog);
        WebView webView = findViewById(R.id._privacy_web);
        ProgressBar progressBar = findViewById(R.id._privacy_web_progress_bar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setBuiltInZoomControls(true);//显示放大缩小
        webSettings.setSupportZoom(true);//可以缩放
        webSettings.setDisplayZoomControls(false);//不显示webview缩放按钮
        webSettings.setUseWideViewPort(true);//扩大比例的缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every followed link in this same WebView and returning true keeps
                // navigation inside the dialog instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page has finished, so the bar is hidden; any lower value shows it
                // again, so a second page load brings the bar back.
                if(newProgress==100){
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                else{
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // A null or empty URL leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        ViewGroup btnLayout = findViewById(R.id.ll_privacy_btn);
        Button btn = findViewById(R.id.bg_privacy_dialog_btn);
        Button btnNo = findViewById(R.id.privacy_dialog_action_no);

        // The button row stays visible only when the caller asks for buttons and the level is 2 or
        // higher; for example, level 1 with showAgreeButtons true still hides it.
        if (showAgreeButtons) {
            if (privacyLevel >= 2) {
                btn.setText(R.string.yes_i_agree);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(context, true);
                        dismiss();
                    }
                });

                // Underlining the refuse button makes it look like a link beside the main agree
                // button.
                btnNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivacyManager.getInstance().setUserRefusedAuthorizeDataCollection(context, true);
                        dismiss();
                    }
                });
            } else {
                btnLayout.setVisibility(View.GONE);
            }
        } else {
            btnLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        super.show();

        // The layout attributes are set after super.show(), once the window has been created and
        // shown, so the dialog fills the screen and is centred.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);
    }
}
