package app.ui;

import android.content.DialogInterface;

/**
 * Shared stateless listener that dismisses the dialog whatever button index it gets.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
   public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   private DismissClickListener2() {}
}
