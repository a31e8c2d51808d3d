/*
 * Modal report dialog over a dimmed full-screen background, with a title, ten reason checkboxes
 * and two buttons. The constructor inflates report_message_box, caches its views and gives both
 * buttons the caller's click listener, which must tell them apart itself, for example by view id.
 * getCheckedReasons turns the ticked boxes into one string. show and dismiss are wrapped so that a
 * failure is logged, not thrown.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import jiuyou.gx.R;

public final class ReportMessageBoxDialog extends Dialog {
    private Button reportButton1;
    private Button reportButton2;
    
    public CheckBox reportCheckBox10;
    public CheckBox reportCheckBox1;
    public CheckBox reportCheckBox2;
    public CheckBox reportCheckBox3;
    public CheckBox reportCheckBox4;
    public CheckBox reportCheckBox5;
    public CheckBox reportCheckBox6;
    public CheckBox reportCheckBox7;
    public CheckBox reportCheckBox8;
    public CheckBox reportCheckBox9;
    public TextView titleView;

    public ReportMessageBoxDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, android.R.style.Theme_NoTitleBar);
        // 0x99000000 is ARGB black with alpha 0x99, dimming the screen behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.report_message_box);
        titleView = (TextView) findViewById(R.id.tvTitle);
        reportCheckBox1 = (CheckBox) findViewById(R.id.checkbox01);
        reportCheckBox2 = (CheckBox) findViewById(R.id.checkbox02);
        reportCheckBox3 = (CheckBox) findViewById(R.id.checkbox03);
        reportCheckBox4 = (CheckBox) findViewById(R.id.checkbox04);
        reportCheckBox5 = (CheckBox) findViewById(R.id.checkbox05);
        reportCheckBox6 = (CheckBox) findViewById(R.id.checkbox06);
        reportCheckBox7 = (CheckBox) findViewById(R.id.checkbox07);
        reportCheckBox8 = (CheckBox) findViewById(R.id.checkbox08);
        reportCheckBox9 = (CheckBox) findViewById(R.id.checkbox09);
        reportCheckBox10 = (CheckBox) findViewById(R.id.checkbox10);
        // The two buttons are dereferenced at once, so both ids must exist in the layout.
        reportButton1 = (Button) findViewById(R.id.reportButton01);
        reportButton1.setOnClickListener(onClickListener);
        reportButton2 = (Button) findViewById(R.id.reportButton02);
        reportButton2.setOnClickListener(onClickListener);
    }

    /**
     * 获取举报原因
     */
    public final String getCheckedReasons() {
        // Appends each checked box's text followed by ";" in order checkbox01 to checkbox10; e.g.
        // boxes 2 and 5 ticked with texts "Spam" and "Abuse" give "Spam;Abuse;", and with no box
        // ticked the result is an empty string.
        StringBuilder sb = new StringBuilder();
        if (reportCheckBox1.isChecked()) {
            sb.append(reportCheckBox1.getText()).append(";");
        }
        if (reportCheckBox2.isChecked()) {
            sb.append(reportCheckBox2.getText()).append(";");
        }
        if (reportCheckBox3.isChecked()) {
            sb.append(reportCheckBox3.getText()).append(";");
        }
        if (reportCheckBox4.isChecked()) {
            sb.append(reportCheckBox4.getText()).append(";");
        }
        if (reportCheckBox5.isChecked()) {
            sb.append(reportCheckBox5.getText()).append(";");
        }
        if (reportCheckBox6.isChecked()) {
            sb.append(reportCheckBox6.getText()).append(";");
        }
        if (reportCheckBox7.isChecked()) {
            sb.append(reportCheckBox7.getText()).append(";");
        }
        if (reportCheckBox8.isChecked()) {
            sb.append(reportCheckBox8.getText()).append(";");
        }
        if (reportCheckBox9.isChecked()) {
            sb.append(reportCheckBox9.getText()).append(";");
        }
        if (reportCheckBox10.isChecked()) {
            sb.append(reportCheckBox10.getText()).append(";");
        }
        return sb.toString();
    }

    /**
     * 显示对话框
     */
    @Override
    public final void show() {
        // Exceptions from showing the window are logged and not rethrown, so callers see no
        // failure.
        try {
            super.show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 取消
     */
    @Override
    public final void dismiss() {
        // Dismiss failures are likewise logged and not rethrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public interface ReportDialogCallback {
        public void onReportSubmit();
        
        public void onReportCancel();
    }
}
