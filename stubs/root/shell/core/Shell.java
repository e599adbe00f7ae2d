// Stand-in for the root.shell.core library, which no registry serves: runs commands in the
// device's su or sh, found on the bin path set by the "root.shell.bin.path" system property.
package root.shell.core;

import root.shell.core.command.ShellCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class Shell {

    private final File binary;

    Shell(File binary) {
        this.binary = binary;
    }

    /**
     * Runs the command's lines in a new shell process and returns the command, which is executing
     * until the process has ended.
     */
    public ShellCommand add(ShellCommand command) throws IOException {
        Process process = new ProcessBuilder(binary.getPath()).redirectErrorStream(true).start();
        command.setExecuting(true);
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : command.getCommands()) {
                in.write(line + "\n");
            }
            in.write("exit\n");
        }
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = out.readLine()) != null) {
                    command.getOutput().add(line);
                }
                process.waitFor();
            } catch (IOException | InterruptedException e) {
                command.getOutput().add(e.toString());
            } finally {
                command.setExecuting(false);
            }
        });
        reader.start();
        return command;
    }
}
