package app.ui;

import android.app.Dialog;
import android.view.View;

/**
* Simple OnClickListener that dismiss the dialog specified in the constructor.
*
*/
public final class DismissClickListener implements View.OnClickListener {
  public final Dialog dialog;

  /**
   * The dialog is stored without a check, so a null dialog fails only on click.
   */
  public DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
