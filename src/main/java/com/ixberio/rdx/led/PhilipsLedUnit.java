/*
 * Sends LED commands as small checksummed packets over a TCP connection to localhost port 5000.
 * setColor and turnOff queue work on a single-thread executor created by init(), so packets go out
 * one at a time in call order. Each job opens a new socket with a one-second connect timeout,
 * writes one packet, and closes the socket in a finally block. Failures are logged and set
 * hasError instead of reaching the caller.
 */
package com.ixberio.rdx.led;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PhilipsLedUnit implements LedUnit {

    private static final String TAG = "LedUtilsPhilips";

    private final boolean available = true;

    /**
     * Sent as the first payload byte of each colour packet: 0x01 when true, 0x00 when false.
     */
    private boolean on = true;
    private boolean hasError;
    /**
     * Stored after green-to-cyan mapping; 0 means no colour yet, which turnOff sends as all-zero
     * RGB.
     */
    private int color = 0;

    private Socket socket;
    private DataOutputStream outputStream;
    private Executor executor;

    /**
     * Extracts RGB values from a hex color
     */
    private byte[] extractColor(String str) {
        // Reads the three hex pairs after the first character, for example "#00FFFF" gives 0, 255,
        // 255 (255 stored as byte -1). Strings shorter than seven characters give all zeros, and a
        // parse error also zeroes the array and sets hasError.
        byte[] values = new byte[3];
        values[0] = 0x00;
        values[1] = 0x00;
        values[2] = 0x00;
        if(!str.isEmpty()){
            if(str.length() >= 7) {
                try {
                    values[0] = (byte) Integer.parseInt(str.substring(1,3),16);
                    values[1] = (byte) Integer.parseInt(str.substring(3,5),16);
                    values[2] = (byte) Integer.parseInt(str.substring(5,7),16);
                } catch (Throwable e) {
                    hasError = true;
                    Log.e(TAG, "extractColor", e);
                    Arrays.fill(values, (byte) 0);
                }
            }
        }
        return values;
    }

    private byte[] createPacket(byte... payload) {
        // The packet is the payload plus five bytes: a length byte, three fixed header bytes and a
        // trailing XOR of all earlier bytes. For payload 01 FF 00 00 the packet is 09 01 00 F3 01
        // FF 00 00 followed by checksum 09^01^00^F3^01^FF^00^00 = 05.
        byte l = (byte) (payload.length + 5);
        byte[] packet = new byte[l];
        //---Header
        packet[0] = l;
        packet[1] = 0x01;
        packet[2] = 0x00;
        packet[3] = (byte) 0xF3;
        //---Data
        System.arraycopy(payload, 0, packet, 4, payload.length);
        //---Checksum
        byte checksum = 0;
        for(int i = 0; i < packet.length - 1; ++i)
            checksum ^= packet[i];
        packet[packet.length - 1] = checksum;
        return packet;
    }

    public static boolean isSupported() {
        return Build.BRAND.equals("Philips") && Build.MANUFACTURER.equals("TPV") && (
                Build.DEVICE.equals("rpa184") || Build.DEVICE.equals("rk3368") || Build.DEVICE.equals("rk3288")
        );
    }

    private boolean isSocketConnected() {
        return socket != null && socket.isConnected();
    }

    /**
     * Catches Throwable, so a close failure, including a null stream after a failed connect, only
     * logs and sets hasError.
     */
    private void stopTCPConnection() {
        try {
            closeSocket();
        } catch (Throwable e) {
            hasError = true;
            Log.e(TAG, "stop TCP Connection", e);
        }
    }

    private void sendColor(boolean on, String color) {
		byte[] values;
		byte emit;
		try{
            connect();
			values = extractColor(color);
			if(on){
                emit = 0x01;
			}
			else{
                emit = 0x00;
			}
			byte[] data = createPacket(emit,values[0],values[1],values[2]);
            Log.i(TAG, "Trying to write!" + Arrays.toString(data));
			write(data);
			Log.i(TAG, "Writing to socket!");
		} catch (Exception e){
            hasError = true;
			Log.i(TAG, e.toString());
		}
		finally{
			stopTCPConnection();
		}
    }

    private void sendTurnOff() {
        try{
            connect();
            final byte emit = 0x00;
            byte[] data;
            // The off packet keeps the stored colour's RGB with a 0x00 flag; only a stored 0 sends
            // zeros.
            if (this.color == 0) {
                data = createPacket(emit, (byte) 0, (byte) 0, (byte) 0);
            } else {
                byte[] values = extractColor(LedUtils.colorToHex(color));
                data = createPacket(emit, values[0], values[1], values[2]);
            }
            Log.i(TAG, "Trying to write!" + Arrays.toString(data));
            outputStream.write(data);
            Log.i(TAG, "Writing to socket! Turn off");
        } catch (Exception e){
            hasError = true;
            Log.e(TAG, "run", e);
        }
        finally{
            stopTCPConnection();
        }
    }

    /**
     * Drops any connected socket before opening a new one, so each command uses a fresh
     * connection.
     */
    private void connect() throws IOException {
        //	connect to the server
        if (isSocketConnected()) {
            try {
                closeSocket();
            } catch (IOException ioe) {
                Log.i(TAG, "Stop TCP Connection", ioe);
            }
        }
        openSocket("localhost", 5000);
    }

    private void write(byte[] data) throws IOException {
        // write bytes to the socket
        if (outputStream != null) {
            outputStream.write(data);
            outputStream.flush();
        }
    }

    private void sendColorAsync(String colorHex, boolean on) {
        executor.execute(() -> sendColor(on, colorHex));
        Log.i(TAG, "Amount of threads : " + Thread.activeCount());
    }

    private void turnOffAsync() {
        executor.execute(() -> sendTurnOff());
    }

    private void openSocket(String host, int port) throws IOException {
        socket = new Socket();
        // Waits at most 1000 ms for the connect; a timeout throws and the calling job's catch
        // records the error.
        socket.connect(new InetSocketAddress(host, port), 1000);
        outputStream = new DataOutputStream(socket.getOutputStream());
    }

    private void closeSocket() throws IOException {
        outputStream.close(); // writer
        socket.close(); // socket
        socket = null;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        if (Color.GREEN == color) {
            // Replace GREEN by CYAN
            this.color = Color.CYAN;
        }
        String hexColor = LedUtils.colorToHex(this.color);
        sendColorAsync(hexColor, on);
    }

    @Override
    public void restore() {
        on = true;
        setColor(this.color);
    }

    @Override
    public void turnOff() {
        // Queued on the same executor, so it runs after any pending colour command. on stays false
        // until restore(), so any setColor before then sends the off flag.
        on = false;
        turnOffAsync();
    }

    @Override
    public void init() {
        hasError = false;
        // Must run before setColor or turnOff, which queue work on this executor; calling it again
        // replaces the executor with a new one.
        executor = Executors.newSingleThreadExecutor();
    }

}
