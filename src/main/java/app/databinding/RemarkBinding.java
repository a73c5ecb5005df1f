/*
 * Maps the note editor into a three-slot array: the root at 0, the toolbar at 1 and the text field
 * at 2. These are passed in that order to ActivityRemarkBinding.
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

public class RemarkBinding extends ActivityRemarkBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.toolbar, 1);
		viewIdMap.put(R.id.edit_text, 2);
	}

	public RemarkBinding(DataBindingComponent component, View root) {
		// 3 is the root's slot plus the two ids in viewIdMap.
		this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private RemarkBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0,
				(LinearLayout) bindings[0],
				(Toolbar) bindings[1],
				(EditText) bindings[2]);
		rootLayout.setTag(null);
		bound(root);
	}
}
