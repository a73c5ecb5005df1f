/*
 * Holds a form's views for a subclass that maps them from a layout: a date button, two chips,
 * title and note inputs, back and save buttons, repeat and deadline switches, a title layout,
 * deadline text and one text view per weekday. ScrollFormBinding finds twenty-three views by id
 * and hands them to the constructor by position. The constructor forwards the component, root and
 * field count to PlainBinding, then copies eighteen of those views into fields.
 */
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
     * priorityGroup, noteLayout, priorityLabel, repeatLabel and noteLabel are accepted but not
     * stored. Callers pass views by position, so reordering these parameters silently swaps which
     * view each field holds.
     */
    public FormBinding(Object bindingComponent, View root, int localFieldCount,
                          final MaterialButton dateButton, final ChipGroup priorityGroup, final Chip importantChip,
                          final Chip urgentChip,
                          final TextInputEditText titleInput,
                          final TextInputEditText noteInput, final ImageButton backButton,
                          final ImageButton saveButton,
                          final SwitchCompat repeatSwitch, final SwitchCompat deadlineSwitch,
                          final TextInputLayout titleLayout,
                          final TextInputLayout noteLayout,
                          final AppCompatTextView deadlineText, final TextView fridayText,
                          final TextView mondayText, final AppCompatTextView priorityLabel,
                          final TextView saturdayText, final AppCompatTextView repeatLabel,
                          final AppCompatTextView noteLabel, final TextView sundayText,
                          final TextView thursdayText, final TextView tuesdayText,
                          final TextView wednesdayText) {
        // ScrollFormBinding passes 0 for localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.dateButton = dateButton;
        this.importantChip = importantChip;
        this.urgentChip = urgentChip;
        this.titleInput = titleInput;
        this.noteInput = noteInput;
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.repeatSwitch = repeatSwitch;
        this.deadlineSwitch = deadlineSwitch;
        this.titleLayout = titleLayout;
        this.deadlineText = deadlineText;
        // The weekday parameters follow the alphabetical order of their names, not week order, and
        // are mixed in with the label parameters. For example, ScrollFormBinding maps index 19 to
        // fridayText and index 14 to sundayText.
        this.fridayText = fridayText;
        this.mondayText = mondayText;
        this.saturdayText = saturdayText;
        this.sundayText = sundayText;
        this.thursdayText = thursdayText;
        this.tuesdayText = tuesdayText;
        this.wednesdayText = wednesdayText;
    }

    /**
     * These fields are declared after the constructor, but each is still assigned exactly once in
     * it; leaving any one unassigned would not compile.
     */
    public final MaterialButton dateButton;
    public final Chip importantChip;
    public final Chip urgentChip;
    public final TextInputEditText titleInput;
    public final TextInputEditText noteInput;
    public final ImageButton backButton;
    public final ImageButton saveButton;
    public final SwitchCompat repeatSwitch;
    public final SwitchCompat deadlineSwitch;
    /**
     * titleLayout is the only TextInputLayout kept; the note layout passed next to it is dropped.
     */
    public final TextInputLayout titleLayout;
    public final AppCompatTextView deadlineText;
    public final TextView fridayText;
    public final TextView mondayText;
    public final TextView saturdayText;
    public final TextView sundayText;
    public final TextView thursdayText;
    public final TextView tuesdayText;
    public final TextView wednesdayText;
}
