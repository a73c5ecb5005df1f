/*
 * Builds the main screen's binding from an inflated root. mapBindings walks the view tree once and
 * returns a 14-slot array: slot 0 holds the root and slots 1 to 13 hold the views whose ids
 * viewIdMap lists. The private constructor casts each slot to the matching field type of
 * ActivityMainBinding, clears the root's tag and calls bound. viewIdMap is filled once in the
 * static block and shared by every instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvotec.nexttime.R;

public class MainBinding extends ActivityMainBinding {

	/**
	 * Keys are view ids and values are slots in the mapped array, so each value must be unique and
	 * lie between 1 and 13.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.group_title, 1);
		viewIdMap.put(R.id.group_title_large, 2);
		viewIdMap.put(R.id.selection_bar, 3);
		viewIdMap.put(R.id.select_all_button, 4);
		viewIdMap.put(R.id.exit_select_button, 5);
		viewIdMap.put(R.id.normal_actions, 6);
		viewIdMap.put(R.id.group_manage_button, 7);
		viewIdMap.put(R.id.toolbox_button, 8);
		viewIdMap.put(R.id.settings_button, 9);
		viewIdMap.put(R.id.group_move_button, 10);
		viewIdMap.put(R.id.recycler_view, 11);
		viewIdMap.put(R.id.add_button, 12);
		viewIdMap.put(R.id.snackbar_anchor, 13);
	}

	public MainBinding(DataBindingComponent component, View root) {
		// 14 covers slot 0 for the root plus the 13 slots in viewIdMap.
		this(component, root, ViewDataBinding.mapBindings(component, root, 14, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private MainBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0,
				(CoordinatorLayout) bindings[0],
				(TextView) bindings[1],
				(TextView) bindings[2],
				(LinearLayout) bindings[3],
				(ImageButton) bindings[4],
				(ImageButton) bindings[5],
				(LinearLayout) bindings[6],
				(ImageButton) bindings[7],
				(ImageButton) bindings[8],
				(ImageButton) bindings[9],
				(ImageButton) bindings[10],
				(RecyclerView) bindings[11],
				(FloatingActionButton) bindings[12],
				(View) bindings[13]);
		// The tag on the root is cleared here before bound sets it to this binding.
		rootLayout.setTag(null);
		bound(root);
	}
}
