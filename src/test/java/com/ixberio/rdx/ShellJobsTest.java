/*
 * Runs kiosk commands that need root against the scripts in stubs/device, whose location RootShell
 * takes from a system property, and reads back the lines the scripts append to commands.log.
 * Commands can land in the log after a call returns, so sent polls the log until enough lines
 * appear. Setup clears the log and sets the property before Jobs.start, and teardown clears both
 * again, so no test sees another test's lines or path. One test points the property at a directory
 * holding only sh, and another removes the property to check the path where root is missing.
 */
package com.ixberio.rdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import root.shell.core.RootShell;

/**
 * Root shell jobs, run against the device stand-in in stubs/device, whose su and sh record the
 * lines they are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * These are relative paths, so the tests must run with the project root as the working
     * directory.
     */
    private static final File DEVICE = new File("stubs/device");
    private static final File LOG = new File(DEVICE, "commands.log");

    private final Application app = RuntimeEnvironment.getApplication();
    private KioskModule kiosk;

    @Before
    public void startOnRootedDevice() {
        // Removes any log a previous run left behind.
        LOG.delete();
        // Set before Jobs.start, so the module finds the scripts from its first shell call.
        System.setProperty(RootShell.BIN_PATH_PROPERTY, DEVICE.getAbsolutePath());
        Jobs.start();
        kiosk = Jobs.module("KioskModule");
    }

    @After
    public void forgetDevice() {
        System.clearProperty(RootShell.BIN_PATH_PROPERTY);
        LOG.delete();
    }

    /** Waits for count lines other than the root check's id, and returns them. */
    private static List<String> sent(int count) throws Exception {
        List<String> lines = new ArrayList<>();
        // Polls up to 500 times at 10 ms intervals, about five seconds, re-reading the whole file
        // on each pass; if time runs out it returns what it has, so a shortfall shows up as a list
        // mismatch. With count 0 it returns an empty list at once.
        for (int i = 0; i < 500 && lines.size() < count; i++) {
            Thread.sleep(10);
            lines.clear();
            if (LOG.exists()) {
                for (String line : Files.readAllLines(LOG.toPath())) {
                    // Lines equal to id are dropped wherever they appear, so the expected lists
                    // hold only the commands under test.
                    if (!line.equals("id")) {
                        lines.add(line);
                    }
                }
            }
        }
        return lines;
    }

    @Test
    public void rebootDevice() throws Exception {
        kiosk.rebootDevice();
        assertEquals(Arrays.asList("reboot"), sent(1));
        assertEquals("Rebooting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideAndShowSystemUi() throws Exception {
        // isSystemUIHidden changes right after each call, while the pm lines are only checked at
        // the end through sent(2).
        assertEquals(false, Jobs.call(kiosk::isSystemUIHidden).value);
        kiosk.hideSystemUI();
        assertEquals(true, Jobs.call(kiosk::isSystemUIHidden).value);
        kiosk.showSystemUI();
        assertEquals(false, Jobs.call(kiosk::isSystemUIHidden).value);
        assertEquals(Arrays.asList("pm disable com.android.systemui", "pm enable com.android.systemui"), sent(2));
    }

    @Test
    public void systemUiFallsBackToTheStatusBarPropertyWithoutSu() throws Exception {
        // A supported goget device counts as rooted; with only sh, "pm" cannot run through su.
        ShadowBuild.setBrand("goget");
        ShadowBuild.setManufacturer("goget");
        ShadowBuild.setDevice("rk3368");
        ShadowBuild.setModel("ggrs+2");
        // sh in the temporary directory links to the su script, and a commands.log link beside it
        // points at LOG, so whatever the script writes there is read by sent.
        File shOnly = Files.createTempDirectory("sh-only").toFile();
        Files.createSymbolicLink(new File(shOnly, "sh").toPath(), new File(DEVICE, "su").getAbsoluteFile().toPath());
        Files.createSymbolicLink(new File(shOnly, "commands.log").toPath(), LOG.getAbsoluteFile().toPath());
        // The property changes after Jobs.start, and the test expects setprop lines, so binaries
        // are looked up when each command runs.
        System.setProperty(RootShell.BIN_PATH_PROPERTY, shOnly.getAbsolutePath());

        kiosk.hideSystemUI();
        // Without su, hiding sends setprop with 0 and showing sends it with 1, in place of the pm
        // lines checked in hideAndShowSystemUi.
        assertEquals(Arrays.asList("setprop persist.sys.statusbar.on 0"), sent(1));
        kiosk.showSystemUI();
        assertEquals(Arrays.asList("setprop persist.sys.statusbar.on 0", "setprop persist.sys.statusbar.on 1"), sent(2));
    }

    @Test
    public void launcherCommandsAreSentInOrder() throws Exception {
        kiosk.disableDefaultLauncher();
        kiosk.enableDefaultLauncher();
        // Every launcher package is disabled first, then every one is enabled, in the order
        // getLauncherPackages returns them.
        List<String> expected = new ArrayList<>();
        for (String verb : new String[]{"disable", "enable"}) {
            for (String launcher : LauncherUtils.getLauncherPackages()) {
                expected.add("pm " + verb + " " + launcher);
            }
        }
        assertEquals(expected, sent(expected.size()));
    }

    @Test
    public void rootAccessFollowsTheDevice() {
        // With the property still set from setup, the check succeeds.
        assertEquals(true, Jobs.call(kiosk::hasRootAccess).value);

        LOG.delete();
        // Without the property, RootShell no longer looks in stubs/device, so root is reported
        // missing, rebootDevice only shows the refusal toast, and no log file is created.
        System.clearProperty(RootShell.BIN_PATH_PROPERTY);
        assertEquals(false, Jobs.call(kiosk::hasRootAccess).value);
        kiosk.rebootDevice();
        assertEquals("Does not have root access", ShadowToast.getTextOfLatestToast());
        assertFalse(LOG.exists());
    }

    @Test
    public void installApkOpensTheSystemInstaller() {
        // The APK file is not created here, so only the resulting intent is checked.
        APKInstallerModule installer = Jobs.module("APKInstaller");
        File apk = new File(app.getFilesDir(), "update.apk");

        assertEquals(true, Jobs.call(result -> installer.installAPK(apk.getAbsolutePath(), result)).value);

        // The intent is read from the application's shadow, so the installer is expected to start
        // it through the application context.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", uri.getScheme());
        // A content URI from this package's provider with read permission granted, rather than a
        // raw file path.
        assertEquals("com.ixberio.rdx.provider", uri.getAuthority());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
