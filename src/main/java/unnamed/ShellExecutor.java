/*
 * Runs scripts by writing them to the standard input of a sh or su process and collecting the
 * output lines. isRooted and installSilently build scripts that end by echoing the end marker,
 * then search the returned text.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Feeds a command script to a shell (su when asRoot) and returns what it printed up to the line
 * BRIVOVIA_CMD_END, which the script echoes last; null when the shell could not be run.
 */
public final class ShellExecutor {
    public static String exec(String script, boolean asRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(asRoot ? "su" : "sh");
            OutputStream stdin = process.getOutputStream();
            // The appended exit makes the shell quit after the script, so the output stream ends
            // even if the marker line never arrives.
            stdin.write((script + "exit\n").getBytes());
            stdin.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            // Reading stops at the marker line or at end of output; the marker itself is left out,
            // and every kept line ends with a newline.
            while ((line = reader.readLine()) != null && !line.equals("BRIVOVIA_CMD_END")) {
                out.append(line).append('\n');
            }
            return out.toString();
        } catch (Exception e) {
            Logger.warn("exec failed: " + script);
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    // true when su runs and answers as uid 0
    public static boolean isRooted() {
        String out = exec("id\necho BRIVOVIA_CMD_END\n", true);
        return out != null && out.contains("uid=0");
    }

    // installs the apk with pm as root; true when pm answers Success
    public static boolean installSilently(String path) {
        // Each single quote in the path becomes '\'' so the whole path stays one single-quoted
        // argument to pm.
        String out = exec("pm install -r '" + path.replace("'", "'\\''") + "'\necho BRIVOVIA_CMD_END\n", true);
        return out != null && out.contains("Success");
    }
}
