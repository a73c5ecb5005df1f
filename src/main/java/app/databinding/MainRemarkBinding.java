/*
 * Maps the task editor layout into a four-slot array. The root sits at slot 0, and the toolbar,
 * title field and note field sit at the slots viewIdMap gives their ids. The slots are then handed
 * to ActivityMainRemarkBinding in that order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvotec.nexttime.R;

public class MainRemarkBinding extends ActivityMainRemarkBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.toolbar, 1);
		viewIdMap.put(R.id.title_edit, 2);
		viewIdMap.put(R.id.remark_edit, 3);
	}

	public MainRemarkBinding(DataBindingComponent component, View root) {
		// 4 is the root's slot plus the three slots in viewIdMap.
		this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private MainRemarkBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0,
				(LinearLayout) bindings[0],
				(Toolbar) bindings[1],
				(EditText) bindings[2],
				(EditText) bindings[3]);
		// The root's tag is cleared first, then bound tags the root with this binding.
		rootLayout.setTag(null);
		bound(root);
	}
}
