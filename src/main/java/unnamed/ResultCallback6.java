package unnamed;

public abstract interface ResultCallback6<T> {
    public abstract void onResult(T value);
}
