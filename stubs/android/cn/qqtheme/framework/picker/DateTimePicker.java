// Stand-in for AndroidPicker's DateTimePicker (cn.qqtheme.framework.picker), which no registry
// serves: the listener that gets a picked date and time as strings. Only the date part is used
// (DatePicker shows no time): hour and minute are handed on empty.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DateTimePicker {

	public interface OnDateTimePickListener {
	}

	public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
		void onDateTimePicked(String year, String month, String day, String hour, String minute);
	}

	protected final Activity activity;
	protected final int mode;
	private OnDateTimePickListener onDateTimePickListener;

	public DateTimePicker(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public void setOnDateTimePickListener(OnDateTimePickListener listener) {
		onDateTimePickListener = listener;
	}

	void onDatePicked(String year, String month, String day) {
		if (onDateTimePickListener instanceof OnYearMonthDayTimePickListener) {
			((OnYearMonthDayTimePickListener) onDateTimePickListener).onDateTimePicked(year, month, day, "", "");
		}
	}
}
