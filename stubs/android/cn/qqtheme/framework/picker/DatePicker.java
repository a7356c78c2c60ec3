// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker), which no registry
// serves: show() hands on to Android's DatePickerDialog, limited to the range and opened on today
// (kept within the range). The picked date goes to the listener (DateTimePicker) as year,
// two-digit month and two-digit day strings ("2018", "05", "03"). Months are 1 to 12.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends DateTimePicker {

	private Calendar rangeStart;
	private Calendar rangeEnd;

	public DatePicker(Activity activity, int mode) {
		super(activity, mode);
	}

	public void setRangeStart(int year, int month, int day) {
		rangeStart = date(year, month, day);
	}

	public void setRangeEnd(int year, int month, int day) {
		rangeEnd = date(year, month, day);
	}

	public void show() {
		Calendar initial = Calendar.getInstance();
		if (rangeStart != null && initial.before(rangeStart)) {
			initial = (Calendar) rangeStart.clone();
		}
		if (rangeEnd != null && initial.after(rangeEnd)) {
			initial = (Calendar) rangeEnd.clone();
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
				onDatePicked(String.valueOf(year), String.format(Locale.US, "%02d", month + 1), String.format(Locale.US, "%02d", dayOfMonth));
			}
		}, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
		if (rangeStart != null) {
			dialog.getDatePicker().setMinDate(rangeStart.getTimeInMillis());
		}
		if (rangeEnd != null) {
			dialog.getDatePicker().setMaxDate(rangeEnd.getTimeInMillis());
		}
		dialog.show();
	}

	private static Calendar date(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}
}
