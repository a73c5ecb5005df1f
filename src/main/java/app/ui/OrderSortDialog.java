/*
 * Shows a bottom sheet where the user picks the list ordering and switches between ascending and
 * descending. onCreateDialog inflates the layout, reads the stored order string and inverted flag
 * from PreferenceUtils to set the first radio choice and the button text, and wires listeners that
 * write each change straight back to preferences. onStart expands the sheet, and onDismiss
 * forwards to an optional DismissCallback.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import app.base.BaseApplication;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.sp.PreferenceUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OrderSortDialog extends BottomSheetDialogFragment {
    public RadioGroup orderGroup;
    public BottomSheetBehavior bottomSheet;
    public MaterialButton invertButton;
    /**
     * Optional; when it is null, dismissal is not reported.
     */
    public DismissCallback dismissCallback;

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        View contentView = View.inflate(requireContext(), R.layout.view_order_sort, null);
        dialog.setContentView(contentView);
        // The behavior belongs to the sheet container, the content view's parent, which exists
        // only after setContentView; onStart uses it.
        bottomSheet = BottomSheetBehavior.from((View) contentView.getParent());
        orderGroup = dialog.findViewById(R.id.order_group);
        invertButton = dialog.findViewById(R.id.invert);
        // The order is stored as one of three strings; any other value leaves no radio button
        // checked.
        switch (PreferenceUtils.getInstance(BaseApplication.instance).getOrder()) {
            case "BY_QUADRANTS":
                orderGroup.check(R.id.order_by_quadrants);
                break;
            case "BY_DEADLINE":
                orderGroup.check(R.id.order_by_deadline);
                break;
            case "BY_CREATIONDATE":
                orderGroup.check(R.id.order_by_creationdate);
                break;
            default:
                break;
        }
        // The label shows the direction currently stored.
        if (PreferenceUtils.getInstance(BaseApplication.instance).getInvertedOrder()) {
            invertButton.setText(getString(R.string.descending_order));
        } else {
            invertButton.setText(getString(R.string.ascending_order));
        }
        // Each change is written immediately, with no confirm step. The check() calls above run
        // before this listener is attached, so the initial selection is not written back.
        orderGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.order_by_quadrants:
                    PreferenceUtils.getInstance(BaseApplication.instance).setOrder("BY_QUADRANTS");
                    break;
                case R.id.order_by_deadline:
                    PreferenceUtils.getInstance(BaseApplication.instance).setOrder("BY_DEADLINE");
                    break;
                case R.id.order_by_creationdate:
                    PreferenceUtils.getInstance(BaseApplication.instance).setOrder("BY_CREATIONDATE");
                    break;
                default:
                    break;
            }
        });
        // Reads the stored flag, writes its opposite and sets the matching label, so the label and
        // the preference stay in step.
        invertButton.setOnClickListener((view) -> {
            if (PreferenceUtils.getInstance(BaseApplication.instance).getInvertedOrder()) {
                invertButton.setText(getString(R.string.ascending_order));
                PreferenceUtils.getInstance(BaseApplication.instance).setInvertedOrder(false);
            } else {
                invertButton.setText(getString(R.string.descending_order));
                PreferenceUtils.getInstance(BaseApplication.instance).setInvertedOrder(true);
            }
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The dialog exists by this point, so its window can take the animation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expands the sheet fully instead of stopping at BottomSheetBehavior's default collapsed
        // state, so every option is visible.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The callback runs after the fragment's own dismiss handling.
        super.onDismiss(dialogInterface);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }


    public interface DismissCallback {
        void onDismiss();
    }
}
