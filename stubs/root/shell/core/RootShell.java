// Stand-in for the root.shell.core library, which no registry serves: runs commands in the
// device's su or sh, found on the bin path set by the "root.shell.bin.path" system property.
package root.shell.core;

import root.shell.core.command.ShellCommand;

import java.io.File;
import java.io.IOException;

public class RootShell {

    public static final String BIN_PATH_PROPERTY = "root.shell.bin.path";
    /** Where Android keeps su and sh. */
    public static final String DEFAULT_BIN_PATH = "/sbin:/system/bin:/system/xbin";

    private static File findBinary(String name) {
        for (String dir : System.getProperty(BIN_PATH_PROPERTY, DEFAULT_BIN_PATH).split(":")) {
            File binary = new File(dir, name);
            if (binary.isFile() && binary.canExecute()) {
                return binary;
            }
        }
        return null;
    }

    public static boolean isRootAvailable() {
        return findBinary("su") != null;
    }

    /**
     * True when su, asked to run id, answers uid 0.
     */
    public static boolean isAccessGiven() throws IOException, InterruptedException {
        if (!isRootAvailable()) {
            return false;
        }
        ShellCommand id = getShell(true).add(new ShellCommand(0, "id"));
        id.waitForFinish();
        for (String line : id.getOutput()) {
            if (line.contains("uid=0")) {
                return true;
            }
        }
        return false;
    }

    public static Shell getShell(boolean root) throws IOException {
        String name = root ? "su" : "sh";
        File binary = findBinary(name);
        if (binary == null) {
            throw new IOException(name + " not found on " + System.getProperty(BIN_PATH_PROPERTY, DEFAULT_BIN_PATH));
        }
        return new Shell(binary);
    }
}
