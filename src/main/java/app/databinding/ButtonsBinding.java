package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonsBinding extends PlainBinding {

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
	 * Parameter names differ from the fields: iconBanana, iconPear and iconTomato become the left,
	 * center and right icons, and buttonBanana, buttonPear and buttonTomato become the title,
	 * subtitle and hint text. view1 and view2 are accepted but never stored.
	 */
	public ButtonsBinding(Object bindingComponent, View root,
							 int localFieldCount, final MaterialButton primaryButton, final MaterialButton secondaryButton,
							 final ImageView iconBanana, final ImageView iconPear, final ImageView iconTomato,
							 final ImageButton closeButton ,
							 View view1,
							 final AppCompatTextView buttonBanana,
							 final AppCompatTextView buttonPear,
							 final TextView buttonTomato,
							 final AppCompatTextView footerText,
							 View view2) {
		super(bindingComponent, root, localFieldCount);
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.leftIcon = iconBanana;
		this.centerIcon = iconPear;
		this.rightIcon = iconTomato;
		this.closeButton = closeButton;
		this.titleText = buttonBanana;
		this.subtitleText = buttonPear;
		this.hintText = buttonTomato;
		this.footerText = footerText;
	}

}
