package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.obvotec.nexttime.R;

/**
 * No screen binds activity_opensource (the open-source list is a preference screen); only the root
 * is bound.
 */
public class OpenSourceBinding extends PlainBinding {

	public long pendingFlags = -1L;

	public OpenSourceBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		root.setTag(null);
		root.setTag(R.id.dataBinding, this);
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
			return pendingFlags != 0;
		}
	}
}
