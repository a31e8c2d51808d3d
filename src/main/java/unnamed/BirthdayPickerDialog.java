/*
 * Lets the user pick a date in a themed dialog and reports it to a DateSetListener. setDate seeds
 * the picker from epoch milliseconds. The OK button passes the picked year, a 1-based month and
 * the day to the listener, then dismisses, while cancel only dismisses. The caller must assign
 * listener after construction, or OK just closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import jiuyou.gx.R;

public class BirthdayPickerDialog extends Dialog implements View.OnClickListener {
    public TextView cancelButton;
    public DateSetListener listener;
    public DatePicker datePicker;
    public TextView okButton;
    public TextView titleView;

    /**
     * month arrives in the range 1 to 12, not the 0-based value DatePicker uses.
     */
    public interface DateSetListener {
        void onDateSet(int year, int month, int dayOfMonth);
    }

    public BirthdayPickerDialog(Context context) {
        super(context, R.style.BrivoViaTheme_Light);
        getWindow().setBackgroundDrawable(new ColorDrawable(-1728053248));
        setContentView(R.layout.dialog_date_picker);
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.datePicker = (DatePicker) findViewById(R.id.datePicker);
        this.okButton = (TextView) findViewById(R.id.btn_ok);
        this.cancelButton = (TextView) findViewById(R.id.btn_cancel);
        this.titleView.setText(getContext().getString(R.string.txt_change_birthday));
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * j is milliseconds since the epoch and is read in the device's default time zone, so the same
     * instant can fall on different days in different zones.
     */
    public final void setDate(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(j));
        DatePicker picker = this.datePicker;
        // MONTH is counted from 0.
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        // updateDate only refreshes the picker when the date actually changes
        picker.updateDate(year, month, day);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Without a listener the picked date is discarded, but the dialog still closes.
                if (!(this.listener == null || this.datePicker == null)) {
                    // getMonth is 0-based, hence the +1: picking March yields 2 from the picker
                    // and 3 to the listener.
                    this.listener.onDateSet(this.datePicker.getYear(), this.datePicker.getMonth() + 1, this.datePicker.getDayOfMonth());
                }
                dismiss();
                break;
        }
    }
}
