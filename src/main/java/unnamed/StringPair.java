/*
 * Serializable string pair with value equality. Two pairs are equal when they are the same class
 * and both first and second match, with null matching only null. hashCode is 31 * hash(first) +
 * hash(second), with null counted as 0, consistent with equals. Example: "a" and null give 97 * 31
 * + 0 = 3007. The fields are public and mutable, so a pair used as a hash key must not change
 * afterwards.
 */
package unnamed;

import java.io.Serializable;

public final class StringPair implements Serializable {
    public String first;
    public String second;

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (this != o) {
            // Comparing getClass rather than using instanceof keeps equals symmetric if a subclass
            // appears.
            if (o == null || getClass() != o.getClass()) {
                z = false;
            } else {
                StringPair pair = (StringPair) o;
                if (this.first != null) {
                    z = this.first.equals(pair.first);
                } else if (pair.first != null) {
                    z = false;
                }
                if (z) {
                    if (this.second != null) {
                        z = this.second.equals(pair.second);
                        return z;
                    } else if (pair.second != null) {
                        z = false;
                        return z;
                    } else {
                        return z;
                    }
                }
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int i;
        int hashCode;
        if (this.first != null) {
            i = this.first.hashCode();
        } else {
            i = 0;
        }
        i *= 31;
        if (this.second != null) {
            hashCode = this.second.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = i + hashCode;
        return hashCode;
    }
}
