package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the form views; each field is final and set once from one constructor argument.
 */
public abstract class FormBinding extends PlainBinding {

    /**
     * selectorGroup, layoutPear, titleLabel, pulpLabel and labelBanana are accepted but not
     * stored. Names shift on the way to the fields: typingPear becomes dateInput, swtichPear
     * becomes secondSwitch, switchPear becomes labelTwo, inputPear becomes labelFive, and
     * selectorPear becomes labelSeven. Callers pass views by position, so reordering these
     * parameters silently swaps which view each field holds.
     */
    public FormBinding(Object bindingComponent, View root, int localFieldCount,
                          final MaterialButton saveButton, final ChipGroup selectorGroup, final Chip chipBanana,
                          final Chip chipPear,
                          final TextInputEditText inputBanana,
                          final TextInputEditText typingPear, final ImageButton imageButtonBanana,
                          final ImageButton imageButtonPear,
                          final SwitchCompat switchBanana, final SwitchCompat swtichPear,
                          final TextInputLayout layoutBanana,
                          final TextInputLayout layoutPear,
                          final AppCompatTextView label, final TextView textBanana,
                          final TextView switchPear, final AppCompatTextView titleLabel,
                          final TextView textviewBanana, final AppCompatTextView pulpLabel,
                          final AppCompatTextView labelBanana, final TextView textviewPear,
                          final TextView inputPear, final TextView labelPear,
                          final TextView selectorPear) {
        super(bindingComponent, root, localFieldCount);
        this.saveButton = saveButton;
        this.firstChip = chipBanana;
        this.secondChip = chipPear;
        this.nameInput = inputBanana;
        this.dateInput = typingPear;
        this.firstButton = imageButtonBanana;
        this.secondButton = imageButtonPear;
        this.firstSwitch = switchBanana;
        this.secondSwitch = swtichPear;
        this.nameLayout = layoutBanana;
        this.labelText = label;
        this.labelOne = textBanana;
        this.labelTwo = switchPear;
        this.labelThree = textviewBanana;
        this.labelFour = textviewPear;
        this.labelFive = inputPear;
        this.labelSix = labelPear;
        this.labelSeven = selectorPear;
    }

    public final MaterialButton saveButton;
    public final Chip firstChip;
    public final Chip secondChip;
    public final TextInputEditText nameInput;
    public final TextInputEditText dateInput;
    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final SwitchCompat firstSwitch;
    public final SwitchCompat secondSwitch;
    public final TextInputLayout nameLayout;
    public final AppCompatTextView labelText;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
}
