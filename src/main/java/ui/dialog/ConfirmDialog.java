/*
 * Shows a two-button confirmation dialog whose description and confirm text can replace the
 * layout's defaults. onCreate inflates the layout, wires cancel to DismissClickListener and wires
 * confirm to ConfirmClickListener, which fires callback.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.phone.manager.clean.security.R;

public final class ConfirmDialog
  extends Dialog
{
  public final Context context;
  public final String description;
  public final String confirmLabel;
  public TextView cancelView;
  public TextView confirmView;
  public TextView descriptionView;
  /**
   * Callers set this after construction. When it is null, confirm only dismisses the dialog.
   */
  public ConfirmCallback callback;
  
  public ConfirmDialog(AppCompatActivity context, String description, String confirmLabel)
  {
    super(context);
    this.context = context;
    this.description = description;
    this.confirmLabel = confirmLabel;
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView below.
    requestWindowFeature(1);
    setCanceledOnTouchOutside(false);
    View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confim, null);
    cancelView = ((TextView)view.findViewById(R.id.action_cancel_tv));
    confirmView = ((TextView)view.findViewById(R.id.action_confirm_tv));
    descriptionView = ((TextView)view.findViewById(R.id.tv_delete_des));
    // Null or empty strings leave the layout's own text in place.
    if (!TextUtils.isEmpty(confirmLabel)) {
      confirmView.setText(confirmLabel);
    }
    if (!TextUtils.isEmpty(description)) {
      descriptionView.setText(description);
    }
    cancelView.setOnClickListener(new DismissClickListener(this));
    confirmView.setOnClickListener(new ConfirmClickListener(this));
    setContentView(view);
  }
  
  public interface ConfirmCallback
  {
    void onConfirm();
  }
}
