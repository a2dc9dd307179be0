/*
 * Shows a date picker dialog whose month names come from the months_values string array instead of
 * the platform's own. After the superclass builds the picker, reflection fetches the superclass's
 * picker reference. It then replaces the picker's short month names and its month spinner's
 * displayed values, and forces the spinners to redraw. The positive button is relabelled from app
 * metadata, and the picker is re-initialised with this dialog as its date listener.
 */
package com.draralor.imk.customviews.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public class AppLocaleDatePickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener {

    private static final String TAG = "AppLocaleDatePickerDialog";
    protected DatePicker mDatePicker;
    private int mInitialYear, mInitialMonth, mInitialDay;
    protected Calendar mCalendar;

    public AppLocaleDatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
        // Must run before initPicker, which reads mDatePicker. If the field is not found,
        // mDatePicker is taken from the public accessor.
        pullDatePickerRefFromSuper();
        if (mDatePicker == null) {
            mDatePicker = getDatePicker();
        }
        initPicker(context);
        this.mInitialYear = year;
        this.mInitialMonth = monthOfYear;
        this.mInitialDay = dayOfMonth;
        this.mCalendar = Calendar.getInstance();
        // Passing this as the listener sends the positive button through DatePickerDialog's own
        // click handling, which reports the picked date to the OnDateSetListener given to the
        // constructor.
        this.setButton(DialogInterface.BUTTON_POSITIVE, ApaManager.getInstance().getMetadata().getString("imu_ok"), this);
        this.mDatePicker.init(mInitialYear, mInitialMonth, mInitialDay, this);
    }

    /**
     * Scans only the fields declared directly by DatePickerDialog. A field that is not found
     * leaves the matching member unchanged, and a failed read is logged.
     */
    private void pullDatePickerRefFromSuper() {
        Field[] fields = AppLocaleDatePickerDialog.class.getSuperclass().getDeclaredFields();
        for (Field f : fields) {
            if (f.getName().equals("mDatePicker")) {
                f.setAccessible(true);
                try {
                    mDatePicker = (DatePicker) f.get(this);
                } catch (Exception e) {
                    GeneralLog.e(TAG, e.getMessage(), e);
                }
                continue;
            }
            if (f.getName().equals("mCalendar")) {
                f.setAccessible(true);
                try {
                    mCalendar = (Calendar) f.get(this);
                } catch (Exception e) {
                    GeneralLog.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked", "ConstantConditions"})
    public void initPicker(Context ctx) {
        String[] months = ctx.getResources().getStringArray(R.array.months_values);
        try {
            // Both edits look up members by name among the fields declared by the picker's runtime
            // class. A failure is logged and stops the remaining field edits, but the spinner
            // refresh below still runs.
            Field[] fields = mDatePicker.getClass().getDeclaredFields();
            for (Field f : fields) {
                if (f.getName().equals("mShortMonths")) {
                    f.setAccessible(true);
                    f.set(mDatePicker, months);
                } else if (f.getName().equals("mMonthSpinner")) {
                    f.setAccessible(true);
                    Object o = f.get(mDatePicker);
                    // The spinner's labels are swapped through its setDisplayedValues method,
                    // which is looked up on whatever class the spinner object has.
                    Method method = o.getClass().getDeclaredMethod("setDisplayedValues", String[].class);
                    method.setAccessible(true);
                    method.invoke(o, (Object) months);
                }
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage(), e);
        }
        try {
            // updateSpinners is invoked so the spinners show the new month labels at once, not
            // only after the next date change.
            Method method = mDatePicker.getClass().getDeclaredMethod("updateSpinners");
            method.setAccessible(true);
            method.invoke(mDatePicker);
            method.setAccessible(false);
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * @param context Parent.
     * @param callBack How parent is notified.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public AppLocaleDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // A theme id of 0 leaves the choice of dialog theme to the platform default.
        this(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        view.init(year, monthOfYear, dayOfMonth, this);
    }
}
