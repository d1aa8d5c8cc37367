package stubs.amp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.ble.support.DeviceUUID;

import com.espressif.provisioning.ESPDevice;
import com.ixbevik.spark.architecture.model.source.FwUpdateState;

import host.ShadowProfileProxyBluetoothAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for the amplifier, which can't be had here: a plain device at the Bluetooth boundary
 * under Robolectric's shadows. It advertises over BLE (the service and name the app scans for, its
 * audio address in the manufacturer data), is found by classic discovery and bonded for classic SPP,
 * serves a GATT link (the write and notify characteristics) and an RFCOMM socket, and answers each request line that
 * ShadowRemoteDevice (the stand-in for the native protocol library) sends, from the state it keeps:
 * presets in slots, the current slot of each chain, knob and block values, settings, name, serial
 * and firmware version. Over the Wi-Fi that its chip was provisioned with, it updates itself to the newest firmware
 * and reports each stage to the app unasked. Tests and the start command install it; a test may read or set its state.
 */
public final class AmpStandIn {
    public static final String ADDRESS = "0C:AE:7D:00:00:01";
    /** The address of the amp's Wi-Fi chip, which advertises on its own while provisioning. */
    public static final String PROVISIONING_ADDRESS = "0C:AE:7D:00:00:02";
    private static final int MANUFACTURER_ID = 0x5d29;

    private static AmpStandIn current;

    /** What the app wrote and what the amp reports, by key ("Preset/0/2", "DeviceName", ...). */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    public final BluetoothDevice device;
    private final DeviceUUID uuids = new DeviceUUID();
    private volatile boolean refuseConnections;
    private BluetoothSocket socket;
    private BluetoothA2dp a2dp;
    private Context context;
    /** Where the amp's own messages go: the link that last sent it a request. */
    private volatile Consumer<String> link;
    private volatile BluetoothGatt gatt;

    private AmpStandIn(BluetoothDevice device, String name, String serial) {
        this.device = device;
        state.put("DeviceName", name);
        state.put("SerialNumber", serial);
        state.put("FirmwareVersion", newestFirmware());
    }

    /** From now on the amp turns down every connection, over BLE and SPP (a failed connect). */
    public void refuseConnections() {
        refuseConnections = true;
        // Robolectric throws the set exception only from a closed socket's connect: the amp closes its end.
        shadowOf(socket).setConnectException(new IOException("refused"));
        try {
            socket.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's audio (A2DP) link to the amp comes up or goes down, as after pairing it in the settings. */
    public void setAudioConnected(boolean connected) {
        int state = connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
        shadowOf(a2dp).addDevice(device, state);
        context.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    public static AmpStandIn current() {
        return current;
    }

    /** Puts an amp with the given name and serial in range, bonded, and advertising. */
    public static AmpStandIn install(Context context, String name, String serial) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        AmpStandIn amp = new AmpStandIn(device, name, serial);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(device)));
        ((ShadowProfileProxyBluetoothAdapter) Shadow.extract(adapter)).addDeviceInRange(device);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(amp.advertisement(name)), -50, 0L));
        shadowOf(device).setGattConnectionInterceptor(amp::attach);
        amp.context = context;
        // A new amp's Wi-Fi chip has joined no network.
        ESPDevice.networks.remove(PROVISIONING_ADDRESS);
        amp.a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(amp.a2dp).addDevice(device, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, amp.a2dp);
        try {
            amp.serve(device.createRfcommSocketToServiceRecord(amp.uuids.getSpp()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        current = amp;
        return amp;
    }

    /** The Wi-Fi chip's own BLE device, named "PROV_" and the serial's end, in range and advertising. */
    private void advertiseProvisioning() {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice chip = adapter.getRemoteDevice(PROVISIONING_ADDRESS);
        Object serial = state.get("SerialNumber");
        String digits = String.valueOf(serial == null ? "000000" : serial);
        String name = "PROV_" + digits.substring(Math.max(0, digits.length() - 6));
        shadowOf(chip).setName(name);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(chip, ScanRecord.parseFromBytes(out.toByteArray()), -50, 0L));
    }

    private byte[] advertisement(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        long service = uuids.getService().getMostSignificantBits() >>> 32;
        out.write(new byte[]{3, 0x03, (byte) service, (byte) (service >> 8)}, 0, 4);
        out.write(new byte[]{9, (byte) 0xFF, (byte) MANUFACTURER_ID, (byte) (MANUFACTURER_ID >> 8)}, 0, 4);
        for (String part : ADDRESS.split(":")) out.write(Integer.parseInt(part, 16));
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    // ---- BLE: the GATT link ----

    private void attach(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(uuids.getService(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuids.getWrite(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuids.getRead(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(uuids.getNotify(),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        this.gatt = gatt;
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new GattLink(app, notify));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (refuseConnections) {
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            } else {
                shadowOf(gatt).notifyConnection(ADDRESS);
            }
        });
    }

    /** Passes every callback on to the app's, and answers each full line written to the amp. */
    private final class GattLink extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final StringBuilder received = new StringBuilder();

        GattLink(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
            // The phone tells its apps that the link is gone, as Android does (Robolectric doesn't).
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_DISCONNECTED) {
                context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String chunk = new String(characteristic.getValue(), StandardCharsets.UTF_8);
            app.onCharacteristicWrite(gatt, characteristic, status);
            link = line -> {
                synchronized (notify) {
                    notify.setValue(line.getBytes(StandardCharsets.UTF_8));
                    app.onCharacteristicChanged(gatt, notify);
                }
            };
            for (String answer : lines(received, chunk)) link.accept(answer);
        }
    }

    // ---- classic: the RFCOMM socket ----

    private void serve(BluetoothSocket socket) {
        this.socket = socket;
        ShadowBluetoothSocket shadow = shadowOf(socket);
        // What the app writes reaches the amp at once, as over a socket; Robolectric's pipe wakes its reader
        // only on a flush, or a second later.
        PipedInputStream in = new PipedInputStream();
        try {
            shadow.setOutputStream(new PipedOutputStream(in) {
                @Override
                public void write(byte[] bytes, int offset, int length) throws IOException {
                    super.write(bytes, offset, length);
                    flush();
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        OutputStream out = shadow.getInputStreamFeeder();
        Consumer<String> reply = line -> {
            synchronized (out) {
                try {
                    out.write(line.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    // the app's reading end is closed
                }
            }
        };
        Thread thread = new Thread(() -> {
            StringBuilder received = new StringBuilder();
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int n = in.read(buffer);
                    if (n < 0) return;
                    link = reply;
                    for (String answer : lines(received, new String(buffer, 0, n, StandardCharsets.UTF_8))) reply.accept(answer);
                } catch (IOException e) {
                    // the app's writing thread ended; wait for the next write
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "amp-spp");
        thread.setDaemon(true);
        thread.start();
    }

    /** Adds a chunk and answers each line it completes. */
    private Iterable<String> lines(StringBuilder received, String chunk) {
        java.util.List<String> answers = new java.util.ArrayList<>();
        synchronized (received) {
            received.append(chunk);
            int end;
            while ((end = received.indexOf("\n")) >= 0) {
                String line = received.substring(0, end);
                received.delete(0, end + 1);
                answers.add(answer(line) + "\n");
            }
        }
        return answers;
    }

    // ---- the protocol: one request line in, one answer line out ----

    String answer(String line) {
        try {
            JSONObject request = new JSONObject(line);
            Object value = handle(request.getString("op"), request.getJSONArray("args"));
            return new JSONObject().put("id", request.getInt("id")).put("value", value == null ? JSONObject.NULL : value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private Object handle(String op, JSONArray args) throws JSONException {
        switch (op) {
            case "uploadPreset":
                state.put("Preset/" + args.getInt(0) + "/" + args.getInt(1), args.getString(2));
                return true;
            case "downloadPreset": {
                int type = args.getInt(0);
                int slot = args.getInt(1) == 0 ? currentSlot(type) : args.getInt(1);
                Object preset = state.get("Preset/" + type + "/" + slot);
                return preset == null ? "" : preset;
            }
            case "switchPreset":
                state.put("Slot/" + args.getInt(0), args.getInt(1));
                state.put("Edited/" + args.getInt(0), false);
                return true;
            case "switchBank":
                state.put("Bank", args.getInt(0));
                return true;
            case "getCurrentSlot":
                return new JSONArray().put(0).put(currentSlot(0));
            case "getCurrentPresetStates": {
                JSONArray chains = args.getJSONArray(0);
                JSONArray states = new JSONArray();
                for (int i = 0; i < chains.length(); i++) {
                    int type = typeOfChain(chains.getInt(i));
                    states.put(new JSONObject().put("dordaZoIndex", chains.getInt(i)).put("slot", currentSlot(type))
                            .put("isEdited", Boolean.TRUE.equals(state.get("Edited/" + type))));
                }
                return states;
            }
            case "getChecksum":
                return checksums(0, args.getJSONArray(0));
            case "syncChecksum": {
                int type = typeOfChain(args.getInt(0));
                JSONArray slots = new JSONArray();
                for (String key : state.keySet()) {
                    if (key.startsWith("Preset/" + type + "/")) slots.put(Integer.parseInt(key.substring(key.lastIndexOf('/') + 1)));
                }
                return checksums(type, slots);
            }
            case "setDspParameter":
                state.put("Edited/" + typeOfChain(args.getInt(0)), true);
                break;
            case "resetToHardwareSlot":
                state.keySet().removeIf(key -> key.startsWith("Edited/"));
                return true;
            case "resetFactory":
                for (Iterator<String> keys = state.keySet().iterator(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.equals("DeviceName") && !key.equals("SerialNumber") && !key.equals("FirmwareVersion")) keys.remove();
                }
                return true;
            case "unlockHardware":
                // Paid content stays locked: the stand-in accepts no unlock token.
                return false;
            case "getWifiStatus": {
                String network = ESPDevice.networks.get(PROVISIONING_ADDRESS);
                return new JSONObject().put("isConnected", network != null).put("apSSID", network == null ? JSONObject.NULL : network);
            }
            case "forgetWifi":
                ESPDevice.networks.remove(PROVISIONING_ADDRESS);
                return true;
            case "setFirmwareUpdateMode":
                update();
                return true;
            case "setWifiProvisioningBLE":
                // The amp's Wi-Fi chip then advertises for provisioning, under the name the app scans for; the amp's
                // radio goes over to it, so the amp drops its BLE link to the app once it has answered.
                state.put("WifiProvisioningBLE", args.getBoolean(0));
                BluetoothGatt open = gatt;
                if (args.getBoolean(0)) {
                    advertiseProvisioning();
                    if (open != null) new Handler(Looper.getMainLooper()).post(() -> shadowOf(open).notifyDisconnection(ADDRESS));
                }
                return true;
            case "sendPlainData":
                return true;
            default:
                break;
        }
        if (op.startsWith("get")) {
            return state.get(key(op.substring(3), args, args.length()));
        }
        if (op.startsWith("set") || op.equals("switchModule")) {
            String name = op.equals("switchModule") ? "Module" : op.substring(3);
            state.put(key(name, args, args.length() - 1), args.get(args.length() - 1));
            return op.equals("setEQ") || op.equals("setWifiEnabled") ? 1 : true;
        }
        return null;
    }

    /** The newest firmware that the update server holds, the one a new amp ships with. */
    private static JSONArray newestFirmware() {
        return new JSONArray().put(1).put(0).put(0).put(0);
    }

    /** Fetches the newest firmware over the chip's Wi-Fi and installs it, reporting each stage a second apart. */
    private void update() {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(1000);
                if (ESPDevice.networks.get(PROVISIONING_ADDRESS) == null) {
                    report(FwUpdateState.FW_UPDATE_STATE_ESP32_OTA_HTTP_CLIENT_INIT_FAIL);
                    return;
                }
                report(FwUpdateState.FW_UPDATE_STATE_START);
                Thread.sleep(1000);
                state.put("FirmwareVersion", newestFirmware());
                report(FwUpdateState.FW_UPDATE_STATE_FINISH);
            } catch (InterruptedException | JSONException e) {
                // the update stops
            }
        }, "amp-update");
        thread.setDaemon(true);
        thread.start();
    }

    /** Sends the app the update's stage, unasked, as the passive delegate's event. */
    private void report(FwUpdateState stage) throws JSONException {
        link.accept(new JSONObject().put("event", "onFirmwareUpdateStateChanged")
                .put("args", new JSONArray().put(stage.ordinal())) + "\n");
    }

    private static String key(String name, JSONArray args, int parts) throws JSONException {
        StringBuilder key = new StringBuilder(name);
        for (int i = 0; i < parts; i++) key.append('/').append(args.get(i));
        return key.toString();
    }

    private int currentSlot(int type) {
        Object slot = state.get("Slot/" + type);
        return slot instanceof Integer ? (Integer) slot : 0;
    }

    /** The preset type of a signal chain: chain 0 holds type 0, chain 1 type 3. */
    private static int typeOfChain(int chain) {
        return chain == 0 ? 0 : 3;
    }

    private JSONArray checksums(int type, JSONArray slots) throws JSONException {
        JSONArray checksums = new JSONArray();
        for (int i = 0; i < slots.length(); i++) {
            Object preset = state.get("Preset/" + type + "/" + slots.getInt(i));
            checksums.put(new JSONObject().put("slot", slots.getInt(i))
                    .put("checksum", preset == null ? 0 : ShadowRemoteDevice.checksum((String) preset)));
        }
        return checksums;
    }
}
