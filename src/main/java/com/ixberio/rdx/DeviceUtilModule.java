/*
 * React Native bridge module, registered as "DeviceUtil", that reports the Ethernet IPv4 and MAC
 * addresses, whether the device is one of several recognized hardware families, and which web view
 * the JavaScript side should use. getWebViewType combines three inputs: a model check, the major
 * version of the installed system WebView, and the primary ABI. From these it picks one of three
 * result strings. None of the bridge methods calls reject. Errors caught during the address and
 * version lookups are logged and give "unknown" or false.
 */
package com.ixberio.rdx;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import androidx.webkit.WebViewCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Formatter;

public class DeviceUtilModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DeviceUtilModule";
    /**
     * Primary ABI on which an old or missing system WebView can still fall back to gecko_view.
     */
    private static final String GECKO_VIEW_ARCH = "arm64-v8a";
    /**
     * Primary ABI on which even a new enough system WebView gives invalid_web_view.
     */
    private static final String OLD_WEB_VIEW_ARCH = "armeabi-v7a";
    /**
     * The WebView major version must be strictly greater than this value: 55 passes, 54 fails.
     */
    private static final int SUPPORTED_WEB_VIEW_VERSION = 54;
    /**
     * The three strings below are the only values getWebViewType sends to JavaScript.
     */
    private static final String NATIVE_WEB_VIEW = "web_view";
    private static final String GECKO_VIEW = "gecko_view";
    private static final String INVALID_WEB_VIEW = "invalid_web_view";

    private final ReactApplicationContext context;

    DeviceUtilModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getName() {
        Log.i(TAG, "Init DeviceUtil");
        return "DeviceUtil";
    }

    @ReactMethod
    public void getEthernetIPAddress(Promise promise) {
        // Scans every interface that is up, not loopback, and has "eth" in its name. Each IPv4
        // address found overwrites result, so the last match wins. If none is found, the result
        // stays "unknown".
        String result = "unknown";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                if (!nif.isLoopback() && nif.isUp() && nif.getName().contains("eth")) {
                    Enumeration<InetAddress> en2 = nif.getInetAddresses();
                    while(en2.hasMoreElements()) {
                        InetAddress addr = en2.nextElement();
                        byte[] ipaddr = addr.getAddress();
                        // A 4-byte address is IPv4; 16-byte IPv6 addresses are skipped.
                        if (ipaddr.length == 4) {
                            result = addr.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getEthernetIPAddress: ", e);
        }
        promise.resolve(result);
    }

    @ReactMethod
    public void getEthernetMacAddress(Promise promise) {
        String result = "unknown";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                // Only the interface named exactly "eth0" is used, and the search stops after it.
                if (nif.getName().equals("eth0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // With no hardware address the search ends and the result stays "unknown".
                    if (macBytes == null) {
                        break;
                    }

                    StringBuilder res1 = new StringBuilder();
                    try(Formatter formatter = new Formatter(res1)) {
                        for (int i = 0; i < macBytes.length; i++) {
                            // Each byte is written as two uppercase hex digits, with a dash
                            // between bytes; for example, bytes 0x0A, 0xB1 give "0A-B1", because
                            // %X adds 256 to a negative Byte.
                            formatter.format("%02X%s", macBytes[i], (i < macBytes.length - 1) ? "-" : "");
                        }

                        result = res1.toString();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getEthernetMacAddress: ", e);
        }
        promise.resolve(result);
    }

    /**
     * An empty string gives an empty array, so taking element [0] below throws, and the outer
     * catch turns that into false.
     */
    private String[] getStringList(String string, String regex) {
        if(string.isEmpty()) {
            return new String[0];
        } else {
            return string.split(regex);
        }
    }

    private boolean isSupportedWebView() {
        try {
            PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(context);
            if (packageInfo == null) {
                Log.e(TAG, "Android System WebView is not found");
                return  false;
            }

            Log.i(TAG, "packageInfo: " + packageInfo);
            Log.i(TAG, "version name: " + packageInfo.versionName);
            Log.i(TAG, "version code: " + packageInfo.versionCode);

            // The major version is the text before the first dot; for example, "83.0.4103.106"
            // gives 83.
            String webViewVersionString = getStringList(packageInfo.versionName, "\\.")[0];
            int webViewVersionCode;
            try {
              webViewVersionCode = Integer.parseInt(webViewVersionString);
            } catch(NumberFormatException e) {
                Log.e(TAG, "invalid webView version");
                // If the dotted form is not a number, the text before the first space is tried
                // instead: "83 beta" gives 83. If that fails too, the exception reaches the outer
                // catch and gives false.
                webViewVersionCode = Integer.parseInt(getStringList(packageInfo.versionName, " ")[0]);
            }
            Log.i(TAG, "supported webView version: " + SUPPORTED_WEB_VIEW_VERSION);
            Log.i(TAG, "current version: " + webViewVersionCode);
            return webViewVersionCode > SUPPORTED_WEB_VIEW_VERSION;
        } catch (Exception e) {
            Log.e(TAG, "isSupportedWebView: ", e);
            return false;
        }
    }

    private boolean isInvalidArchitecture() {
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI.
        String currentAbi = android.os.Build.SUPPORTED_ABIS[0];
        Log.i(TAG, "current abi: " + currentAbi);
        Log.i(TAG, "invalid arch abi: " + OLD_WEB_VIEW_ARCH);
        return OLD_WEB_VIEW_ARCH.equals(currentAbi);
    }

    private boolean isSupportedArchitecture() {
        String currentAbi = android.os.Build.SUPPORTED_ABIS[0];
        Log.i(TAG, "current abi: " + currentAbi);
        Log.i(TAG, "supported abi: " + GECKO_VIEW_ARCH);
        return GECKO_VIEW_ARCH.equals(currentAbi);
    }

    private boolean isGoGetDevice() {
        String brand = android.os.Build.BRAND.toLowerCase();
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        String device = android.os.Build.DEVICE.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        // Same match rule as APKInstallerModule.isGGOne: lower-cased brand, manufacturer, device
        // and model must all be among the listed values.
        boolean value = (brand.equals("goget")
                && (manufacturer.equals("tpv") || manufacturer.equals("goget"))
                && device.equals("rk3368")
                && (model.equals("ggrs+2") ||  model.equals("g307-001") ||  model.equals("gg one")));
        Log.i(TAG, "isGoGetDevice result:" + value);
        return value;
    }

    private boolean isSignBoardDevice() {
        String brand = android.os.Build.BRAND;
        String manufacturer = android.os.Build.MANUFACTURER;
        String device = android.os.Build.DEVICE;
        // Case-sensitive check. Brand and device must each be one of the six listed names and the
        // manufacturer must be "iadea". Alternatively, device "hawk" matches whatever the brand
        // and manufacturer are.
        boolean value = (((
                        brand.equals("XDS-1078") ||
                        brand.equals("XDS-1072") ||
                        brand.equals("XDS-1078-A9") ||
                        brand.equals("WRP-1000-A") ||
                        brand.equals("WRP-1000-H") ||
                        brand.equals("WRP-1000-L")) &&
                manufacturer.equals("iadea")) &&
                (device.equals("XDS-1078") ||
                device.equals("XDS-1072") ||
                device.equals("XDS-1078-A9") ||
                device.equals("WRP-1000-A") ||
                device.equals("WRP-1000-H") ||
                device.equals("WRP-1000-L"))) ||
                device.equals("hawk");
        Log.i(TAG, "isSignBoardDevice result:" + value);
        return value;
    }

    private boolean isPhilipsDevice() {
        String brand = android.os.Build.BRAND;
        String manufacturer = android.os.Build.MANUFACTURER;
        String device = android.os.Build.DEVICE;
        // Exact, case-sensitive match: brand "Philips", manufacturer "TPV", and one of three
        // device names.
        boolean value = (brand.equals("Philips") && manufacturer.equals("TPV")) &&
                (   device.equals("rpa184") ||
                        device.equals("rk3368") ||
                        device.equals("rk3288")
                );
        Log.i(TAG, "isPhilipsDevice result:" + value);
        return value;
    }

    private boolean isQbicDevice() {
        String brand = android.os.Build.BRAND;
        String manufacturer = android.os.Build.MANUFACTURER;
        String device = android.os.Build.DEVICE;
        boolean value = (    brand.equals("qbic") &&
                manufacturer.equals("qbic") &&
                device.equals("blackwidow"));
        Log.i(TAG, "isQbicDevice result:" + value);
        return value;
    }

    private boolean isRoomSyncPlus() {
        // All three values are lower-cased, so "Rockchip" or "RK3288" still match.
        String brand = android.os.Build.BRAND.toLowerCase();
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        String device = android.os.Build.DEVICE.toLowerCase();
        boolean value = (    brand.equals("android") &&
                manufacturer.equals("rockchip") &&
                device.equals("rk3288")
        );
        Log.i(TAG, "isRoomSyncPlus result:" + value);
        return value;
    }


    @ReactMethod
    public void getWebViewType(Promise promise) {
        String result = getWebViewType();
        Log.i(TAG, "Web View type: " + result);
        promise.resolve(result);
    }

    private String getWebViewType() {
        // Decision order. A GoGet device always gets gecko_view. Otherwise, a WebView newer than
        // version 54 gives web_view, unless the primary ABI is armeabi-v7a, which gives
        // invalid_web_view. An older, missing or unreadable WebView gives gecko_view only on
        // arm64-v8a and invalid_web_view elsewhere. For example, WebView 53 on arm64-v8a gives
        // gecko_view.
        final String result;
        if (isGoGetDevice()) {
            result = GECKO_VIEW;
        } else {
            if (isSupportedWebView()) {
                if (isInvalidArchitecture()) {
                    result = INVALID_WEB_VIEW;
                } else {
                    result = NATIVE_WEB_VIEW;
                }
            } else {
                if (isSupportedArchitecture()) {
                    result = GECKO_VIEW;
                } else {
                    result = INVALID_WEB_VIEW;
                }
            }
        }

        return result;
    }

    @ReactMethod
    public void isGoGetDevice(Promise promise) {
        // True for any of the five hardware families, not only GoGet. The || short-circuits, so
        // later checks, and their log lines, run only while earlier ones return false.
        Boolean result = isGoGetDevice() || isSignBoardDevice() || isPhilipsDevice() || isQbicDevice() || isRoomSyncPlus();
        Log.i(TAG, "result: " + result);
        promise.resolve(result);
    }
}
