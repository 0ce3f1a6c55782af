package com.drasara.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.drasara.fatbird.Constants;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the anti-snore devices (type 2 ZHQ, 10 HSBL, 11 DJ), which can't be had: it plays one device on
 * Robolectric's Bluetooth shadows. While switched on and not connected it advertises every 500 ms under a name of
 * its type with the service UUID (128-bit, little-endian, as in an AD structure); it accepts the GATT connection
 * (its callbacks arrive later on the main looper, as from a real stack) and answers the frames of Constants.Cmd
 * (Cmd2 for type 11) written to it, and the "wNN" level texts, with the reply frames the app's parsers read. It
 * keeps its own state: versions and id, battery, the settings and level written to it, its clock, and the snore
 * records of its nights, which a sync streams out once.
 */
public class StandInDevice {
    /** One stored snore record: when, and what the device measured. */
    public static class Record {
        final long time;
        final int level, gsensor, sound, posture;

        Record(long time, int level, int gsensor, int sound, int posture) {
            this.time = time;
            this.level = level;
            this.gsensor = gsensor;
            this.sound = sound;
            this.posture = posture;
        }
    }

    public final int type;
    public final BluetoothDevice device;
    /** Firmware and hardware version as four BCD digits (0x3111 reads "3.1.1.1"); 8-byte id as hex. */
    public int fw, hw;
    public String id;
    public int battery = 76;
    /** Settings as last written (CMD_SNORSENSITIVITY / NEW bytes 4 and 5), the last "wNN" level. */
    public int sensitivity = -1, intensity = -1;
    public String level;
    public final List<Record> nights = new ArrayList<>();
    private boolean on;
    private Link link;
    /** The RTC of type 11 counts seconds from this moment. */
    private final long rtcZero = System.currentTimeMillis() - 36 * 3600 * 1000L;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (on && link == null && adapter.isEnabled()) {
                ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadow.getLeScanCallbacks())) {
                    scan.onLeScan(device, -60, advert());
                }
            }
            if (on) {
                main.postDelayed(this, 500);
            }
        }
    };

    public StandInDevice(int type, String address) {
        this.type = type;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(type == 2 ? "DRASARA" : type == 10 ? "VVe" : "VVs");
        shadow.setGattConnectionInterceptor(this::connected);
        fw = hw = type == 2 ? 0x3111 : type == 10 ? 0x1102 : 0x1001;
        id = address.replace(":", "").substring(0, 8) + "0000" + String.format("%04X", type);
        on = true;
        main.post(advertise);
    }

    /** Switches off: stops advertising and drops the link. */
    public void switchOff() {
        on = false;
        drop();
    }

    public boolean isConnected() {
        return link != null;
    }

    /** Stores a record: a level above 0 is a snore the device answered at that level, 0 a snore it let pass. */
    public void snore(long time, int level, int gsensor) {
        nights.add(new Record(time, level, gsensor, 60 + level, 1));
    }

    /** Drops the link from the device's side, as when it goes out of range or is told to disconnect. */
    public void drop() {
        if (link != null) {
            link.gatt.disconnect();
        }
    }

    private byte[] advert() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 1, 6}, 0, 3);
        out.write(17);
        out.write(7);
        long[] halves = {Constants.Uuid.RX_SERVICE_UUID.getLeastSignificantBits(), Constants.Uuid.RX_SERVICE_UUID.getMostSignificantBits()};
        for (long half : halves) {
            for (int i = 0; i < 8; i++) {
                out.write((int) (half >>> (8 * i)));
            }
        }
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1);
        out.write(9);
        out.write(name, 0, name.length);
        return out.toByteArray();
    }

    private void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(Constants.Uuid.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(Constants.Uuid.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(Constants.Uuid.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(Constants.Uuid.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(tx);
        link = new Link(gatt, shadow.getGattCallback(), tx);
        shadow.setGattCallback(link);
        gatt.connect();
    }

    /** One GATT link: passes the stack's callbacks on to the app's callback later, as a real stack does, until closed. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic tx;
        boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic tx) {
            this.gatt = gatt;
            this.app = app;
            this.tx = tx;
        }

        void later(Runnable r) {
            main.post(() -> {
                if (!((ShadowBluetoothGatt) Shadow.extract(gatt)).isClosed()) {
                    r.run();
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            if (state == BluetoothProfile.STATE_DISCONNECTED && link == this) {
                link = null;
            }
            later(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            later(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            later(() -> app.onCharacteristicWrite(g, c, status));
            answer(this, c.getValue().clone());
        }

        void reply(byte[] frame) {
            if (notifying) {
                later(() -> {
                    tx.setValue(frame);
                    app.onCharacteristicChanged(gatt, tx);
                });
            }
        }
    }

    private void answer(Link l, byte[] cmd) {
        if (cmd[0] == 'w') {
            level = new String(cmd, StandardCharsets.US_ASCII);
            return;
        }
        if ((cmd[0] & 0xff) != (type == 11 ? 0x1A : 0xA0) || cmd.length < 4) {
            return;
        }
        int code = cmd[1];
        switch (code) {
            case 0x12:
            case 0x18:
            case 0x25:
            case 0x27:
                if (code == 0x25) {
                    nights.clear();
                }
                l.reply(frame(code, 0));
                break;
            case 0x17:
                l.reply(frame(code, 0, battery));
                break;
            case 0x16:
            case 0x19:
                sensitivity = cmd[4];
                intensity = cmd[5];
                l.reply(frame(code, 0, cmd[4], cmd[5], cmd[6], cmd[7]));
                break;
            case 0x13:
                int[] info = new int[12];
                info[0] = fw >> 8;
                info[1] = fw;
                info[2] = hw >> 8;
                info[3] = hw;
                for (int i = 0; i < 8; i++) {
                    info[4 + i] = Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
                }
                l.reply(frame(code, 0, info));
                break;
            case 0x14:
                l.reply(frame(code, 0, 20, 24, 5, 20)); // made on 2024-05-20
                break;
            case 0x24:
                sync(l);
                break;
            case 0x26:
                l.reply(frame(code, 0));
                main.post(this::drop);
                break;
        }
    }

    /** Streams the stored records: prepare, start, one frame per record, end; then they count as sent. */
    private void sync(Link l) {
        l.reply(frame(0x24, 0));
        int rtc = (int) ((System.currentTimeMillis() - rtcZero) / 1000);
        l.reply(type == 11 ? frame(0x24, 1, rtc >>> 24, rtc >>> 16, rtc >>> 8, rtc) : frame(0x24, 1, 0, 1));
        Calendar c = Calendar.getInstance();
        for (Record r : nights) {
            c.setTimeInMillis(r.time);
            int s = r.level > 0 ? 0x80 : 0;
            if (type == 11) {
                int t = (int) ((r.time - rtcZero) / 1000);
                l.reply(frame(0x24, 2, t >>> 24, t >>> 16, t >>> 8, t, 0xA1, r.sound, r.gsensor, 0x40 | r.posture,
                        s | r.level, 0, 0, 0, 0, 0, 0, 0));
            } else {
                l.reply(frame(0x24, 2, bcd(c.get(Calendar.DAY_OF_MONTH)), bcd(c.get(Calendar.HOUR_OF_DAY)),
                        bcd(c.get(Calendar.MINUTE)), bcd(c.get(Calendar.SECOND)), 0xA1, r.sound, r.posture, r.gsensor,
                        r.level, r.sound + 10, 3, 50, s | 0x10));
            }
        }
        nights.clear();
        l.reply(frame(0x24, 3));
    }

    private static int bcd(int n) {
        return n / 10 * 16 + n % 10;
    }

    /** A reply: the header of the device's command set, the code, the status, the payload length and the payload. */
    private byte[] frame(int code, int status, int... payload) {
        byte[] f = new byte[4 + payload.length];
        f[0] = (byte) (type == 11 ? 0x1A : 0xA0);
        f[1] = (byte) code;
        f[2] = (byte) status;
        f[3] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[4 + i] = (byte) payload[i];
        }
        return f;
    }
}
