/*
 * Maps the pomodoro layout into a 13-slot array in one pass over the view tree. The root goes to
 * slot 0 and the twelve views listed in viewIdMap go to slots 1 to 12. The private constructor
 * casts each slot to its type in ActivityPomodoroBinding, clears the root's tag and calls bound.
 * PomodoroLandBinding reuses both the map and the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.main.databinding.ActivityPomodoroBinding;
import com.obvotec.nexttime.R;

public class PomodoroBinding extends ActivityPomodoroBinding {

	/**
	 * Static and filled once; keys are view ids and values are slots in the mapped array.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.title_text, 1);
		viewIdMap.put(R.id.remark_text, 2);
		viewIdMap.put(R.id.source_text, 3);
		viewIdMap.put(R.id.timer_progress, 4);
		viewIdMap.put(R.id.remaining_time_text, 5);
		viewIdMap.put(R.id.finish_time_text, 6);
		viewIdMap.put(R.id.count_text, 7);
		viewIdMap.put(R.id.action_button, 8);
		viewIdMap.put(R.id.exit_button, 9);
		viewIdMap.put(R.id.light_button, 10);
		viewIdMap.put(R.id.music_button, 11);
		viewIdMap.put(R.id.remark_button, 12);
	}

	public PomodoroBinding(DataBindingComponent component, View root) {
		// 13 is slot 0 for the root plus the 12 slots in viewIdMap.
		this(component, root, ViewDataBinding.mapBindings(component, root, 13, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private PomodoroBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0,
				(LinearLayout) bindings[0],
				(TextView) bindings[1],
				(TextView) bindings[2],
				(TextView) bindings[3],
				(ProgressBar) bindings[4],
				(TextView) bindings[5],
				(TextView) bindings[6],
				(TextView) bindings[7],
				(ImageButton) bindings[8],
				(ImageButton) bindings[9],
				(ImageButton) bindings[10],
				(ImageButton) bindings[11],
				(ImageButton) bindings[12]);
		rootLayout.setTag(null);
		bound(root);
	}
}
