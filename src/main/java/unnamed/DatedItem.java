/*
 * Orders items newest first by their dateTime strings in the form "yyyy-MM-dd hh:mm:ss". compareTo
 * parses both strings and compares year, month, day, hour, minute and second in turn. It returns
 * -1 when this item is later, 1 when it is earlier and 0 when they are equal or a string fails to
 * parse.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatedItem implements Cloneable, Comparable {
    public String dateTime;

    @Override
    public int compareTo(Object other) {
        return this.compareDates((DatedItem)other);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy that shares the dateTime string.
        return super.clone();
    }

    private int compareDates(DatedItem other) {
        // The hh field is a 1-12 hour, so the hour is not taken from the parsed Date; it is read
        // as characters 11-12 of the raw string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        try {
            Date date = format.parse(this.dateTime);
            Date otherDate = format.parse(other.dateTime);
            // Later values return -1 and earlier ones return 1, so a sort puts the newest first;
            // e.g. 2021 against 2020 returns -1.
            if (date.getYear() >= otherDate.getYear()) {
                if (date.getYear() > otherDate.getYear()) {
                    return -1;
                } else if (date.getMonth() >= otherDate.getMonth()) {
                    if (date.getMonth() > otherDate.getMonth()) {
                        return -1;
                    } else if (date.getDate() >= otherDate.getDate()) {
                        if (date.getDate() > otherDate.getDate()) {
                            return -1;
                        } else if (Integer.parseInt(this.dateTime.substring(11, 13)) >= Integer.parseInt(other.dateTime.substring(11, 13))) {
                            if (Integer.parseInt(this.dateTime.substring(11, 13)) > Integer.parseInt(other.dateTime.substring(11, 13))) {
                                return -1;
                            } else if (date.getMinutes() >= otherDate.getMinutes()) {
                                if (date.getMinutes() > otherDate.getMinutes()) {
                                    return -1;
                                } else if (date.getSeconds() >= otherDate.getSeconds()) {
                                    if (date.getSeconds() > otherDate.getSeconds()) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    return 1;
                                }
                            } else {
                                return 1;
                            }
                        } else {
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } catch (ParseException e) {
            // A ParseException is logged, and the two items count as equal.
            Logger.logException(e);
            return 0;
        }
    }
}
