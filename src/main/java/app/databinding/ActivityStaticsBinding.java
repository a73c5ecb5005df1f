/*
 * Holds only the root and toolbar of the statistics layout, filled by StatisticBinding from slots
 * 0 and 1; no other view of the layout is mapped.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The statistics screen.
 */
public abstract class ActivityStaticsBinding extends PlainBinding {

	public final LinearLayout rootLayout;
	public final Toolbar toolbar;

	public ActivityStaticsBinding(Object bindingComponent, View root, int localFieldCount,
			final LinearLayout rootLayout,
			final Toolbar toolbar) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.toolbar = toolbar;
	}
}
