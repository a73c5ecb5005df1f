package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.google.android.material.appbar.AppBarLayout;

import a.k.e_2;

public class RelativeToolbarBinding extends ToolbarBinding {

	/**
	 * The values 1 and 2 are the same indexes the private constructor reads; index 0 is the root
	 * layout.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public final RelativeLayout rootLayout;
	/**
	 * Starts at -1, becomes 1 in the constructor, and becomes 0 once b() runs.
	 */
	public long pendingFlags = -1L;

	static {
		viewIdMap.put(2131361881, 1);
		viewIdMap.put(2131362328, 2);
	}

	public RelativeToolbarBinding(e_2 component, View root) {
		// 3 covers index 0 for the root plus the two mapped indexes.
		this(component, root, ViewDataBinding.k(component, root, 3, viewIdMap));
	}

	// the views are mapped once and handed over here
	private RelativeToolbarBinding(e_2 component, View root, Object[] bindings) {
		super(component, root, 0, (AppBarLayout) bindings[1], (Toolbar) bindings[2]);
		rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);
		root.setTag(R.id.dataBinding,this);
		synchronized (this) {
			// Set under the lock before m(), so d() reports pending from the start.
			pendingFlags = 1L;
		}
		m();
	}

	@Override
	public void b() {
		synchronized (this) {
			pendingFlags = 0L;
		}
	}


	@Override
	public boolean d(){
		synchronized (this) {
			// Any nonzero value counts as pending, the initial -1 included.
			if (pendingFlags != 0) {
				return true;
			}
		}
		return false;
	}


}
