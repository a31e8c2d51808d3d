/*
 * Writes a picked date into the fragment's birthday view as year-month-day text. If the fragment
 * then reports a changed birthday, it copies the fragment's birthday into the cached basic info
 * and notifies the edit.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * 生日选择监听
 *
 */
public final class BirthdayPickListener implements BirthdayPickerDialog.DateSetListener {
    final UserInfoEditFragment fragment;

    public BirthdayPickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        // Single-digit month and day get a leading zero, so 3 and 7 become "03" and "07" while 12
        // stays "12". The month is written exactly as received.
        String monthStr = month > 9 ? String.valueOf(month) : "0" + month;
        String dayStr = day > 9 ? String.valueOf(day) : "0" + day;
        fragment.getBirthdayView().setText(year + "-" + monthStr + "-" + dayStr);

        // The view text is replaced even when nothing changed. Only a change writes to the cached
        // model and triggers the edit notification.
        if (fragment.isBirthdayChanged()) {
            fragment.getHomePageInfo().userBasicInfo.birthday = fragment.getBirthday();
            fragment.notifyUserInfoEdit();
        }
    }
}
