/*
 * React Native bridge module, registered as "APKInstaller", that installs an APK file from a path
 * given by JavaScript. installAPK first probes for root by running "ls /data/" through su in
 * terminal. If that prints anything, it queues a "pm install -r" command on a root shell.
 * Otherwise it opens the system package installer with a view intent, using a FileProvider content
 * URI from Android N on and a plain file URI before that. isGGOne decides whether the root path
 * also restarts the app's current activity after installing.
 */
package com.ixberio.rdx;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import root.shell.core.RootShell;
import root.shell.core.command.ShellCommand;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class APKInstallerModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext context;

    APKInstallerModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getName() {
        return "APKInstaller";
    }

    /**
     * True only when brand, manufacturer, device and model all match the listed values, compared
     * in lower case; for example a model reported as "GG One" matches "gg one".
     */
    public static boolean isGGOne() {
        String brand = android.os.Build.BRAND.toLowerCase();
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        String device = android.os.Build.DEVICE.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        return (brand.equals("goget")
                && (manufacturer.equals("tpv") || manufacturer.equals("goget"))
                && device.equals("rk3368")
                && (model.equals("ggrs+2") ||  model.equals("g307-001") ||  model.equals("gg one")));
    }

    /**
     * Counts the device as rooted only when su starts and "ls /data/" prints at least one line.
     * Any exception, such as su not being present, is logged and gives false. The
     * try-with-resources closes the reader that terminal returns.
     */
    public static boolean isSemiRooted() {
        boolean reading = false;
        try (BufferedReader reader = terminal("ls /data/")) {
            if (reader.readLine() != null) {
                reading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reading;
    }

    /**
     * "exit" is written after the command so the su shell ends and waitFor returns. The output is
     * then read from the returned reader, which the caller closes.
     */
    private static BufferedReader terminal(String str) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec("su");
        OutputStream os = process.getOutputStream();
        DataOutputStream wr = new DataOutputStream(os);
        InputStream is = process.getInputStream();
        DataInputStream dis = new DataInputStream(is);
        BufferedReader reader = new BufferedReader(new InputStreamReader(dis));
        wr.writeBytes(str + "\n");
        wr.flush();
        wr.writeBytes("exit\n");
        wr.close();
        process.waitFor();
        // The error stream is never read, so it is closed here.
        process.getErrorStream().close();
        return reader;
    }

    // Wraps a value in single quotes so the shell treats it as one literal argument
    private static String shellQuote(String value) {
        // Each embedded quote becomes '\'' (close the quote, add an escaped quote, reopen it), so
        // a'b becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    @ReactMethod
    public void installAPK(String apkPath, Promise promise) {
        // Root path: the install runs in a root shell, without the system installer screen.
        if(isSemiRooted()) {
            // Install through a root shell instead of the system installer UI
            ShellCommand command;
            if(isGGOne()) {
                // On GG One hardware only the install runs. On other devices a second command
                // starts the current activity again by its component name once pm has finished.
                command = new ShellCommand(0, new String[]{ "pm install -r " + shellQuote(apkPath) });
            } else {
                command = new ShellCommand(0, new String[]{
                        "pm install -r " + shellQuote(apkPath),
                        "am start -n " + getCurrentActivity().getComponentName().flattenToShortString()
                });
            }
            try {
                // resolve(true) follows as soon as add returns. An exception from getting or using
                // the shell rejects the promise with that exception.
                RootShell.getShell(true).add(command);
                promise.resolve(true);
            } catch (Exception e) {
                promise.reject(e);
            }
        } else {
            // From N on, the installer is given a content URI instead of a file path. The
            // authority is the package name plus ".provider" and must match a FileProvider
            // declared under that authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(apkPath));
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer app read the content URI it receives.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(intent);
                    promise.resolve(true);
                } catch (ActivityNotFoundException e) {
                    promise.reject(e);
                }
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Before N the file URI is passed directly, with no FileProvider.
                installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                try {
                    context.startActivity(installIntent);
                    promise.resolve(true);
                } catch (ActivityNotFoundException e) {
                    promise.reject(e);
                }
            }
        }
    }

}
