/*
 * Wraps a platform accessibility record so callers can set its scroll and index fields without
 * checking the SDK level themselves. A static initializer picks one RecordImpl when the class
 * loads: level 16 and up get Api16Impl, 15 gets Api15Impl, 14 gets Api14Impl, and older levels get
 * BaseImpl, whose setters do nothing and whose obtain returns null. Each instance keeps the raw
 * record as an Object and forwards every setter to the shared impl together with that record.
 * Equality and hashing are taken from the wrapped record.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityRecord;

public final class AccessibilityRecordCompat {
    /**
     * Shared by all instances and set once by the static block; because it is public and not
     * final, assigning it swaps the strategy for every wrapper at once.
     */
    public static AccessibilityRecordCompat.RecordImpl impl;
    /**
     * Only the Api14Impl family casts this to AccessibilityRecord; below level 14 obtain leaves it
     * null and BaseImpl ignores it.
     */
    public final Object record;

    static {
        // Tests run from newest to oldest so the first match is the richest impl; level 15, for
        // example, fails this test and takes Api15Impl.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new AccessibilityRecordCompat.Api16Impl();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            impl = new AccessibilityRecordCompat.Api15Impl();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new AccessibilityRecordCompat.Api14Impl();
        } else {
            impl = new AccessibilityRecordCompat.BaseImpl();
        }

    }

    public AccessibilityRecordCompat(Object record) {
        this.record = record;
    }

    /**
     * Below level 14 this wraps null, and every setter on the result then does nothing.
     */
    public static AccessibilityRecordCompat obtain() {
        return new AccessibilityRecordCompat(impl.obtain());
    }

    public final void setScrollable(boolean scrollable) {
        impl.setScrollable(this.record, scrollable);
    }

    public final void setItemCount(int itemCount) {
        impl.setItemCount(this.record, itemCount);
    }

    public final void setFromIndex(int index) {
        impl.setFromIndex(this.record, index);
    }

    public final void setToIndex(int index) {
        impl.setToIndex(this.record, index);
    }

    @Override
    public final int hashCode() {
        // A null record hashes to 0, matching equals, which treats two null-record wrappers as
        // equal.
        return this.record == null?0:this.record.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other == null) {
            return false;
        } else if(this.getClass() != other.getClass()) {
            return false;
        } else {
            AccessibilityRecordCompat that = (AccessibilityRecordCompat)other;
            if(this.record == null) {
                if(that.record != null) {
                    return false;
                }
            } else if(!this.record.equals(that.record)) {
                return false;
            }

            return true;
        }
    }

    static class BaseImpl implements AccessibilityRecordCompat.RecordImpl {
        BaseImpl() {
        }

        @Override
        public Object obtain() {
            return null;
        }

        @Override
        public void setFromIndex(Object record, int index) {
        }

        @Override
        public void setItemCount(Object record, int itemCount) {
        }

        @Override
        public void setMaxScrollX(Object record, int maxScrollX) {
        }

        @Override
        public void setMaxScrollY(Object record, int maxScrollY) {
        }

        @Override
        public void setScrollX(Object record, int scrollX) {
        }

        @Override
        public void setScrollY(Object record, int scrollY) {
        }

        @Override
        public void setScrollable(Object record, boolean scrollable) {
        }

        @Override
        public void setToIndex(Object record, int index) {
        }
    }

    /**
     * Adds nothing, so level 16 and up behave exactly like level 15.
     */
    static final class Api16Impl extends AccessibilityRecordCompat.Api15Impl {
        Api16Impl() {
        }
    }

    /**
     * Adds the max scroll setters, which AccessibilityRecord gained at level 15; below that they
     * stay BaseImpl no-ops.
     */
    static class Api15Impl extends AccessibilityRecordCompat.Api14Impl {
        Api15Impl() {
        }

        @Override
        public final void setMaxScrollX(Object record, int maxScrollX) {
            ((AccessibilityRecord)record).setMaxScrollX(maxScrollX);
        }

        @Override
        public final void setMaxScrollY(Object record, int maxScrollY) {
            ((AccessibilityRecord)record).setMaxScrollY(maxScrollY);
        }
    }

    /**
     * Each method casts the record to AccessibilityRecord, so passing any other object throws
     * ClassCastException; the max scroll setters stay inherited no-ops at this level.
     */
    static class Api14Impl extends AccessibilityRecordCompat.BaseImpl {
        Api14Impl() {
        }

        @Override
        public final Object obtain() {
            return AccessibilityRecord.obtain();
        }

        @Override
        public final void setFromIndex(Object record, int index) {
            ((AccessibilityRecord)record).setFromIndex(index);
        }

        @Override
        public final void setItemCount(Object record, int itemCount) {
            ((AccessibilityRecord)record).setItemCount(itemCount);
        }

        @Override
        public final void setScrollX(Object record, int scrollX) {
            ((AccessibilityRecord)record).setScrollX(scrollX);
        }

        @Override
        public final void setScrollY(Object record, int scrollY) {
            ((AccessibilityRecord)record).setScrollY(scrollY);
        }

        @Override
        public final void setScrollable(Object record, boolean scrollable) {
            ((AccessibilityRecord)record).setScrollable(scrollable);
        }

        @Override
        public final void setToIndex(Object record, int index) {
            ((AccessibilityRecord)record).setToIndex(index);
        }
    }

    /**
     * Strategy interface taking the record as a raw Object, so one wrapper type serves every SDK
     * level.
     */
    public interface RecordImpl {
        Object obtain();

        void setFromIndex(Object record, int index);

        void setScrollable(Object record, boolean scrollable);

        void setItemCount(Object record, int itemCount);

        void setScrollX(Object record, int scrollX);

        void setScrollY(Object record, int scrollY);

        void setToIndex(Object record, int index);

        void setMaxScrollX(Object record, int maxScrollX);

        void setMaxScrollY(Object record, int maxScrollY);
    }
}
