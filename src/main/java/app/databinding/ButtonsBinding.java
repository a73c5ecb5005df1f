/*
 * Holds the views of a screen with two material buttons, a close button, three icons and four text
 * views as public final fields. Subclasses map these views from a layout and pass them in by
 * position. The constructor stores ten views and drops spacer and divider, so the null that
 * ConstraintButtonsBinding passes for spacer is never read here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonsBinding extends PlainBinding {

	/**
	 * The fields are declared in a different order from the constructor parameters, and each one
	 * is matched to its parameter by name, not by position.
	 */
	public final AppCompatTextView titleText;
	public final AppCompatTextView subtitleText;
	public final TextView hintText;
	public final AppCompatTextView footerText;
	public final MaterialButton primaryButton;
	public final MaterialButton secondaryButton;
	public final ImageButton closeButton;
	public final ImageView leftIcon;
	public final ImageView centerIcon;
	public final ImageView rightIcon;

	/**
	 * The spacer and divider views are accepted but never stored.
	 */
	public ButtonsBinding(Object bindingComponent, View root,
							 int localFieldCount, final MaterialButton primaryButton, final MaterialButton secondaryButton,
							 final ImageView leftIcon, final ImageView centerIcon, final ImageView rightIcon,
							 final ImageButton closeButton ,
							 View spacer,
							 final AppCompatTextView titleText,
							 final AppCompatTextView subtitleText,
							 final TextView hintText,
							 final AppCompatTextView footerText,
							 View divider) {
		// A subclass that lists views in the wrong position fills the wrong field without any
		// error here; only a type mismatch fails, and that happens in the subclass's cast.
		super(bindingComponent, root, localFieldCount);
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.leftIcon = leftIcon;
		this.centerIcon = centerIcon;
		this.rightIcon = rightIcon;
		this.closeButton = closeButton;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.hintText = hintText;
		this.footerText = footerText;
	}

}
