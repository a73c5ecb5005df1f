/*
 * Holds the four views of the task editor layout: root, toolbar, title field and note field.
 * MainRemarkBinding sets them once, in the order of the constructor's parameters.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The task editor: title and note.
 */
public abstract class ActivityMainRemarkBinding extends PlainBinding {

	public final LinearLayout rootLayout;
	public final Toolbar toolbar;
	public final EditText titleEdit;
	public final EditText remarkEdit;

	/**
	 * titleEdit and remarkEdit are both EditTexts, so swapping them still compiles and silently
	 * swaps the fields.
	 */
	public ActivityMainRemarkBinding(Object bindingComponent, View root, int localFieldCount,
			final LinearLayout rootLayout,
			final Toolbar toolbar,
			final EditText titleEdit,
			final EditText remarkEdit) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.toolbar = toolbar;
		this.titleEdit = titleEdit;
		this.remarkEdit = remarkEdit;
	}
}
