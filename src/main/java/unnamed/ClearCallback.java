package unnamed;

/**
 * Told by ContextMenuDetectEditText before a cut or a paste from its context menu changes the text.
 */
public interface ClearCallback {
    void onCut();

    void onPaste();
}
