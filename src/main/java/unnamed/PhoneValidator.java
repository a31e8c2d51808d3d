/*
 * A stateless check: null fails, and spaces around the number are trimmed first, so a padded
 * 11-digit number starting with 1 passes while 12 digits fail.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * Checks the mobile numbers typed into the login, register and bind pages.
 */
public final class PhoneValidator {
    /** An 11-digit mobile number starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
