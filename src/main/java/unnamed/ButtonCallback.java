package unnamed;

/** What the CircularButtonBinder* classes implement; they call nothing on it. */
public interface ButtonCallback {
}
