/*
 * Maps the statistics layout into a two-slot array, with the root at 0 and the toolbar at 1. Both
 * are handed to ActivityStaticsBinding before bound tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvotec.nexttime.R;

public class StatisticBinding extends ActivityStaticsBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.toolbar, 1);
	}

	public StatisticBinding(DataBindingComponent component, View root) {
		// 2 is the root's slot plus the toolbar's slot from viewIdMap.
		this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private StatisticBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0,
				(LinearLayout) bindings[0],
				(Toolbar) bindings[1]);
		rootLayout.setTag(null);
		bound(root);
	}
}
