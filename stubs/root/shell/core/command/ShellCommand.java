// Stand-in for the root.shell.core library, which no registry serves: runs commands in the
// device's su or sh, found on the bin path set by the "root.shell.bin.path" system property.
package root.shell.core.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShellCommand {

    private final int id;
    private final String[] commands;
    private final List<String> output = new CopyOnWriteArrayList<>();
    private volatile boolean executing;

    public ShellCommand(int id, String... commands) {
        this.id = id;
        this.commands = commands;
    }

    public String[] getCommands() {
        return commands;
    }

    public List<String> getOutput() {
        return output;
    }

    public boolean isExecuting() {
        return executing;
    }

    public void setExecuting(boolean executing) {
        this.executing = executing;
    }

    public synchronized void waitForFinish() throws InterruptedException {
        while (executing) {
            wait(10);
        }
    }
}
