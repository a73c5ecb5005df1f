/*
 * Binds a ConstraintLayout layout of two material buttons, an image button, three icons, four text
 * views and a divider to ButtonsBinding, with no spacer view. The public constructor collects
 * views into slots through viewIdMap, and the private one casts them into the parent's parameter
 * order. The root is then tagged with this binding, and pendingFlags is set before requestRebind
 * so the first pass is scheduled. executeBindings only clears the flag, since no variables are
 * bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obvotec.nexttime.R;

import com.google.android.material.button.MaterialButton;

import androidx.databinding.DataBindingComponent;

public class ConstraintButtonsBinding extends ButtonsBinding {


	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public final ConstraintLayout rootLayout;
	public long pendingFlags = -1L;

	static {
		viewIdMap.put(R.id.button_close, 1);
		viewIdMap.put(R.id.text_elapsed, 2);
		viewIdMap.put(R.id.button_start, 3);
		viewIdMap.put(R.id.button_finish, 4);
		viewIdMap.put(R.id.view_divider, 5);
		viewIdMap.put(R.id.text_task_title, 6);
		viewIdMap.put(R.id.text_task_note, 7);
		viewIdMap.put(R.id.icon_lamp, 8);
		viewIdMap.put(R.id.icon_music, 9);
		viewIdMap.put(R.id.icon_remark, 10);
		viewIdMap.put(R.id.text_count, 11);
	}

	public ConstraintButtonsBinding(DataBindingComponent component, View root) {
		// Size 12 is eleven ids plus the root in slot 0; a missing id leaves null, which the casts
		// pass through unchanged.
		this(component, root, ViewDataBinding.mapBindings(component, root, 12, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private ConstraintButtonsBinding(DataBindingComponent component, View root, Object[] bindings) {
		// Arguments follow the ButtonsBinding parameter order, not index order. For example, index
		// 10 becomes leftIcon and index 1 the close button. spacer gets null because no index is
		// mapped for it, and index 5 goes to divider.
		super(component, root, 0, (MaterialButton) bindings[3]
				,(MaterialButton) bindings[4]
				,(ImageView) bindings[10],
				(ImageView) bindings[8],(ImageView) bindings[9],
						(ImageButton) bindings[1],
						null, (AppCompatTextView) bindings[6]
				,(AppCompatTextView) bindings[7]
				,(TextView) bindings[2]
				,(AppCompatTextView) bindings[11]
				,(View) bindings[5]);
		// The root slot is cast to ConstraintLayout, so a root of another type makes construction
		// throw ClassCastException.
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
		synchronized(this) {
			pendingFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (pendingFlags != 0) {
				return true;
			}
			return false;
		}
	}
}
