/*
 * Checks DeviceUtilModule's answers as JS would receive them, settling a Jobs.Result directly: the
 * WebView type for given WebView versions and CPU ABIs, which device families count as GoGet
 * devices, and the ethernet IP and MAC addresses against values computed here from eth0.
 * Build.SUPPORTED_ABIS is overwritten by reflection and put back after each test.
 */
package com.ixberio.rdx;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import android.os.Build;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    /**
     * Captured when the test instance is built, before any test overwrites the field.
     */
    private final String[] abis = Build.SUPPORTED_ABIS;
    private DeviceUtilModule deviceUtil;

    @Before
    public void start() {
        Jobs.start();
        deviceUtil = Jobs.module("DeviceUtil");
    }

    @After
    public void restoreAbis() {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
    }

    private static void device(String brand, String manufacturer, String device, String model) {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setDevice(device);
        ShadowBuild.setModel(model);
    }

    private String webViewType(String version, String abi) {
        PackageInfo webView = null;
        // A null version installs no WebView package at all.
        if (version != null) {
            webView = new PackageInfo();
            webView.packageName = "com.google.android.webview";
            webView.versionName = version;
        }
        ShadowWebView.setCurrentWebViewPackage(webView);
        // Only one ABI is reported, so each case tests that ABI alone.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{abi});
        Jobs.Result result = new Jobs.Result();
        deviceUtil.getWebViewType(result);
        // The value is read right after the call, so getWebViewType has to settle the promise
        // before it returns.
        return (String) result.value;
    }

    private Object isGoGetDevice() {
        Jobs.Result result = new Jobs.Result();
        deviceUtil.isGoGetDevice(result);
        return result.value;
    }

    @Test
    public void webViewTypeForEachOutcome() {
        // Version 74 gives web_view on arm64-v8a but invalid_web_view on armeabi-v7a, and a
        // non-numeric version such as 119 beta still gives web_view.
        assertEquals("web_view", webViewType("74.0.3729.186", "arm64-v8a"));
        assertEquals("invalid_web_view", webViewType("74.0.3729.186", "armeabi-v7a"));
        assertEquals("web_view", webViewType("119 beta", "x86_64"));
        // Version 54 and a missing WebView both give gecko_view on arm64-v8a, while an empty
        // version gives invalid_web_view.
        assertEquals("gecko_view", webViewType("54.0.2840.85", "arm64-v8a"));
        assertEquals("gecko_view", webViewType(null, "arm64-v8a"));
        assertEquals("invalid_web_view", webViewType("", "x86_64"));
        assertEquals("invalid_web_view", webViewType("53.0", "armeabi-v7a"));
        device("goget", "tpv", "rk3368", "GG One");
        // On this goget device a missing WebView gives gecko_view even on armeabi-v7a, where
        // version 53.0 on the default device gave invalid_web_view.
        assertEquals("gecko_view", webViewType(null, "armeabi-v7a"));
    }

    @Test
    public void goGetDeviceForEachFamily() {
        // The default Robolectric build matches no family.
        assertEquals(false, isGoGetDevice());
        device("GoGet", "goget", "RK3368", "g307-001");
        assertEquals(true, isGoGetDevice());
        device("goget", "tpv", "rk3368", "other");
        assertEquals(false, isGoGetDevice());
        device("WRP-1000-H", "iadea", "WRP-1000-H", "");
        assertEquals(true, isGoGetDevice());
        // Brand case matters: the lowercase sign board brand fails where the same values in
        // capitals passed.
        device("wrp-1000-h", "iadea", "WRP-1000-H", "");
        assertEquals(false, isGoGetDevice());
        device("any", "any", "hawk", "");
        assertEquals(true, isGoGetDevice());
        device("Philips", "TPV", "rk3368", "");
        assertEquals(true, isGoGetDevice());
        device("qbic", "qbic", "blackwidow", "");
        assertEquals(true, isGoGetDevice());
        device("Android", "Rockchip", "rk3288", "");
        assertEquals(true, isGoGetDevice());
    }

    @Test
    public void ethernetAddressesMatchEth0() throws Exception {
        // Expected values start as unknown and stay so when eth0 does not exist; the last IPv4
        // address of an up interface wins, and the MAC is written as uppercase hex pairs joined by
        // dashes, e.g. bytes 0x0A and 0xFF give 0A-FF.
        String ip = "unknown";
        String mac = "unknown";
        NetworkInterface eth0 = NetworkInterface.getByName("eth0");
        if (eth0 != null) {
            for (InetAddress address : Collections.list(eth0.getInetAddresses())) {
                if (address instanceof Inet4Address && eth0.isUp()) {
                    ip = address.getHostAddress();
                }
            }
            byte[] bytes = eth0.getHardwareAddress();
            if (bytes != null) {
                StringBuilder text = new StringBuilder();
                for (byte b : bytes) {
                    text.append(text.length() > 0 ? "-" : "").append(String.format("%02X", b));
                }
                mac = text.toString();
            }
        }
        Jobs.Result result = new Jobs.Result();
        deviceUtil.getEthernetIPAddress(result);
        assertEquals(ip, result.value);
        result = new Jobs.Result();
        deviceUtil.getEthernetMacAddress(result);
        assertEquals(mac, result.value);
    }
}
