/*
 * Receives one parsed TraceRecord for each finished dispatch that TraceRecorder handles.
 */
package unnamed;

public abstract interface TraceCallback {

    public abstract void onRecord(TraceRecord record);

}
