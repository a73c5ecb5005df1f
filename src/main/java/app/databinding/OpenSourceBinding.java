/*
 * Maps no views: the constructor passes a local field count of 0, clears the root's tag and lets
 * bound attach this binding to the root.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * No screen binds activity_opensource (the open-source list is a preference screen); only the root
 * is bound.
 */
public class OpenSourceBinding extends PlainBinding {

	public OpenSourceBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		root.setTag(null);
		bound(root);
	}
}
