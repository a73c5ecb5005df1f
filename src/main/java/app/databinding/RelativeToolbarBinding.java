package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.obvotec.nexttime.R;

import com.google.android.material.appbar.AppBarLayout;

import androidx.databinding.DataBindingComponent;

public class RelativeToolbarBinding extends ToolbarBinding {

	/**
	 * The values 1 and 2 are the same indexes the private constructor reads; index 0 is the root
	 * layout.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public final RelativeLayout rootLayout;
	/**
	 * Starts at -1, becomes 1 in the constructor, and becomes 0 once executeBindings() runs.
	 */
	public long pendingFlags = -1L;

	static {
		viewIdMap.put(R.id.app_bar, 1);
		viewIdMap.put(R.id.toolbar, 2);
	}

	public RelativeToolbarBinding(DataBindingComponent component, View root) {
		// 3 covers index 0 for the root plus the two mapped indexes.
		this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private RelativeToolbarBinding(DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0, (AppBarLayout) bindings[1], (Toolbar) bindings[2]);
		rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);
		root.setTag(R.id.dataBinding,this);
		synchronized (this) {
			// Set under the lock before requestRebind(), so hasPendingBindings() is true from the start.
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
		synchronized (this) {
			// Any nonzero value counts as pending, the initial -1 included.
			if (pendingFlags != 0) {
				return true;
			}
		}
		return false;
	}


}
