/*
 * The private constructor leaves INSTANCE as the only object. Because it has no fields, that one
 * instance can be set on any number of dialogs and buttons.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Shared stateless listener that dismisses the dialog whatever button index it gets.
 */
public final class DialogButtonDismissListener implements DialogInterface.OnClickListener {
   public static final DialogButtonDismissListener INSTANCE = new DialogButtonDismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   private DialogButtonDismissListener() {}
}
