/*
 * Base for bindings whose layout is a ConstraintLayout with many child views. The constructor
 * accepts fourteen views but stores only appLayout, exposed as rootLayout. ConstraintListBinding
 * passes its root view as appLayout and then uses rootLayout directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ConstraintBinding extends PlainBinding {
	public final ConstraintLayout rootLayout;

	public ConstraintBinding(Object bindingComponent, View root, int localFieldCount, final FrameLayout paddingTop,
							final ImageView imageTop, final ConstraintLayout constraintTop,
							final ConstraintLayout appLayout,
									final ImageView imageBanana, final ImageView imagePear,
									final ImageView imageTomato, final ImageView imageStrawberry,
									final ImageView imageCherry, final ImageView imageGrape,
									final RecyclerView listView, final FrameLayout paddingBottom
									, final ConstraintLayout constraintBottom, final TextView proxyBanana) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = appLayout;
	}
}
