/*
 * Maps the receive layout into a one-slot array that holds only the root, which becomes the
 * FrameLayout field of ActivityReceiveDataBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.main.databinding.ActivityReceiveDataBinding;
import com.obvotec.nexttime.R;

public class ReceiveDataBinding extends ActivityReceiveDataBinding {

	/**
	 * Null because no view below the root is mapped; mapBindings gets a count of 1, which is just
	 * the root's slot.
	 */
	public static final SparseIntArray viewIdMap = null;

	public ReceiveDataBinding(DataBindingComponent component, View root) {
		this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private ReceiveDataBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0,
				(FrameLayout) bindings[0]);
		rootLayout.setTag(null);
		bound(root);
	}
}
