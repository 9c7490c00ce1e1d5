/*
 * A date picker that opens on today and reports the picked date as text through the listener, or
 * null through its cancel callback.
 */
package com.talrovan.site.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框，确定时以 yyyy-MM-dd 回调 onDialogOk(Dialog, Object)
 */
public class DialogDate extends DatePickerDialog implements DatePickerDialog.OnDateSetListener {
    private DialogDateListener listener;

    /**
     * @param cancelable 返回键能否关闭
     * @param theme      主题，0为默认
     */
    public DialogDate(Context context, DialogDateListener listener, boolean cancelable, int theme) {
        // Opens on today's date; a theme of 0 lets the platform pick its default.
        super(context, theme, null, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        this.listener = listener;
        setCancelable(cancelable);
        // The listener is set after super because the dialog itself is the listener, and this
        // cannot be passed to the constructor call.
        setOnDateSetListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogDate.this.listener.onDialogCancel(DialogDate.this, null);
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, hence the +1. For example, month 2 and day 5 print as
        // -03-05 after the four-digit year.
        listener.onDialogOk(this, String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
    }
}
