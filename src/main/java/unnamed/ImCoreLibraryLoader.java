/*
 * Loads the IMCore native library named by the received text from lib/armeabi under
 * LibExtractor.libBackupDir. Throwable is caught because a failed System.load raises
 * UnsatisfiedLinkError, which is an Error and not an Exception.
 */
package unnamed;

public class ImCoreLibraryLoader implements TextListener {

    @Override
    public final void onText(String stub) {
        try {
            System.load(LibExtractor.libBackupDir + "/lib/armeabi/" + stub);
        } catch (Throwable e) {
            MissingLibraryLogger.report("libimcore.so");
            Logger.errorWithTag("IMCoreApiLoader", "Load IMCore native library fail!", e);
        }
    }
}
