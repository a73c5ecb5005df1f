/*
 * Keeps only the FrameLayout at the root of the receive layout, which ReceiveDataBinding maps as
 * the single slot of its array.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.FrameLayout;

import app.databinding.PlainBinding;

/**
 * The screen behind the dialog that imports a received backup.
 */
public abstract class ActivityReceiveDataBinding extends PlainBinding {

	public final FrameLayout rootLayout;

	public ActivityReceiveDataBinding(Object bindingComponent, View root, int localFieldCount,
			final FrameLayout rootLayout) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
	}
}
