/*
 * Holds the views of the main layout as final fields. MainBinding fills them once from its mapped
 * view array, and they are never reassigned. Screen code reaches every view through these fields
 * instead of calling findViewById. selectionBar and normalActions are separate layouts, so each
 * can be shown or hidden as a whole.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The main screen: the task list, the group title and the two bars that selection mode swaps.
 */
public abstract class ActivityMainBinding extends PlainBinding {

	/**
	 * Slot 0 of the mapped array, which is the root view itself.
	 */
	public final CoordinatorLayout rootLayout;
	public final TextView groupTitle;
	public final TextView groupTitleLarge;
	public final LinearLayout selectionBar;
	public final ImageButton selectAllButton;
	public final ImageButton exitSelectButton;
	public final LinearLayout normalActions;
	public final ImageButton groupManageButton;
	public final ImageButton toolboxButton;
	public final ImageButton settingsButton;
	public final ImageButton groupMoveButton;
	public final RecyclerView recyclerView;
	public final FloatingActionButton addButton;
	/**
	 * Typed as a plain View, so any kind of view under that id fits this field.
	 */
	public final View snackbarAnchor;

	/**
	 * The parameter order must follow the order in which MainBinding casts array slots 0 to 13.
	 * Several parameters share the ImageButton, TextView and LinearLayout types, so a slip in the
	 * order compiles and binds the wrong view.
	 */
	public ActivityMainBinding(Object bindingComponent, View root, int localFieldCount,
			final CoordinatorLayout rootLayout,
			final TextView groupTitle,
			final TextView groupTitleLarge,
			final LinearLayout selectionBar,
			final ImageButton selectAllButton,
			final ImageButton exitSelectButton,
			final LinearLayout normalActions,
			final ImageButton groupManageButton,
			final ImageButton toolboxButton,
			final ImageButton settingsButton,
			final ImageButton groupMoveButton,
			final RecyclerView recyclerView,
			final FloatingActionButton addButton,
			final View snackbarAnchor) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.groupTitle = groupTitle;
		this.groupTitleLarge = groupTitleLarge;
		this.selectionBar = selectionBar;
		this.selectAllButton = selectAllButton;
		this.exitSelectButton = exitSelectButton;
		this.normalActions = normalActions;
		this.groupManageButton = groupManageButton;
		this.toolboxButton = toolboxButton;
		this.settingsButton = settingsButton;
		this.groupMoveButton = groupMoveButton;
		this.recyclerView = recyclerView;
		this.addButton = addButton;
		this.snackbarAnchor = snackbarAnchor;
	}
}
