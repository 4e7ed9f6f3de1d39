/*
 * Base dialog that uses the BaseDialog style and logs exceptions thrown from dismiss instead of
 * letting them propagate. The mode value is stored, but dismiss and setTitle behave the same for
 * every mode.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.phone.manager.clean.security.R;

public class SafeDialog
  extends Dialog
{
  public final int mode;
  
  public SafeDialog(Context context, int mode)
  {
    super(context, R.style.BaseDialog);
    this.mode = mode;
  }
  
  // Exceptions thrown while dismissing are logged instead of propagated.
  @Override
  public final void dismiss()
  {
    switch (mode)
    {
    case 0:
      try
      {
        super.dismiss();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    default:
      try
      {
        super.dismiss();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    }
  }
  
  @Override
  public final void setTitle(int titleId)
  {
    switch (mode)
    {
    case 0:
      super.setTitle(titleId);
      return;
    default:
      super.setTitle(titleId);
      return;
    }
  }
}
