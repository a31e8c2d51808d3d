package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the user profile.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * The age in whole years today of someone born on the date ("yyyy-MM-dd", as the birthday
     * picker writes it); 0 when the date can't be read or lies ahead.
     */
    public static int getAgeFromBirthday(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
        } catch (ParseException e) {
            Logger.warn(e);
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
