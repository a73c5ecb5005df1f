/*
 * Ties the focusability of a PomodoroEditFragment's title and note fields to the sheet's state,
 * and dismisses the dialog when the sheet is hidden.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final PomodoroEditFragment fragment;

    public SheetStateCallback(PomodoroEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Expanded makes both fields focusable by touch and collapsed turns that off; other
        // states, such as dragging, leave them unchanged.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            this.fragment.titleEdit.setFocusableInTouchMode(true);
            this.fragment.titleEdit.setFocusable(true);
            this.fragment.noteEdit.setFocusableInTouchMode(true);
            this.fragment.noteEdit.setFocusable(true);
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            this.fragment.titleEdit.setFocusableInTouchMode(false);
            this.fragment.titleEdit.setFocusable(false);
            this.fragment.noteEdit.setFocusableInTouchMode(false);
            this.fragment.noteEdit.setFocusable(false);
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            Dialog dialog = this.fragment.getDialog();
            // getDialog can return null, so the dialog is checked before dismissing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
