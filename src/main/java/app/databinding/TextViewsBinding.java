package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextViewsBinding extends PlainBinding {


	/**
	 * Of the three views, only the third, valueView, is kept; the other two are
	 * dropped.
	 */
	public TextViewsBinding(Object bindingComponent, View root, int localFieldCount, final AppCompatTextView titleView,
							   final AppCompatTextView subtitleView,final AppCompatTextView valueView) {
		super(bindingComponent, root, localFieldCount);
		this.valueView=valueView;

	}
	public final AppCompatTextView valueView;

}
