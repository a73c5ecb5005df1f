package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextViewsBinding extends PlainBinding {


	/**
	 * Of the three views, only the third (deleteBtnView) is kept, as valueView; the other two are
	 * dropped.
	 */
	public TextViewsBinding(Object bindingComponent, View root, int localFieldCount, final AppCompatTextView contentView,
							   final AppCompatTextView editBtnView,final AppCompatTextView deleteBtnView) {
		super(bindingComponent, root, localFieldCount);
		this.valueView=deleteBtnView;

	}
	public final AppCompatTextView valueView;

}
