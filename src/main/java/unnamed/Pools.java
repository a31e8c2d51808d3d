/*
 * Fixed-capacity object pools. SimplePool keeps released objects in a stack array and hands back
 * the most recently released one first. SynchronizedPool wraps both calls in one lock.
 */
package unnamed;

public final class Pools {
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        private int poolSize;

        /**
         * The capacity is fixed here; a size of zero or less throws.
         */
        public SimplePool(int i) {
            if (i <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            this.pool = new Object[i];
        }

        /**
         * Returns null when the pool is empty, so the caller must then create an object itself.
         */
        @Override
        public T acquire() {
            if (this.poolSize <= 0) {
                return null;
            }
            int i = this.poolSize - 1;
            T t = (T) this.pool[i];
            this.pool[i] = null;
            this.poolSize--;
            return t;
        }

        /**
         * Checks by identity against pooled objects and throws on a repeat. When the pool is full
         * the object is not kept and false is returned. Example: with capacity 2 holding a and b,
         * releasing c returns false, and acquire then gives b.
         */
        @Override
        public boolean release(T t) {
            boolean z = false;
            int i = 0;
            while (i < this.poolSize) {
                if (this.pool[i] == t) {
                    z = true;
                    break;
                }
                i++;
            }
            if (z) {
                throw new IllegalStateException("Already in the pool!");
            } else if (this.poolSize >= this.pool.length) {
                return false;
            } else {
                this.pool[this.poolSize] = t;
                this.poolSize++;
                return true;
            }
        }
    }

    public static final class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock = new Object();

        public SynchronizedPool(int i) {
            super(i);
        }

        @Override
        public final T acquire() {
            T t;
            synchronized (this.lock) {
                t = super.acquire();
            }
            return t;
        }

        @Override
        public final boolean release(T t) {
            boolean release;
            synchronized (this.lock) {
                release = super.release(t);
            }
            return release;
        }
    }

    public interface Pool<T> {
        T acquire();

        boolean release(T t);
    }
}
