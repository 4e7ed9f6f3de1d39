/*
 * Handles the confirm button of a ConfirmDialog by closing the dialog and then calling its
 * callback if one has been set.
 */
package ui.dialog;

import android.view.View;

public final class ConfirmClickListener
  implements View.OnClickListener
{
  public final ConfirmDialog dialog;
  
  public ConfirmClickListener(ConfirmDialog confirmDialog)
  {
    dialog = confirmDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    ConfirmDialog confirmDialog = dialog;
    confirmDialog.dismiss();
    // The callback runs after dismissal, so it sees the dialog already closed.
    ConfirmDialog.ConfirmCallback confirmCallback = confirmDialog.callback;
    if (confirmCallback != null) {
      confirmCallback.onConfirm();
    }
  }
}
