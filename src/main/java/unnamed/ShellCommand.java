package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Runs shell commands of the device.
 */
public final class ShellCommand {
    public final Runner runner = new Runner();

    public static final class Runner {
        /**
         * Runs the command, given as its program and arguments, and waits for it; its output, or
         * null when it could not be started or exited with an error.
         */
        public String exec(String... command) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(command);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream in = process.getInputStream();
                IoUtils.copy(in, out);
                in.close();
                return process.waitFor() == 0 ? out.toString() : null;
            } catch (Exception e) {
                Logger.warn("exec failed: " + Arrays.toString(command));
                return null;
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }
}
