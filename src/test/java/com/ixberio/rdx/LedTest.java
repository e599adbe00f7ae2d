/*
 * Drives the LED module through Jobs under different device identities set with ShadowBuild, then
 * checks what each unit emits: framed byte packets over a local TCP socket for one family,
 * broadcast intents for another, and no broadcasts in the default case. LedUtils is also checked
 * directly, both for colour conversion and for which unit class createLedUnit returns for a given
 * brand, manufacturer and device. Tests that set an identity do so before Jobs.start and before
 * the module is fetched.
 */
package com.ixberio.rdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.ixberio.rdx.led.FallbackLedUnit;
import com.ixberio.rdx.led.GgOneLedUnit;
import com.ixberio.rdx.led.LedUtils;
import com.ixberio.rdx.led.PhilipsLedUnit;
import com.ixberio.rdx.led.PreferredLedUnit;
import com.ixberio.rdx.led.QbicLedUnit;
import com.ixberio.rdx.led.RoomSyncPlusLedUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets only the three Build fields that eachFamilyGetsItsUnit varies to change the unit
     * createLedUnit returns; the other Build fields keep whatever the runner set.
     */
    private static void device(String brand, String manufacturer, String device) {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setDevice(device);
    }

    /**
     * Narrows each int to a byte, so expected packets can be written with values above 127; for
     * example 0xFF becomes -1 and 0xFA becomes -6.
     */
    private static byte[] packet(int... bytes) {
        byte[] packet = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            packet[i] = (byte) bytes[i];
        }
        return packet;
    }

    @Test
    public void philipsSendsFramedPacketsInOrder() throws Exception {
        device("Philips", "TPV", "rk3288");
        // Listens on localhost port 5000 with a backlog of 5; the 5-second accept timeout makes a
        // missing packet fail the test instead of hanging it.
        try (ServerSocket server = new ServerSocket(5000, 5, InetAddress.getByName("localhost"))) {
            server.setSoTimeout(5000);
            Jobs.start();
            LEDModule led = Jobs.module("LED");
            led.initPM();
            led.setLEDGreen();
            led.setLEDRed();
            led.turnOff();
            led.setLEDRed();
            led.refresh();

            List<byte[]> packets = new ArrayList<>();
            // Six connections are accepted one at a time, and setLEDYellow is issued only before
            // the sixth, after five packets have been read, so its packet has to come last.
            for (int i = 0; i < 6; i++) {
                if (i == 5) {
                    // Sent once the turn-off has run, which must not undo the refresh.
                    led.setLEDYellow();
                }
                // readAllBytes returns only when the unit closes its end, so each packet must
                // arrive on its own connection.
                try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                    packets.add(in.readAllBytes());
                }
            }
            // Packets are compared by position: packets 2 and 3 are identical and packet 4 equals
            // packet 1, so the setLEDRed after turnOff yields the same bytes as turnOff, and
            // refresh the same bytes as the earlier red.
            assertArrayEquals(packet(9, 1, 0, 0xF3, 1, 0x00, 0xFF, 0xFF, 0xFA), packets.get(0));
            assertArrayEquals(packet(9, 1, 0, 0xF3, 1, 0xFF, 0x00, 0x00, 0x05), packets.get(1));
            assertArrayEquals(packet(9, 1, 0, 0xF3, 0, 0xFF, 0x00, 0x00, 0x04), packets.get(2));
            assertArrayEquals(packet(9, 1, 0, 0xF3, 0, 0xFF, 0x00, 0x00, 0x04), packets.get(3));
            assertArrayEquals(packet(9, 1, 0, 0xF3, 1, 0xFF, 0x00, 0x00, 0x05), packets.get(4));
            assertArrayEquals(packet(9, 1, 0, 0xF3, 1, 0xFF, 0xFF, 0x00, 0xFA), packets.get(5));
        }
    }

    @Test
    public void roomSyncPlusBroadcastsModes() {
        // These three values select the broadcast unit; eachFamilyGetsItsUnit shows that the match
        // also holds with different letter case.
        device("Android", "rockchip", "rk3288");
        Jobs.start();
        LEDModule led = Jobs.module("LED");
        led.initPM();
        led.setLEDGreen();
        led.setLEDYellow();
        led.turnOff();

        List<String> sent = new ArrayList<>();
        // Every broadcast must carry the same action; each is summarised as its switch and mode
        // extras, with false and -1 as the defaults if an extra is missing.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertEquals("android.noovo.led", intent.getAction());
            sent.add(intent.getBooleanExtra("switch", false) + " " + intent.getIntExtra("mode", -1));
        }
        // Green and yellow give modes 1 and 4 with the switch on, and turnOff gives mode 5 with it
        // off; only three broadcasts exist, so initPM sends none.
        assertEquals(List.of("true 1", "true 4", "false 5"), sent);

        // A unit built outside Jobs must map Color.YELLOW to the same mode 4 that setLEDYellow
        // produced; only the newest intent is checked because the earlier three are still in the
        // list.
        RoomSyncPlusLedUnit unit = new RoomSyncPlusLedUnit(app);
        unit.init();
        unit.setColor(Color.YELLOW);
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        assertEquals(4, intents.get(intents.size() - 1).getIntExtra("mode", -1));
    }

    @Test
    public void opaqueRedAndYellowMapLikeTheirLiterals() {
        // Color.RED and Color.YELLOW carry full alpha; the hex form drops the alpha byte and is
        // upper case, and the RGB form has three entries, not four.
        assertEquals("#FF0000", LedUtils.colorToHex(Color.RED));
        assertEquals("#FFFF00", LedUtils.colorToHex(Color.YELLOW));
        assertArrayEquals(new int[] {255, 0, 0}, LedUtils.colorToRgb(Color.RED));
        assertArrayEquals(new int[] {255, 255, 0}, LedUtils.colorToRgb(Color.YELLOW));
    }

    @Test
    public void otherDevicesGetTheFallback() {
        // Build is left as the runner sets it, and the only check is that this whole call sequence
        // produces no broadcast at all.
        Jobs.start();
        LEDModule led = Jobs.module("LED");
        led.initPM();
        led.setLEDWhite();
        led.setLEDRed();
        led.turnOff();
        led.refresh();
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void eachFamilyGetsItsUnit() {
        // Matching is case-sensitive for this brand: XDS-1078 gives PreferredLedUnit, while
        // xds-1078 with the same manufacturer and device falls back.
        device("XDS-1078", "iadea", "XDS-1078");
        assertEquals(PreferredLedUnit.class, LedUtils.createLedUnit(app).getClass());
        // A device named hawk gets PreferredLedUnit even though its brand and manufacturer are
        // unrelated.
        device("other", "other", "hawk");
        assertEquals(PreferredLedUnit.class, LedUtils.createLedUnit(app).getClass());
        device("xds-1078", "iadea", "XDS-1078");
        assertEquals(FallbackLedUnit.class, LedUtils.createLedUnit(app).getClass());
        device("Philips", "TPV", "rpa184");
        assertEquals(PhilipsLedUnit.class, LedUtils.createLedUnit(app).getClass());
        device("qbic", "qbic", "blackwidow");
        assertEquals(QbicLedUnit.class, LedUtils.createLedUnit(app).getClass());
        device("GoGet", "TPV", "rk3368");
        assertEquals(GgOneLedUnit.class, LedUtils.createLedUnit(app).getClass());
        // Unlike the XDS brand, this family still matches with mixed case, so case handling
        // differs between families.
        device("android", "Rockchip", "RK3288");
        assertEquals(RoomSyncPlusLedUnit.class, LedUtils.createLedUnit(app).getClass());
        device("robolectric", "robolectric", "robolectric");
        assertEquals(FallbackLedUnit.class, LedUtils.createLedUnit(app).getClass());
    }
}
