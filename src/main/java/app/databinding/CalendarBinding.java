/*
 * Holds the calendar screen's views as final fields set once by the constructor: a CalendarLayout,
 * a CalendarView, a RecyclerView list, a toolbar, and year, month and day text views.
 * CalendarRelativeBinding finds these by id and passes them by position. The app bar and header
 * layout go through the constructor but are dropped after the super call.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public abstract class CalendarBinding extends PlainBinding {

    public final CalendarLayout calendarLayout;
    public final CalendarView calendarView;
    public final RecyclerView listView;
    public final Toolbar toolbar;
    public final TextView yearText;
    public final TextView monthText;
    public final TextView dayText;

    /**
     * appBarLayout and headerLayout are accepted but not stored. Only the CalendarLayout
     * argument is kept, as calendarLayout, so the two layout parameters must not be swapped.
     */
    public CalendarBinding(Object bindingComponent, View root, int localFieldCount, final AppBarLayout appBarLayout,
                              final CalendarLayout calendarLayout, final CalendarView calendarView, final RecyclerView listView,
                              final RelativeLayout headerLayout ,
                              final Toolbar toolbar, final TextView yearText,
                              final TextView monthText, final TextView dayText
    ) {
        // The last three arguments fill yearText, monthText and dayText in that order. A caller
        // that lists them as year, day, month swaps monthText and dayText, and no error is raised
        // because all three are TextViews.
        super(bindingComponent, root, localFieldCount);
        this.calendarLayout = calendarLayout;
        this.calendarView = calendarView;
        this.listView = listView;
        this.toolbar = toolbar;
        this.yearText = yearText;
        this.monthText = monthText;
        this.dayText = dayText;
    }
}
