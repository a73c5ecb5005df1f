/*
 * Binds a ConstraintLayout holding title, value and subtitle text views to TextViewsBinding. Views
 * are found through viewIdMap and passed up. pendingFlags then marks a rebind as due until
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obvotec.nexttime.R;

import androidx.databinding.DataBindingComponent;

public class ConstraintTextBinding extends TextViewsBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public final ConstraintLayout rootLayout;
	public long pendingFlags = -1L;

	static {
		viewIdMap.put(R.id.text_title, 1);
		viewIdMap.put(R.id.text_value, 2);
		viewIdMap.put(R.id.text_subtitle, 3);
	}

	public ConstraintTextBinding(DataBindingComponent component, View root) {
		// Size 4 is three ids plus the root in slot 0.
		this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private ConstraintTextBinding(DataBindingComponent component, View root, Object[] bindings) {
		// Indexes 1, 3 and 2 fill title, subtitle and value in that order, so index 2 ends up as
		// valueView.
		super(component, root, 0, (AppCompatTextView) bindings[1]
				, (AppCompatTextView) bindings[3]
				, (AppCompatTextView) bindings[2]
				);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		root.setTag(R.id.dataBinding,this);
		synchronized (this) {
			pendingFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			pendingFlags = 0L;
		}
	}


	@Override
	public boolean hasPendingBindings(){
		// Unlike most bindings here, the final return false sits outside the synchronized block;
		// only the flag read needs the lock.
		synchronized (this) {
			if (pendingFlags != 0) {
				return true;
			}
		}
		return false;
	}


}
