/*
 * Base for bindings with an app bar and a toolbar: subclasses pass both views, and the constructor
 * keeps only the toolbar as a public field.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ToolbarBinding extends PlainBinding {

	public final Toolbar toolbar;

	public ToolbarBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBar, final Toolbar toolbar) {
		super(bindingComponent, root, localFieldCount);
		this.toolbar=toolbar;
	}

}
