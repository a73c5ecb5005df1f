/*
 * Holds the root, toolbar and single text field of the note editor. RemarkBinding fills them once
 * from slots 0, 1 and 2 of its mapped view array.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The note editor.
 */
public abstract class ActivityRemarkBinding extends PlainBinding {

	public final LinearLayout rootLayout;
	public final Toolbar toolbar;
	public final EditText editText;

	public ActivityRemarkBinding(Object bindingComponent, View root, int localFieldCount,
			final LinearLayout rootLayout,
			final Toolbar toolbar,
			final EditText editText) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.toolbar = toolbar;
		this.editText = editText;
	}
}
