/*
 * Builds a date from the three wheel labels with their suffix characters stripped. The date is
 * accepted only if it falls on or before the day thirty days before the normalized server day. An
 * accepted date goes back to the caller as a yyyy-MM-dd string.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import com.weltarex.bus.hn.util.CommonUtils;

class DatePickerConfirmListener implements View.OnClickListener {

    final DatePickerWheelActivity activity;

    DatePickerConfirmListener(DatePickerWheelActivity dpwa) {
        this.activity = dpwa;
    }

    public void onClick(View v) {

        // 时间
        String selectTime = String
                .format("%s-%s-%s",
                        activity.yearLabels[activity.yearPicker.getCurrentItem()].replace("年", ""),
                        activity.monthLabels[activity.monthPicker.getCurrentItem()].replace("月", ""),
                        activity.dayLabels[activity.dayPicker.getCurrentItem()].replace("日",
                                ""));

        //实例化calendar
        Calendar c = CommonUtils.parseDate(selectTime);
        Calendar current = CommonUtils.normalizeDateTime(CommonUtils
                .getServerTime());
        Calendar endDay = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
        // If the server day is day 40 of a year, endDay is day 10; picking day 10 passes because
        // after() is strict, while day 11 is rejected with the message.
        endDay.add(Calendar.DAY_OF_MONTH, -30);


        if (c.after(endDay)) {
            activity.showMessage("不能选择30天内的日期！");
        } else {
            // 选择日期
            String date = CommonUtils.formatCalendar(c, "yyyy-MM-dd");
            Intent intent = new Intent();
            intent.putExtra("date", date);
            // The caller receives RESULT_OK with the date under the "date" extra, and the picker
            // then closes.
            activity.setResult(DatePickerWheelActivity.RESULT_OK, intent);
            activity.finish();
        }


    }

}
