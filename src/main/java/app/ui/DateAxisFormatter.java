/*
 * Labels chart axis values: 0 gets a fixed label, and any other value is truncated to an int and
 * used as an index into weeks, so 3.0 shows weeks.get(3).
 */
package app.ui;

import com.obvotec.nexttime.fragment.DataFragment;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class DateAxisFormatter extends ValueFormatter {

    public final List weeks;

    public DateAxisFormatter(DataFragment fragment, List weeks) {
        this.weeks=weeks;
    }

    @Override
    public String getFormattedValue(float value) {
        if (value==0){
            return "今天";
        }
        return (String) weeks.get((int) value);
    }
}
