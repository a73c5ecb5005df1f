/*
 * Binds a ConstraintLayout layout of two material buttons, an image button, three icons, several
 * text views and a divider to ButtonsBinding. It differs from ConstraintButtonsBinding by also
 * mapping a spacer view, which shifts the later slots up by one. Construction maps views, hands
 * them to the parent, tags the root with this binding and sets pendingFlags so a rebind is
 * requested; executeBindings only clears that flag.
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

public class ConstraintButtonsAltBinding extends ButtonsBinding {


	/**
	 * Compared with ConstraintButtonsBinding, icon_lamp moves from slot 8 to 9, icon_music from 9
	 * to 10, icon_remark from 10 to 11 and text_count from 11 to 12.
	 */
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
		viewIdMap.put(R.id.view_spacer, 8);
		viewIdMap.put(R.id.icon_lamp, 9);
		viewIdMap.put(R.id.icon_music, 10);
		viewIdMap.put(R.id.icon_remark, 11);
		viewIdMap.put(R.id.text_count, 12);

	}

	public ConstraintButtonsAltBinding(DataBindingComponent component, View root) {
		// Size 13 is twelve ids plus the root slot.
		this(component, root, ViewDataBinding.mapBindings(component, root, 13, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private ConstraintButtonsAltBinding(DataBindingComponent component, View root, Object[] bindings) {
		// Unlike ConstraintButtonsBinding, spacer receives index 8 instead of null. The left,
		// center and right icons come from indexes 11, 9 and 10.
		super(component, root, 0
				, (MaterialButton) bindings[3]
				,(MaterialButton) bindings[4]
				,(ImageView) bindings[11]
				,(ImageView) bindings[9]
				,(ImageView) bindings[10]
						,
						(ImageButton) bindings[1],
						(View) bindings[8]
				, (AppCompatTextView) bindings[6]
				,(AppCompatTextView) bindings[7]
				,(TextView) bindings[2]
				,(AppCompatTextView) bindings[12]
			    ,(View) bindings[5]);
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
			// Any non-zero value counts as pending, so the initial -1 does too.
			if (pendingFlags != 0) {
				return true;
			}
			return false;
		}
	}
}
