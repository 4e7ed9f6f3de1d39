/*
 * Closes its ConfirmDialog when the cancel button is clicked, without calling the confirm
 * callback.
 */
package ui.dialog;

import android.view.View;

public final class DismissClickListener
  implements View.OnClickListener
{
  public final ConfirmDialog dialog;
  
  public DismissClickListener(ConfirmDialog confirmDialog)
  {
    dialog = confirmDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
