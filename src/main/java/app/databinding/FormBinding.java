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
     * selectorGroup, noteLayout, priorityLabel, repeatLabel and noteLabel are accepted but not
     * stored. Callers pass views by position, so reordering these parameters silently swaps which
     * view each field holds.
     */
    public FormBinding(Object bindingComponent, View root, int localFieldCount,
                          final MaterialButton saveButton, final ChipGroup selectorGroup, final Chip firstChip,
                          final Chip secondChip,
                          final TextInputEditText nameInput,
                          final TextInputEditText dateInput, final ImageButton firstButton,
                          final ImageButton secondButton,
                          final SwitchCompat firstSwitch, final SwitchCompat secondSwitch,
                          final TextInputLayout nameLayout,
                          final TextInputLayout noteLayout,
                          final AppCompatTextView labelText, final TextView labelOne,
                          final TextView labelTwo, final AppCompatTextView priorityLabel,
                          final TextView labelThree, final AppCompatTextView repeatLabel,
                          final AppCompatTextView noteLabel, final TextView labelFour,
                          final TextView labelFive, final TextView labelSix,
                          final TextView labelSeven) {
        super(bindingComponent, root, localFieldCount);
        this.saveButton = saveButton;
        this.firstChip = firstChip;
        this.secondChip = secondChip;
        this.nameInput = nameInput;
        this.dateInput = dateInput;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.nameLayout = nameLayout;
        this.labelText = labelText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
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
