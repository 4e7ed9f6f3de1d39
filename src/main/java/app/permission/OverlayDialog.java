package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.phone.manager.clean.security.R;

/**
 * Explains a permission before the app asks for it. OK hands over to the listener and leaves the
 * dialog open (the listener dismisses it when its next screen is up); Cancel dismisses.
 */
public final class OverlayDialog extends Dialog {
    public final DialogActionClickListener listener;

    public OverlayDialog(Activity activity, DialogActionClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_overlay);
        findViewById(R.id.tv_ok).setOnClickListener(view -> listener.onGuideOk());
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
            listener.onCancel();
        });
    }

    public interface DialogActionClickListener {
        void onGuideOk();

        void onCancel();
    }
}
