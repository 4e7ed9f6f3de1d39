/*
 * Asks whether to stop a running clean or security scan, with stop on the right and cancel on the
 * left. onCreate fills the buttons and the message according to mode2, exitType and scanning.
 * Clicks are passed to the listener's right or left action, and cancelling the dialog is forwarded
 * to the host of cancelListener. The stored context is the application context and is used only
 * for string lookups.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.phone.manager.clean.security.R;

import app.events.ActionListener;
import scan.ExitCancelHandler;

public final class ExitDialog
  extends SafeDialog
  implements View.OnClickListener, DialogInterface.OnCancelListener
{
  public final Context context;
  
  public ActionListener listener;
  
  public ExitCancelListener cancelListener;
  
  public TextView rightButton;
  
  public TextView leftButton;
  
  public TextView messageView;
  
  public String message;
  
  public interface ExitCancelListener
  {
  }
  
  public ExitDialog(Context context)
  {
    // The defaults describe a running clean: exitType 1, scanning true and mode2 0 give
    // exit_cleaning_des formatted with the clean string.
    this(context, "clean", true, 1, 0);
  }
  
  public ExitDialog(Context context, String source, boolean scanning, int exitType, int mode2)
  {
    // Uses mode 0 of SafeDialog. The dialog registers itself as its own cancel listener, so back
    // presses and other cancels reach onCancel.
    super(context, 0);
    this.context = context.getApplicationContext();
    this.exitType = exitType;
    this.mode2 = mode2;
    this.scanning = scanning;
    this.source = source;
    setOnCancelListener(this);
  }
  
  public final int exitType;
  
  public final int mode2;
  
  public final boolean scanning;
  
  public final String source;
  
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    // Forwards the cancel to the host of cancelListener, which must be an ExitCancelHandler or the
    // cast fails.
    if (cancelListener != null) {
      ((ExitCancelHandler)cancelListener).host.onDialogCancelled();
    }
    if (TextUtils.isEmpty(source)) {
      ;
    }
  }
  
  @Override
  public final void onClick(View view)
  {
    int id = view.getId();
    String currentSource = source;
    // Right is stop and left is cancel, as labelled in onCreate. With no listener a click does
    // nothing, and the dialog stays open either way.
    if (id == R.id.tv_dialog_right_actioin)
    {
      if (listener != null)
      {
        ActionListener actionListener = listener;
        actionListener.onRightAction();
      }
      if (!TextUtils.isEmpty(currentSource)) {
        ;
      }
    }
    else if (id == R.id.tv_dialog_left_actioin)
    {
      if (listener != null)
      {
        ActionListener actionListener = listener;
        actionListener.onLeftAction();
      }
      if (!TextUtils.isEmpty(currentSource)) {
        ;
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_scaning_exit);
    rightButton = ((TextView)findViewById(R.id.tv_dialog_right_actioin));
    leftButton = ((TextView)findViewById(R.id.tv_dialog_left_actioin));
    messageView = ((TextView)findViewById(R.id.tv_dialog_exit_des));
    rightButton.setOnClickListener(this);
    leftButton.setOnClickListener(this);
    if (TextUtils.isEmpty(source)) {
      ;
    }
    Context appContext = context;
    // mode2 0 names the clean, 3 the security scan; other values leave message unset.
    if (mode2 == 0)
    {
      message = appContext.getString(R.string.clean);
      appContext.getString(R.string.dialog_exit_clean_action);
    }
    else if (mode2 == 3)
    {
      message = appContext.getString(R.string.security);
      appContext.getString(R.string.dialog_exit_virus_action);
    }
    String stopLabel = appContext.getString(R.string.stop);
    String cancelLabel = appContext.getString(R.string.cancel);
    rightButton.setText(stopLabel);
    leftButton.setText(cancelLabel);
    String cleaningDescription = appContext.getString(R.string.exit_cleaning_des);
    String description;
    // A running scan (or exitType 2) gets exit_cleaning_des formatted with message.
    if ((exitType != 2) && (!scanning))
    {
      // For example, exitType 1 with scanning false uses the plain exit_scanning_des text and
      // ignores message.
      description = appContext.getString(R.string.exit_scanning_des);
    }
    else
    {
      // When mode2 is neither 0 nor 3, message is null and String.format renders it as "null".
      description = String.format(cleaningDescription, new Object[] { message });
    }
    messageView.setText(description);
  }
}
