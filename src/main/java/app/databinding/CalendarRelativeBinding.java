/*
 * Binds a calendar screen whose root is a RelativeLayout. The public constructor collects views by
 * id through viewIdMap, and the private one casts each slot and hands it to CalendarBinding.
 * pendingFlags is set to 1 during construction, cleared by executeBindings and read by
 * hasPendingBindings, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.obvotec.nexttime.R;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import androidx.databinding.DataBindingComponent;

public class CalendarRelativeBinding extends CalendarBinding {

	/**
	 * Slot numbers start at 1 because slot 0 holds the root view.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public final RelativeLayout rootLayout;
	public long pendingFlags = -1L;

	static {
		viewIdMap.put(R.id.app_bar, 1);
		viewIdMap.put(R.id.toolbar, 2);
		viewIdMap.put(R.id.layout_calendar_header, 3);
		viewIdMap.put(R.id.text_year, 4);
		viewIdMap.put(R.id.text_day, 5);
		viewIdMap.put(R.id.text_month, 6);
		viewIdMap.put(R.id.calendar_layout, 7);
		viewIdMap.put(R.id.calendar_view, 8);
		viewIdMap.put(R.id.list_done, 9);
	}

	public CalendarRelativeBinding(DataBindingComponent component, View root) {
		// Size 10 is nine mapped ids plus the root; an id missing from the layout leaves its slot
		// null.
		this(component, root, ViewDataBinding.mapBindings(component, root, 10, null, viewIdMap));
	}

	// the views are mapped once and handed over here
	private CalendarRelativeBinding(DataBindingComponent component, View root, Object[] bindings) {
		// Arguments follow CalendarBinding's parameter order, not slot order: slot 3
		// (layout_calendar_header) is passed fifth, and slot 6 (text_month) comes before slot 5
		// (text_day).
		super(component, root, 0
				, (AppBarLayout) bindings[1],
				(CalendarLayout) bindings[7],
				(CalendarView) bindings[8],
				(RecyclerView) bindings[9],
				(RelativeLayout)bindings[3],
				(Toolbar) bindings[2],
				(TextView) bindings[4],
				(TextView) bindings[6],
				(TextView) bindings[5]
				);
		rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);
		// Registering the binding under R.id.dataBinding lets the data binding library find it
		// again from the root view.
		root.setTag(R.id.dataBinding, this);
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
