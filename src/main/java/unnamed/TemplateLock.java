/*
 * Lock skeleton in which each Lock method takes an internal ReentrantLock, runs a matching
 * subclass hook and releases it, so hook bodies never run at the same time on different threads.
 * The internal lock is released before each method returns, so the Lock semantics come from the
 * hooks.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class TemplateLock implements Lock {
    protected final ReentrantLock lock = new ReentrantLock();

    /**
     * The internal lock guards only the hook call; the caller does not hold it when lock returns.
     */
    @Override
    public void lock() {
        lock.lock();
        try {
            onLock();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void lockInterruptibly() throws InterruptedException {
        lock.lockInterruptibly();
        // Only the outermost acquisition runs the hook; the inner lock is released afterwards
        try {
            if (lock.getHoldCount() <= 1) {
                onLockInterruptibly();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Condition newCondition() {
        // Condition objects are not offered, so code that needs await or signal cannot use this
        // lock.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean tryLock() {
        lock.lock();
        try {
            return onTryLock();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean tryLock(long time, TimeUnit unit) {
        boolean result = true;
        if (lock.getHoldCount() <= 1) {
            lock.lock();
            try {
                TimeUnit nanos = TimeUnit.NANOSECONDS;
                result = onTryLockTimed();
            } finally {
                lock.unlock();
            }
        }
        return result;
    }

    @Override
    public void unlock() {
        lock.lock();
        try {
            onUnlock();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Subclasses supply the real locking behaviour; each hook runs while the internal lock is
     * held.
     */
    protected abstract void onLock();

    protected abstract void onLockInterruptibly();

    protected abstract boolean onTryLock();

    protected abstract boolean onTryLockTimed();

    protected abstract void onUnlock();
}
