/*
 * Turns a fixed list of launcher package names into shell commands that run pm enable or pm
 * disable on each name. Both builders read getLauncherPackages, which always takes the seven-name
 * branch of selectLauncherPackages.
 */
package com.ixberio.rdx;

import java.util.ArrayList;

import root.shell.core.command.ShellCommand;

public class LauncherUtils {

    public static ArrayList<ShellCommand> getEnableLauncherCommands() {
        ArrayList<ShellCommand> commands = new ArrayList<>();
        for (final String launcher : getLauncherPackages()) {
            // One command per package, holding a single string; for example com.android.launcher3
            // gives "pm enable com.android.launcher3".
            commands.add(new ShellCommand(0, new String[]{"pm enable " + launcher}));
        }
        return commands;
    }

    public static ArrayList<ShellCommand> getDisableLauncherCommands() {
        ArrayList<ShellCommand> commands = new ArrayList<>();
        for (final String launcher : getLauncherPackages()) {
            commands.add(new ShellCommand(0, new String[]{"pm disable " + launcher}));
        }
        return commands;
    }

    public static ArrayList<String> getLauncherPackages() {
        return selectLauncherPackages(false);
    }

    /**
     * True returns only com.android.launcher3; false returns all seven names in a fixed order.
     */
    public static ArrayList<String> selectLauncherPackages(boolean isNoovoX1) {
        ArrayList<String> packages = new ArrayList<>();
        if (isNoovoX1) {
            packages.add("com.android.launcher3");
        } else {
            packages.add("com.android.launcher");
            packages.add("com.android.launcher2");
            packages.add("com.android.launcher3");
            packages.add("com.lenovo.xlauncher");
            packages.add("com.lenovo.launcherhd");
            packages.add("com.sec.android.app.launcher");
            packages.add("com.qbic.launcher");
        }
        return packages;
    }

}
