/*
 * Binds a form in a ScrollView root to FormBinding. The form holds back and save image buttons, a
 * priority chip group with two chips, title and note input fields with their layouts, repeat and
 * deadline switches, a date button, and text views for labels and seven weekdays. The public
 * constructor collects the 23 id-mapped views into slots 1 to 23, and the private one casts them
 * into FormBinding's parameter order. The root is then tagged with this binding and a first rebind
 * is requested; executeBindings binds no values and only clears pendingFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import com.obvotec.nexttime.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingComponent;

public class ScrollFormBinding extends FormBinding {


	/**
	 * Ids are listed by slot number; the weekday labels run from text_sunday at 14 to
	 * text_saturday at 20.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public final ScrollView rootLayout;
	public long pendingFlags = -1L;

	static {
		viewIdMap.put(R.id.button_back, 1);
		viewIdMap.put(R.id.button_save, 2);
		viewIdMap.put(R.id.chip_group_priority, 3);
		viewIdMap.put(R.id.chip_important, 4);
		viewIdMap.put(R.id.chip_urgent, 5);
		viewIdMap.put(R.id.layout_title, 6);
		viewIdMap.put(R.id.edit_title, 7);
		viewIdMap.put(R.id.layout_note, 8);
		viewIdMap.put(R.id.edit_note, 9);
		viewIdMap.put(R.id.text_priority, 10);
		viewIdMap.put(R.id.text_repeat, 11);
		viewIdMap.put(R.id.text_deadline, 12);
		viewIdMap.put(R.id.text_note_label, 13);
		viewIdMap.put(R.id.text_sunday, 14);
		viewIdMap.put(R.id.text_monday, 15);
		viewIdMap.put(R.id.text_tuesday, 16);
		viewIdMap.put(R.id.text_wednesday, 17);
		viewIdMap.put(R.id.text_thursday, 18);

		viewIdMap.put(R.id.text_friday, 19);
		viewIdMap.put(R.id.text_saturday, 20);
		viewIdMap.put(R.id.switch_deadline, 21);
		viewIdMap.put(R.id.switch_repeat, 22);

		viewIdMap.put(R.id.button_date, 23);
	}

	public ScrollFormBinding(DataBindingComponent component, View root) {
		// Size 24 is 23 ids plus the root; a layout without one of the ids leaves its slot null,
		// and the cast passes that null on to FormBinding.
		this(component, root, ViewDataBinding.mapBindings(component, root, 24, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private ScrollFormBinding(DataBindingComponent component, View root, Object[] bindings) {
		// The order must match the FormBinding parameters, not index order. Index 23 is the date
		// button, indexes 22 and 21 fill the repeat and deadline switches, and index 12 is the
		// deadline text. A cast throws ClassCastException during construction if an index holds a
		// view of another type.
		super(component, root, 0
				, (MaterialButton) bindings[23],
				 (ChipGroup) bindings[3],
				(Chip) bindings[4],
				(Chip) bindings[5],

				(TextInputEditText) bindings[7]
				,(TextInputEditText) bindings[9],

				(ImageButton) bindings[1],
				(ImageButton) bindings[2], (SwitchCompat) bindings[22], (SwitchCompat) bindings[21],
				(TextInputLayout) bindings[6],

				(TextInputLayout) bindings[8],
				(AppCompatTextView) bindings[12], (TextView) bindings[19],
				(TextView) bindings[15],
				(AppCompatTextView) bindings[10]
				, (TextView) bindings[20],
				(AppCompatTextView) bindings[11],

				(AppCompatTextView) bindings[13],
				(TextView) bindings[14]
				, (TextView) bindings[18]
				, (TextView) bindings[16]
				, (TextView) bindings[17]
				);
		// Slot 0 must be the ScrollView root; any other root type makes this cast throw.
		rootLayout = (ScrollView) bindings[0];
		rootLayout.setTag(null);
		root.setTag(R.id.dataBinding,this);
		synchronized (this) {
			pendingFlags = 1L;
		}
		requestRebind();
	}


	@Override
	public void executeBindings() {
		synchronized(this) {
			pendingFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any non-zero value, including the initial -1, counts as pending.
			if (pendingFlags != 0) {
				return true;
			}
			return false;
		}
	}
}
