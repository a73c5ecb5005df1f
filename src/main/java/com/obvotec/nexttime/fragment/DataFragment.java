/*
 * Shows finished-task statistics for the last 7 or 30 days as a bar chart plus four totals.
 * loadRecords fills the shared records and labels fields with one Statistic array and one label
 * per day, index 0 being today. buildBarData turns each day into one bar, and updateStats writes
 * the maximum, sum, average and completion rate into the text views. onCreateView binds the views
 * and onActivityCreated styles the chart and draws the chip checked at start. Each chip change
 * runs refreshChart, which repeats the load, stats and chart steps in that order.
 */
package com.obvotec.nexttime.fragment;

import app.util.Helpers;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.statistics.Statistic;
import app.storage.PomodoroStore;
import app.ui.DateAxisFormatter;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.TimeLineActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.chip.ChipGroup;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataFragment extends Fragment {

    public TextView maxText, sumText, avgText, rateText;
    public BarChart chart;
    public TextView timelineButton;

    public ChipGroup chipGroup;

    /**
     * Per-day record arrays filled by loadRecords, index 0 for today. Arrays may contain null
     * slots, and every reader skips them.
     */
    public List<Statistic[]> records;
    /**
     * Axis labels in MM.dd form, kept parallel to records.
     */
    public List<String> labels;

    /**
     * Builds one bar per label, counting the finished records of that day.
     */
    public final BarData buildBarData(List<String> labels, List<Statistic[]> list) {


        ArrayList<BarEntry> entries = new ArrayList<>();

        // Assumes list has at least as many entries as labels. Entry i becomes a bar at x = i, so
        // today sits at x = 0 and older days lie to the right.
        for (int i = 0; i < labels.size(); i++) {
            float count = 0f;
            for (Statistic record : list.get(i)) {
                if (record == null) {
                    continue;
                }
                // 表明被完成
                if (record.finish) {
                    count += 1;
                }
            }
            entries.add(new BarEntry(i, count));
        }


        BarDataSet dataSet = new BarDataSet(entries, "Label1");

        dataSet.setDrawValues(false);

        // 150 is the alpha on the 0 to 255 scale, so the bars are drawn partly transparent.
        dataSet.setColor(getResources().getColor(R.color.toolbar), 150);

        BarData data = new BarData(dataSet);


        // A width of 1 equals one x step, so adjacent bars touch.
        data.setBarWidth(1f);

        return data;
    }


    /**
     * Rebuilds records and labels from scratch. Only the week and month chip ids load anything;
     * any other option leaves both lists empty.
     */
    public final void loadRecords(int option) {
        records = new ArrayList<>();
        labels = new ArrayList<>();

        if (option == R.id.chip_week) {
            // 最近一周
            PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);

            List<Statistic[]> list = new ArrayList<>();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            long current = System.currentTimeMillis();
            // Days are stepped back in fixed 24-hour blocks from now: i = 0 is today and i = 6 is
            // six days ago.
            long DAY = 24L * 60L * 60L * 1000L;

            String[] days = new String[7];
            for (int i = 0; i < 7; i++)
                days[i] = sdf.format(current - DAY * i);

            int pageSize = 100;
            // Query each day's statistics.
            store.open();
            for (int i = 0; i < 7; i++) {
                String day = days[i];
                Statistic[] part = new Statistic[pageSize];
                // Matches rows whose date column, reduced by SQLite's strftime to yyyy-MM-dd,
                // equals the day string.
                Cursor cursor = store.database.query("statistic", null, "strftime('%Y-%m-%d', date) = '" + day + "'", null, null, null, null);
                if (cursor.moveToFirst()) {
                    // Filling starts at slot 1, so slot 0 stays null and is skipped like any
                    // unused slot.
                    int index = 1;
                    do {
                        // Growth example: with 100 slots, records fill slots 1 to 99. The 100th
                        // record finds index 100, so the array is doubled to 200, copied over, and
                        // that record goes into slot 100.
                        if (index < pageSize) {
                            // Not exceeding limit, then continue copying.
                            part[index++] = Helpers.toStatistic(cursor);
                        } else {
                            // Exceeding limit, then expand array capacity.
                            Statistic[] replica = new Statistic[pageSize * 2];
                            System.arraycopy(part, 0, replica, 0, part.length);

                            // Starting adding new record to the array
                            pageSize *= 2;
                            replica[index++] = Helpers.toStatistic(cursor);

                            part = replica;
                        }
                    } while (cursor.moveToNext());
                }

                list.add(part);

                // must be closed after referencing.
                cursor.close();
                // Each day starts again with a 100-slot array.
                pageSize = 100;
            }
            store.close();

            this.records = list;


            // Labels are built with the same day offsets as the query keys, so label i names the
            // day of records[i].
            sdf = new SimpleDateFormat("MM.dd", Locale.CHINA);

            current = System.currentTimeMillis();

            ArrayList<String> labels = new ArrayList<>();

            for (int i = 0; i < 7; i++)
                labels.add(sdf.format(current - DAY * i));
            this.labels = labels;

            // A week labels every bar; the month view sets 3, so labels are at least three days
            // apart.
            chart.getXAxis().setGranularity(1f);

        } else if (option == R.id.chip_month) {
            // 最近一月
            PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);

            List<Statistic[]> list = new ArrayList<>();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            long current = System.currentTimeMillis();
            long DAY = 24L * 60L * 60L * 1000L;

            String[] days = new String[30];
            for (int i = 0; i < 30; i++)
                days[i] = sdf.format(current - DAY * i);

            int pageSize = 100;
            // Query each day's statistics.
            store.open();
            for (int i = 0; i < 30; i++) {
                String day = days[i];
                Statistic[] part = new Statistic[pageSize];
                Cursor cursor = store.database.query("statistic", null, "strftime('%Y-%m-%d', date) = '" + day + "'", null, null, null, null);
                if (cursor.moveToFirst()) {
                    int index = 1;
                    do {
                        if (index < pageSize) {
                            // Not exceeding limit, then continue copying.
                            part[index++] = Helpers.toStatistic(cursor);
                        } else {
                            // Exceeding limit, then expand array capacity.
                            Statistic[] replica = new Statistic[pageSize * 2];
                            System.arraycopy(part, 0, replica, 0, part.length);

                            // Starting adding new record to the array
                            pageSize *= 2;
                            replica[index++] = Helpers.toStatistic(cursor);

                            part = replica;
                        }
                    } while (cursor.moveToNext());
                }

                list.add(part);

                // must be closed after referencing.
                cursor.close();
                pageSize = 100;
            }
            store.close();

            this.records = list;


            sdf = new SimpleDateFormat("MM.dd", Locale.CHINA);

            current = System.currentTimeMillis();

            ArrayList<String> labels = new ArrayList<>();

            for (int i = 0; i < 30; i++)
                labels.add(sdf.format(current - DAY * i));
            this.labels = labels;

            chart.getXAxis().setGranularity(3f);


        }


    }

    /**
     * Totals over all days: sum counts finished records, recordCount counts all non-null records, and
     * max is the most finished in a single day.
     */
    public final void updateStats(List<Statistic[]> list) {

        int recordCount = 0;
        int sum = 0;
        int max = 0;

        for (int i = 0; i < list.size(); i++) {
            Statistic[] part = list.get(i);
            // prev holds the running sum before this day, so sum - prev is the day's finished
            // count, which is then compared against max.
            int prev = sum;
            for (Statistic s : part) {
                if (s == null)
                    continue;
                recordCount++;
                if (s.finish)
                    sum++;
            }
            int daySum = sum - prev;
            if (daySum > max)
                max = daySum;
        }

        // Integer average per day, truncated: 17 finished over 7 days shows 2. No days give 0.
        int avg = list.isEmpty() ? 0 : sum / list.size();
        float rate = 0F;

        if (recordCount > 0) {
            // Rate is the finished share as a percentage, rounded half-up to one decimal. For
            // example, 2 of 3 gives 66.666664 and is shown as 66.7. With no records it stays 0.
            BigDecimal b = new BigDecimal((float) sum / recordCount * 100);
            rate = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        avgText.setText(String.valueOf(avg));
        maxText.setText(String.valueOf(max));
        sumText.setText(String.valueOf(sum));
        rateText.setText(String.valueOf(rate));
    }

    public final void refreshChart(int option) {
        // Loading must come first, because the stats and bars below read the records and labels
        // fields it replaces.
        loadRecords(option);

        updateStats(records);
        // Replaces the axis formatter set in onActivityCreated. x = 0 shows 今天, and any other x
        // reads the current labels field, so the formatter follows later reloads.
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (value == 0.0f) {
                    return "今天";
                }
                return labels.get((int) value);
            }
        });

        chart.setData(buildBarData(labels, records));
        // Animates the bars rising over 1000 ms; invalidate then redraws the chart.
        chart.animateY(1000);
        chart.invalidate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        timelineButton.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), TimeLineActivity.class));

        });

        // 切换周/月
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // checkedId is the id of the newly checked chip, matched against chip_week and
            // chip_month in loadRecords. An id that matches neither leaves the lists empty.
            refreshChart(checkedId);
        });

        // The first draw uses whichever chip is checked in the layout.
        loadRecords(chipGroup.getCheckedChipId());
        BarData data = buildBarData(labels, records);
        // Keeps the list loaded just above for DateAxisFormatter; later reloads replace the field
        // but not this reference.
        List<String> labels = this.labels;


        // disable touch gestures
        chart.setTouchEnabled(false);

        chart.setData(data);

        // 没有数据
        chart.setNoDataText("暂无数据");

        // disable description text
        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);


        chart.getAxisRight().setEnabled(false); // no right axis
        XAxis xaxis = chart.getXAxis();
        xaxis.setTextColor(getResources().getColor(R.color.toolbar));
        xaxis.setDrawGridLines(false);
        xaxis.setDrawAxisLine(true);
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setGranularity(1f);
        xaxis.setValueFormatter(new DateAxisFormatter(this, labels));

        YAxis yaxis = chart.getAxisLeft();
        yaxis.setTextColor(getResources().getColor(R.color.icon_light_text));
        yaxis.setDrawGridLines(true);
        // The dash pattern alternates 30-pixel dashes with 20-pixel gaps.
        yaxis.setGridDashedLine(new DashPathEffect(new float[]{30f, 20f, 30f, 20f}, 0f));
        yaxis.setDrawGridLinesBehindData(true);
        yaxis.setGridColor(getResources().getColor(R.color.toolbar));
        // Keeps the value axis starting at zero so bar heights compare directly.
        yaxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        // Granularity 1 keeps the value axis on whole counts.
        yaxis.setGranularity(1f);
        yaxis.setDrawAxisLine(false);
        chart.getLegend().setEnabled(false);

        chart.animateY(1000);
        chart.invalidate();


        // Stats are written after the chart setup, from the same records just loaded.
        updateStats(records);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only bound here. Listeners and chart data wait for onActivityCreated, which
        // runs after this view exists.
        View view = inflater.inflate(R.layout.fragment_data, container, false);

        chipGroup = view.findViewById(R.id.chips);
        chart = view.findViewById(R.id.chart);
        avgText = view.findViewById(R.id.avg);
        maxText = view.findViewById(R.id.max);
        sumText = view.findViewById(R.id.sum);
        rateText = view.findViewById(R.id.rate);
        timelineButton = view.findViewById(R.id.timeline);
        return view;
    }
}
