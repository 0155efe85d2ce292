/*
 * Supplies one labeled month page per month of a date range to a RecyclerView. The constructor
 * checks that the opening month lies within the bounds, fixes the fullscreen item height and
 * records the opening month as current. onBindViewHolder turns a position into a month by adding
 * it to the start month, then either attaches a new DayGridAdapter to that page's grid or
 * refreshes the selected days of the one already there. Outside fullscreen, only the current
 * month's grid takes focus and receives the pending scroll. monthIndex and monthAt convert between
 * months and positions.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.datepicker.MaterialCalendarGridView;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A RecyclerView adapter for months.
 */
public final class CalendarMonthAdapter extends BaseRecyclerAdapter {
    public final RangeBounds calendarBounds;
    public final DateSelection dateSelector;
    public final TaggedHolder dayViewDecorator;
    public final Asn1OutputStream accessibilityDelegate;
    public final int itemHeight;
    /**
     * Starts as the opening month and decides which bound page gets focus and the pending scroll.
     */
    public RangeValue currentMonth;
    /**
     * Consumed and reset to 0 the next time the current month binds outside fullscreen.
     */
    public int pendingScrollPosition;

    public CalendarMonthAdapter(ContextThemeWrapper contextThemeWrapper, DateSelection selection, RangeBounds rangeBounds, TaggedHolder taggedHolder, Asn1OutputStream asn1OutputStream) {
        this.pendingScrollPosition = 0;
        RangeValue rangeValue = rangeBounds.start;
        RangeValue endDate = rangeBounds.end;
        RangeValue currentPage = rangeBounds.opening;
        // An opening month equal to the start or end month is accepted; only a month strictly
        // before the start or after the end is rejected.
        if (rangeValue.compareWith(currentPage) > 0) {
            KeyFactory2.throwIllegalArgumentText("firstPage cannot be after currentPage");
            throw null;
        } else if (currentPage.compareWith(endDate) > 0) {
            KeyFactory2.throwIllegalArgumentText("currentPage cannot be after lastPage");
            throw null;
        } else {
            // Height is maxWeeks day rows, plus one extra row when the theme sets
            // windowFullscreen; if maxWeeks were 6 with 48px rows, that gives 288px, or 336px in
            // fullscreen.
            this.itemHeight = (DayGridAdapter.maxWeeks * contextThemeWrapper.getResources().getDimensionPixelSize(R.dimen.mtrl_calendar_day_height)) + (MaterialDatePicker.i1(contextThemeWrapper, android.R.attr.windowFullscreen) ? contextThemeWrapper.getResources().getDimensionPixelSize(R.dimen.mtrl_calendar_day_height) : 0);
            this.calendarBounds = rangeBounds;
            this.dateSelector = selection;
            this.dayViewDecorator = taggedHolder;
            this.accessibilityDelegate = asn1OutputStream;
            this.currentMonth = currentPage;
            // Stable ids come from getItemId, which gives each month its own fixed id.
            setHasStableIds(true);
        }
    }

    public final int monthIndex(RangeValue month) {
        // Position of a month counted from the start month, the inverse of monthAt.
        return this.calendarBounds.start.monthsUntil(month);
    }

    @Override
    public final int getItemCount() {
        return this.calendarBounds.monthSpan;
    }

    @Override
    public final long getItemId(int i) {
        // The id is the epoch milliseconds of the first day of month i: field 2 is Calendar.MONTH
        // and field 5 is DAY_OF_MONTH. For example, a start of January with i = 2 gives midnight
        // on March 1.
        Calendar c = CalendarUtils.copy(this.calendarBounds.start.calendar);
        c.add(2, i);
        c.set(5, 1);
        Calendar c2 = CalendarUtils.copy(c);
        c2.get(2);
        c2.get(1);
        c2.getMaximum(7);
        c2.getActualMaximum(5);
        c2.getTimeInMillis();
        return c2.getTimeInMillis();
    }

    @Override
    public final void onBindViewHolder(RecyclerItemHolder holder, int i) {
        ViewHolder2 viewHolder2 = (ViewHolder2) holder;
        RangeBounds rangeBounds = this.calendarBounds;
        Calendar c = CalendarUtils.copy(rangeBounds.start.calendar);
        c.add(2, i);
        RangeValue rangeValue = new RangeValue(c);
        viewHolder2.title.setText(rangeValue.longName());
        MaterialCalendarGridView materialCalendarGridView = (MaterialCalendarGridView) viewHolder2.container.findViewById(R.id.month_grid);
        // A grid already showing this month keeps its adapter; otherwise it gets a new one with
        // one column per weekday.
        if (materialCalendarGridView.a() == null || !rangeValue.equals(materialCalendarGridView.a().month)) {
            DayGridAdapter dayGridAdapter = new DayGridAdapter(rangeValue, this.dateSelector, rangeBounds);
            materialCalendarGridView.setNumColumns(rangeValue.daysInWeek);
            materialCalendarGridView.setAdapter(dayGridAdapter);
        } else {
            // The days selected before and the days selected now are each redrawn, so days that
            // were deselected also lose their highlight.
            materialCalendarGridView.invalidate();
            DayGridAdapter adapter = materialCalendarGridView.a();
            DateSelection selection = adapter.selection;
            ArrayList arrayList = adapter.previousSelection;
            int size = arrayList.size();
            int i2 = 0;
            while (i2 < size) {
                Object obj = arrayList.get(i2);
                i2++;
                adapter.updateSelectedState(materialCalendarGridView, (Long) obj);
            }
            // With no selection, previousSelection is left as it was.
            if (selection != null) {
                ArrayList arrayList2 = selection.selectedDays();
                int size2 = arrayList2.size();
                int i3 = 0;
                while (i3 < size2) {
                    Object obj2 = arrayList2.get(i3);
                    i3++;
                    adapter.updateSelectedState(materialCalendarGridView, (Long) obj2);
                }
                adapter.previousSelection = selection.selectedDays();
            }
        }
        materialCalendarGridView.setOnItemClickListener(new GridItemClickListener(this, materialCalendarGridView, (byte) 1));
        materialCalendarGridView.c = this.accessibilityDelegate;
        boolean fullscreen = MaterialDatePicker.i1(viewHolder2.itemView.getContext(), android.R.attr.windowFullscreen);
        // 393216 is FOCUS_BLOCK_DESCENDANTS and 131072 is FOCUS_BEFORE_DESCENDANTS, so in windowed
        // mode the pages beside the current month cannot take focus.
        if (!fullscreen && !rangeValue.equals(this.currentMonth)) {
            materialCalendarGridView.setFocusable(false);
            materialCalendarGridView.setDescendantFocusability(393216);
        } else {
            materialCalendarGridView.setFocusable(true);
            materialCalendarGridView.setDescendantFocusability(131072);
        }
        if (!fullscreen && rangeValue.equals(this.currentMonth)) {
            int j = this.pendingScrollPosition;
            // Cleared before posting so later rebinds of the same month do not scroll again.
            this.pendingScrollPosition = 0;
            materialCalendarGridView.post(new UsageLoader(this, materialCalendarGridView, j));
        }
    }

    @Override
    public final RecyclerItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LinearLayout linearLayout = (LinearLayout) MathUtil.inflate(viewGroup, R.layout.mtrl_calendar_month_labeled, viewGroup, false);
        if (MaterialDatePicker.i1(viewGroup.getContext(), android.R.attr.windowFullscreen)) {
            // In fullscreen each page is as wide as its parent (-1 is MATCH_PARENT) and exactly
            // itemHeight tall.
            linearLayout.setLayoutParams(new LayoutParams(-1, this.itemHeight));
            return new ViewHolder2(linearLayout, true);
        }
        return new ViewHolder2(linearLayout, false);
    }

    public final RangeValue monthAt(int i) {
        // Steps the start month forward by i months, the same stepping used in onBindViewHolder.
        Calendar c = CalendarUtils.copy(this.calendarBounds.start.calendar);
        c.add(2, i);
        return new RangeValue(c);
    }
}
