/*
 * Binds a card layout of text labels and three edit fields, rooted in a MaterialCardView, to
 * AbstractEditBinding. Its id map and casts match CardEditAltBinding slot for slot. Construction
 * maps the views, passes them up, tags the root with this binding and sets pendingFlags before
 * requesting the first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.obvotec.nexttime.R;

import com.google.android.material.card.MaterialCardView;

import androidx.databinding.DataBindingComponent;

public class CardEditBinding extends AbstractEditBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public final MaterialCardView cardView;
	public long pendingFlags = -1L;

	static {
		viewIdMap.put(R.id.text_label, 1);
		viewIdMap.put(R.id.text_title, 2);
		viewIdMap.put(R.id.edit_code, 3);
		viewIdMap.put(R.id.edit_password, 4);
		viewIdMap.put(R.id.edit_account, 5);
		viewIdMap.put(R.id.divider_title, 6);
		viewIdMap.put(R.id.text_switch, 7);
		viewIdMap.put(R.id.text_login_label, 8);
	}

	public CardEditBinding(DataBindingComponent component, View root) {
		// Size 9 is eight ids plus the root; an id the layout lacks leaves a null slot.
		this(component, root, ViewDataBinding.mapBindings(component, root, 9, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private CardEditBinding(DataBindingComponent component, View root, Object[] bindings) {
		// Slot 5 (edit_account) is passed before slot 4 (edit_password) and slot 3 (edit_code),
		// because the parent's parameters run in that order.
		super(component, root, 0, (AppCompatTextView) bindings[2]
				,(TextView) bindings[6]
				,(AppCompatEditText) bindings[5]
				,(AppCompatEditText) bindings[4]
				,(AppCompatEditText) bindings[3]
				,(AppCompatTextView) bindings[1]
				,(TextView) bindings[7]
				,(TextView) bindings[8]

				);
		cardView = (MaterialCardView) bindings[0];
		cardView.setTag(null);
		root.setTag(R.id.dataBinding,this);
		synchronized (this) {
			pendingFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			pendingFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (pendingFlags != 0) {
				return true;
			}
			return false;
		}
	}
}
