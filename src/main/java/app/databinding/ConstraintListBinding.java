/*
 * Binds a ConstraintLayout screen with a RecyclerView, padding frames and a set of images to
 * ConstraintBinding. Thirteen ids fill slots 1 to 13, and the root in slot 0 is passed as
 * appLayout, so the parent stores it as rootLayout. For that reason this class declares no root
 * field and can call rootLayout.setTag(null) right after super. pendingFlags follows the same
 * set-in-constructor, clear-in-executeBindings cycle as the other bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obvotec.nexttime.R;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

public class ConstraintListBinding extends ConstraintBinding {


	/**
	 * Slot numbers are not in parameter order; the private constructor reorders them, for example
	 * passing slot 7 (padding_top) first and slot 2 (text_proxy) last.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public long pendingFlags = -1L;

	static {
		viewIdMap.put(R.id.padding_bottom, 1);
		viewIdMap.put(R.id.text_proxy, 2);
		viewIdMap.put(R.id.constraint_bottom, 3);
		viewIdMap.put(R.id.image_pear, 4);
		viewIdMap.put(R.id.image_grape, 5);
		viewIdMap.put(R.id.list_view, 6);
		viewIdMap.put(R.id.padding_top, 7);
		viewIdMap.put(R.id.image_top, 8);
		viewIdMap.put(R.id.constraint_top, 9);
		viewIdMap.put(R.id.image_strawberry, 10);
		viewIdMap.put(R.id.image_tomato, 11);
		viewIdMap.put(R.id.image_banana, 12);
		viewIdMap.put(R.id.image_cherry, 13);

	}

	public ConstraintListBinding(DataBindingComponent component, View root) {
		this(component, root, ViewDataBinding.mapBindings(component, root, 14, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private ConstraintListBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0, (FrameLayout) bindings[7]
				,(ImageView) bindings[8]
		,(ConstraintLayout) bindings[9]
		,(ConstraintLayout) bindings[0]
		,(ImageView) bindings[12]
		,(ImageView) bindings[4]
		,(ImageView) bindings[11]
		,(ImageView) bindings[10]
		,(ImageView) bindings[13]
		,(ImageView) bindings[5],
		(RecyclerView) bindings[6],
				(FrameLayout) bindings[1],
				(ConstraintLayout) bindings[3],
				(TextView) bindings[2]
		);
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
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (pendingFlags != 0) {
				return true;
			}
			return false;
		}
	}
}
