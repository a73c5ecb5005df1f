/*
 * Maps the message layout into a two-slot array, with the ScrollView root at slot 0 and the
 * message TextView at slot 1. Both are passed to the constructor of ActivityMessageBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.databinding.ActivityMessageBinding;

public class MessageBinding extends ActivityMessageBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		// Slot 1 must match the TextView cast in the private constructor.
		viewIdMap.put(R.id.message_view, 1);
	}

	public MessageBinding(DataBindingComponent component, View root) {
		// 2 is the root's slot plus the one id in viewIdMap.
		this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private MessageBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0,
				(ScrollView) bindings[0],
				(TextView) bindings[1]);
		rootLayout.setTag(null);
		bound(root);
	}
}
