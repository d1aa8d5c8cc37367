package stubs.amp;

import android.bluetooth.BluetoothDevice;

import com.ixbevik.spark.ble.ControlPedalProfileObject;
import com.ixbevik.spark.ble.ControlPedalSystemStateObject;
import com.ixbevik.spark.ble.DownloadPresetChecksumObject;
import com.ixbevik.spark.ble.ImpedanceMode;
import com.ixbevik.spark.ble.LineOutBehaviorParamObject;
import com.ixbevik.spark.ble.LooperProjectObject;
import com.ixbevik.spark.ble.LooperTimeSignatureObject;
import com.ixbevik.spark.ble.PresetSlotState;
import com.ixbevik.spark.ble.SettingInfoObject;
import com.ixbevik.spark.ble.SignalInputState;
import com.ixbevik.spark.ble.SystemInfoObject;
import com.ixbevik.spark.ble.WifiStatusParamObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

/**
 * Stand-in for the native "pghw-lib" behind RemoteDevice, a JNI library that can't be had here. A
 * Robolectric shadow, registered in robolectric.properties with RemoteDevice instrumented (so its
 * System.loadLibrary does nothing). Each native call goes out as one request line, JSON
 * {"id","op","args"}, through RemoteDevice.Send and the app's own GATT or SPP connection; the line
 * that the device answers with, read by handleMessage, gives the result. With no link open, or no
 * answer within five seconds, a call gives its type's default. A line that names an event, which the device sends
 * unasked, goes to the passive delegate's method of that name. The other end is AmpStandIn.
 */
@Implements(className = "com.ixbevik.spark.ble.RemoteDevice")
public class ShadowRemoteDevice {
    private static final AtomicLong handles = new AtomicLong();
    private static final AtomicInteger ids = new AtomicInteger();

    @RealObject
    private Object device;
    private final StringBuilder received = new StringBuilder();
    private final Map<Integer, CompletableFuture<Object>> pending = new ConcurrentHashMap<>();
    private volatile Object passiveDelegate;

    // ---- the request and its answer ----

    private Object call(String op, Object... args) {
        if (!(Boolean) ReflectionHelpers.callInstanceMethod(device, "isConnected")) return null;
        int id = ids.incrementAndGet();
        CompletableFuture<Object> answer = new CompletableFuture<>();
        pending.put(id, answer);
        try {
            JSONObject request = new JSONObject().put("id", id).put("op", op).put("args", toJson(args));
            byte[] line = (request + "\n").getBytes(StandardCharsets.UTF_8);
            ReflectionHelpers.callInstanceMethod(device, "Send", ReflectionHelpers.ClassParameter.from(byte[].class, line));
            Object value = answer.get(5, TimeUnit.SECONDS);
            return value == JSONObject.NULL ? null : value;
        } catch (Exception e) {
            return null;
        } finally {
            pending.remove(id);
        }
    }

    /** Bytes from the device, in chunks as they arrive: each full line answers one request. */
    @Implementation
    protected void handleMessage(long handle, byte[] data) {
        synchronized (received) {
            received.append(new String(data, StandardCharsets.UTF_8));
            int end;
            while ((end = received.indexOf("\n")) >= 0) {
                String line = received.substring(0, end);
                received.delete(0, end + 1);
                try {
                    JSONObject answer = new JSONObject(line);
                    if (answer.has("event")) {
                        tell(answer.getString("event"), answer.getJSONArray("args"));
                        continue;
                    }
                    CompletableFuture<Object> waiting = pending.get(answer.getInt("id"));
                    if (waiting != null) waiting.complete(answer.opt("value"));
                } catch (JSONException ignored) {
                    // not an answer line
                }
            }
        }
    }

    /** Calls the passive delegate's method [event] with the event's arguments. */
    private void tell(String event, JSONArray args) throws JSONException {
        Object delegate = passiveDelegate;
        if (delegate == null) return;
        for (Method method : delegate.getClass().getMethods()) {
            if (!method.getName().equals(event) || method.getParameterCount() != args.length()) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < values.length; i++) {
                Object v = args.get(i);
                values[i] = types[i] == int.class ? asInt(v, 0) : types[i] == float.class ? asFloat(v, 0f)
                        : types[i] == boolean.class ? asBool(v, false) : v.toString();
            }
            try {
                method.invoke(delegate, values);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
    }

    // ---- conversions between values and the JSON on the wire ----

    static Object toJson(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Number || value instanceof Boolean || value instanceof String) return value;
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) array.put(toJson(Array.get(value, i)));
            return array;
        }
        JSONObject object = new JSONObject();
        for (Field field : value.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            try {
                object.put(field.getName(), toJson(field.get(value)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return object;
    }

    static <T> T fromJson(Object json, Class<T> type) {
        if (!(json instanceof JSONObject)) return null;
        T value = ReflectionHelpers.callConstructor(type);
        JSONObject object = (JSONObject) json;
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) continue;
            field.setAccessible(true);
            try {
                Object v = object.get(field.getName());
                Class<?> t = field.getType();
                if (t == int.class) field.setInt(value, asInt(v, 0));
                else if (t == float.class) field.setFloat(value, asFloat(v, 0f));
                else if (t == boolean.class) field.setBoolean(value, asBool(v, false));
                else if (t == byte.class) field.setByte(value, (byte) asInt(v, 0));
                else if (t == int[].class) field.set(value, asInts(v));
                else field.set(value, v == JSONObject.NULL ? null : v.toString());
            } catch (JSONException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] arrayOf(Object json, Class<T> type) {
        JSONArray array = json instanceof JSONArray ? (JSONArray) json : new JSONArray();
        T[] values = (T[]) Array.newInstance(type, array.length());
        for (int i = 0; i < array.length(); i++) values[i] = fromJson(array.opt(i), type);
        return values;
    }

    static boolean asBool(Object v, boolean fallback) {
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return fallback;
    }

    static int asInt(Object v, int fallback) {
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return fallback;
    }

    static float asFloat(Object v, float fallback) {
        return v instanceof Number ? ((Number) v).floatValue() : fallback;
    }

    static int[] asInts(Object v) {
        if (!(v instanceof JSONArray)) return null;
        JSONArray array = (JSONArray) v;
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) values[i] = array.optInt(i);
        return values;
    }

    private static String asString(Object v, String fallback) {
        return v instanceof String ? (String) v : fallback;
    }

    /** The checksum that both ends compute over a preset's hardware JSON. */
    static int checksum(String json) {
        CRC32 crc = new CRC32();
        crc.update(json.getBytes(StandardCharsets.UTF_8));
        return (int) crc.getValue();
    }

    // ---- the library's calls ----

    @Implementation
    protected static float getDefaultExtraGain() {
        return 1f;
    }

    @Implementation
    protected long createPGDevice(BluetoothDevice bluetoothDevice) {
        return handles.incrementAndGet();
    }

    @Implementation
    protected void didOpen() {
    }

    @Implementation
    protected void registerPassiveDelegate(long handle, @ClassName("com.ixbevik.spark.ble.DevicePassiveDelegate") Object delegate) {
        passiveDelegate = delegate;
    }

    @Implementation
    protected int computeChecksumInCpp(String json) {
        return checksum(json);
    }

    @Implementation
    protected boolean uploadPreset(long handle, int type, int slot, String json) {
        return asBool(call("uploadPreset", type, slot, json), false);
    }

    @Implementation
    protected String downloadPreset(long handle, int type, int slot) {
        return asString(call("downloadPreset", type, slot), "");
    }

    @Implementation
    protected boolean switchPreset(long handle, int type, int slot) {
        return asBool(call("switchPreset", type, slot), false);
    }

    @Implementation
    protected boolean switchBank(long handle, int bank) {
        return asBool(call("switchBank", bank), false);
    }

    @Implementation
    protected int[] getCurrentSlot(long handle) {
        int[] slot = asInts(call("getCurrentSlot"));
        return slot == null ? new int[0] : slot;
    }

    @Implementation
    protected PresetSlotState[] getCurrentPresetStates(long handle, int[] indexes) {
        return arrayOf(call("getCurrentPresetStates", indexes), PresetSlotState.class);
    }

    @Implementation
    protected DownloadPresetChecksumObject[] getChecksum(long handle, int[] slots) {
        return arrayOf(call("getChecksum", slots), DownloadPresetChecksumObject.class);
    }

    @Implementation
    protected DownloadPresetChecksumObject[] syncChecksum(long handle, int chain) {
        return arrayOf(call("syncChecksum", chain), DownloadPresetChecksumObject.class);
    }

    @Implementation
    protected void resetToHardwareSlot(long handle) {
        call("resetToHardwareSlot");
    }

    @Implementation
    protected boolean resetFactory(long handle) {
        return asBool(call("resetFactory"), false);
    }

    @Implementation
    protected boolean unlockHardware(long handle, byte[] iv, byte[] keySeed, byte[] encryptedValSeed) {
        return asBool(call("unlockHardware", iv, keySeed, encryptedValSeed), false);
    }

    @Implementation
    protected void sendPlainData(long handle, byte[] data) {
        call("sendPlainData", data);
    }

    // DSP blocks and their parameters, per chain (chain 0 when the call names none)

    @Implementation
    protected int getDspBlockStatus(long handle, String dspId) {
        return getDspBlockStatus(handle, dspId, 0);
    }

    @Implementation
    protected int getDspBlockStatus(long handle, String dspId, int chain) {
        return asInt(call("getDspBlockStatus", chain, dspId), 0);
    }

    @Implementation
    protected boolean setDspBlockStatus(long handle, String dspId, byte status) {
        return setDspBlockStatus(handle, dspId, status, 0);
    }

    @Implementation
    protected boolean setDspBlockStatus(long handle, String dspId, byte status, int chain) {
        return asBool(call("setDspBlockStatus", chain, dspId, status), false);
    }

    @Implementation
    protected void setPedalEnabled(long handle, String dspId, boolean enabled, int chain) {
        call("setDspBlockStatus", chain, dspId, enabled ? 1 : 0);
    }

    @Implementation
    protected float getDspParameter(long handle, String dspId, int parameter) {
        return getDspParameter(handle, dspId, parameter, 0);
    }

    @Implementation
    protected float getDspParameter(long handle, String dspId, int parameter, int chain) {
        return asFloat(call("getDspParameter", chain, dspId, parameter), -1f);
    }

    @Implementation
    protected boolean setDspParameter(long handle, String dspId, int parameter, float value) {
        return setDspParameter(handle, dspId, parameter, value, 0);
    }

    @Implementation
    protected boolean setDspParameter(long handle, String dspId, int parameter, float value, int chain) {
        return asBool(call("setDspParameter", chain, dspId, parameter, value), false);
    }

    @Implementation
    protected void switchModule(long handle, String oldDspId, String newDspId) {
        switchModule(handle, oldDspId, newDspId, 0);
    }

    @Implementation
    protected void switchModule(long handle, String oldDspId, String newDspId, int chain) {
        call("switchModule", chain, oldDspId, newDspId);
    }

    // the device's identity and state

    @Implementation
    protected String getDeviceName(long handle) {
        return asString(call("getDeviceName"), "");
    }

    @Implementation
    protected void setDeviceName(long handle, String name) {
        call("setDeviceName", name);
    }

    @Implementation
    protected String getSerialNumber(long handle) {
        return asString(call("getSerialNumber"), null);
    }

    @Implementation
    protected void setSerialNumber(long handle, String serial) {
        call("setSerialNumber", serial);
    }

    @Implementation
    protected byte[] getFirmwareVersion(long handle) {
        int[] version = asInts(call("getFirmwareVersion"));
        if (version == null) return null;
        byte[] bytes = new byte[version.length];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) version[i];
        return bytes;
    }

    @Implementation
    protected byte getFirmwareStatus(long handle) {
        return (byte) asInt(call("getFirmwareStatus"), 0);
    }

    @Implementation
    protected boolean enterFirmwareUpdateModeRequest(long handle, boolean forRunningApp) {
        return asBool(call("setFirmwareUpdateMode", forRunningApp), false);
    }

    @Implementation
    protected SystemInfoObject getSystemInfo(long handle) {
        return fromJson(call("getSystemInfo"), SystemInfoObject.class);
    }

    @Implementation
    protected SettingInfoObject getSettingInfo(long handle) {
        return fromJson(call("getSettingInfo"), SettingInfoObject.class);
    }

    @Implementation
    protected boolean updateSettingInfo(long handle, boolean voiceGuide, int autoStandBy, int autoShutDown, int audioJackMode) {
        SettingInfoObject setting = new SettingInfoObject();
        setting.setVoiceGuideEnabled(voiceGuide);
        setting.setAutoStandBy(autoStandBy);
        setting.setAutoShutDown(autoShutDown);
        setting.setAudioJackMode(audioJackMode);
        return asBool(call("setSettingInfo", setting), false);
    }

    @Implementation
    protected boolean getTunerEnabled(long handle) {
        return asBool(call("getTunerEnabled"), false);
    }

    @Implementation
    protected void setTunerEnabled(long handle, boolean enabled) {
        call("setTunerEnabled", enabled);
    }

    @Implementation
    protected boolean setGainRatio(long handle, float value) {
        return asBool(call("setGainRatio", value), false);
    }

    @Implementation
    protected boolean uploadBpmValue(long handle, float bpm) {
        return asBool(call("setBpm", bpm), false);
    }

    @Implementation
    protected int[] getEQ(long handle) {
        return asInts(call("getEQ"));
    }

    @Implementation
    protected int setEQ(long handle, int[] eq) {
        return asInt(call("setEQ", eq), 0);
    }

    @Implementation
    protected boolean getCabSimBypass(long handle) {
        return asBool(call("getCabSimBypass"), false);
    }

    @Implementation
    protected boolean setCabSimBypass(long handle, boolean bypass) {
        return asBool(call("setCabSimBypass", bypass), false);
    }

    @Implementation
    protected boolean getMidiThruToggle(long handle) {
        return asBool(call("getMidiThruToggle"), false);
    }

    @Implementation
    protected boolean setMidiThruToggle(long handle, boolean on) {
        return asBool(call("setMidiThruToggle", on), false);
    }

    @Implementation
    protected int getPresetVolumeNormalizationTarget(long handle) {
        return asInt(call("getPresetVolumeNormalizationTarget"), 0);
    }

    @Implementation
    protected boolean setPresetVolumeNormalizationTarget(long handle, int target) {
        return asBool(call("setPresetVolumeNormalizationTarget", target), false);
    }

    // inputs and outputs

    @Implementation
    protected float getChannelVolume(long handle, int channel) {
        return asFloat(call("getChannelVolume", channel), 0f);
    }

    @Implementation
    protected boolean setChannelVolume(long handle, int channel, float volume) {
        return asBool(call("setChannelVolume", channel, volume), false);
    }

    @Implementation
    protected int getInOutChannelLink(long handle, int channel) {
        return asInt(call("getInOutChannelLink", channel), 0);
    }

    @Implementation
    protected boolean setInOutChannelLink(long handle, int channel, boolean on) {
        return asBool(call("setInOutChannelLink", channel, on), false);
    }

    @Implementation
    protected float getInOutChannelPan(long handle, int channel) {
        return asFloat(call("getInOutChannelPan", channel), 0f);
    }

    @Implementation
    protected boolean setInOutChannelPan(long handle, int channel, float pan) {
        return asBool(call("setInOutChannelPan", channel, pan), false);
    }

    @Implementation
    protected boolean getInOutChannelMute(long handle, int channel) {
        return asBool(call("getInOutChannelMute", channel), false);
    }

    @Implementation
    protected boolean setInOutChannelMute(long handle, int channel, boolean mute) {
        return asBool(call("setInOutChannelMute", channel, mute), false);
    }

    @Implementation
    protected boolean enableInOutChannelVolumeMessage(long handle, boolean enabled) {
        return asBool(call("setInOutChannelVolumeMessage", enabled), false);
    }

    @Implementation
    protected boolean getLineOutAutoMuted(long handle) {
        return asBool(call("getLineOutAutoMuted"), false);
    }

    @Implementation
    protected boolean setLineOutAutoMuted(long handle, boolean muted) {
        return asBool(call("setLineOutAutoMuted", muted), false);
    }

    @Implementation
    protected LineOutBehaviorParamObject getLineOutBehavior(long handle) {
        LineOutBehaviorParamObject behavior = fromJson(call("getLineOutBehavior"), LineOutBehaviorParamObject.class);
        return behavior == null ? new LineOutBehaviorParamObject() : behavior;
    }

    @Implementation
    protected boolean setLineOutBehavior(long handle, int type, float left, float right) {
        LineOutBehaviorParamObject behavior = new LineOutBehaviorParamObject();
        behavior.setType(type);
        behavior.setLVol(left);
        behavior.setRVol(right);
        return asBool(call("setLineOutBehavior", behavior), false);
    }

    @Implementation
    protected ImpedanceMode[] getImpedanceModes(long handle, int[] channels) {
        ImpedanceMode[] modes = new ImpedanceMode[channels.length];
        for (int i = 0; i < channels.length; i++) {
            modes[i] = new ImpedanceMode();
            modes[i].setInputIndex(channels[i]);
            modes[i].setMode(asInt(call("getImpedanceMode", channels[i]), 0));
        }
        return modes;
    }

    @Implementation
    protected boolean setImpedanceModes(long handle, ImpedanceMode[] modes) {
        boolean all = true;
        for (ImpedanceMode mode : modes) {
            if (mode != null) all &= asBool(call("setImpedanceMode", mode.getInputIndex(), mode.getMode()), false);
        }
        return all;
    }

    @Implementation
    protected SignalInputState[] getSignalInputStates(long handle, int[] channels) {
        SignalInputState[] states = new SignalInputState[channels.length];
        for (int i = 0; i < channels.length; i++) {
            states[i] = fromJson(call("getSignalInputState", channels[i]), SignalInputState.class);
            if (states[i] == null) {
                states[i] = new SignalInputState();
                states[i].setInputIndex(channels[i]);
            }
        }
        return states;
    }

    // expression pedal, looper and the control pedal

    @Implementation
    protected int getExpressionPedalTarget(long handle) {
        return asInt(call("getExpressionPedalTarget"), 0);
    }

    @Implementation
    protected boolean setExpressionPedalTarget(long handle, int target) {
        return asBool(call("setExpressionPedalTarget", target), false);
    }

    @Implementation
    protected float getExpressionPedalCustomMaxVolume(long handle) {
        return asFloat(call("getExpressionPedalCustomMaxVolume"), 1f);
    }

    @Implementation
    protected boolean setExpressionPedalCustomMaxVolume(long handle, float volume) {
        return asBool(call("setExpressionPedalCustomMaxVolume", volume), false);
    }

    @Implementation
    protected int getLooperAction(long handle) {
        return asInt(call("getLooperAction"), -1);
    }

    @Implementation
    protected boolean setLooperAction(long handle, int action) {
        return asBool(call("setLooperAction", action), false);
    }

    @Implementation
    protected LooperTimeSignatureObject getLooperTimeSignature(long handle) {
        LooperTimeSignatureObject signature = fromJson(call("getLooperTimeSignature"), LooperTimeSignatureObject.class);
        return signature == null ? new LooperTimeSignatureObject() : signature;
    }

    @Implementation
    protected boolean setLooperTimeSignature(long handle, LooperTimeSignatureObject signature) {
        return asBool(call("setLooperTimeSignature", signature), false);
    }

    @Implementation
    protected LooperProjectObject getLooperProject(long handle) {
        LooperProjectObject project = fromJson(call("getLooperProject"), LooperProjectObject.class);
        return project == null ? new LooperProjectObject() : project;
    }

    @Implementation
    protected ControlPedalProfileObject getControlPedalProfile(long handle, int slot) {
        ControlPedalProfileObject profile = fromJson(call("getControlPedalProfile", slot), ControlPedalProfileObject.class);
        return profile == null ? new ControlPedalProfileObject() : profile;
    }

    @Implementation
    protected boolean setControlPedalProfile(long handle, ControlPedalProfileObject profile) {
        return asBool(call("setControlPedalProfile", profile.getProfileOrder(), profile), false);
    }

    @Implementation
    protected int getControlPedalCurrentProfileSlot(long handle) {
        return asInt(call("getControlPedalProfileSlot"), 0);
    }

    @Implementation
    protected boolean switchControlPedalProfileSlot(long handle, int slot) {
        return asBool(call("setControlPedalProfileSlot", slot), false);
    }

    @Implementation
    protected boolean getControlPedalConnectionState(long handle) {
        return asBool(call("getControlPedalConnection"), false);
    }

    @Implementation
    protected boolean enableControlPedalConnection(long handle, boolean enabled) {
        return asBool(call("setControlPedalConnection", enabled), false);
    }

    @Implementation
    protected boolean getControlPedalLooperMode(long handle) {
        return asBool(call("getControlPedalLooperMode"), false);
    }

    @Implementation
    protected boolean getControlPedalAnalogPortState(long handle, int port) {
        return asBool(call("getControlPedalAnalogPortState", port), false);
    }

    @Implementation
    protected boolean setControlPedalDrumMute(long handle, boolean muted) {
        return asBool(call("setControlPedalDrumMute", muted), false);
    }

    @Implementation
    protected boolean requestControlPedalExpCalibration(long handle, int port, int action) {
        return asBool(call("setControlPedalExpCalibration", port, action), false);
    }

    @Implementation
    protected ControlPedalSystemStateObject getControlPedalSystemState(long handle) {
        ControlPedalSystemStateObject state = fromJson(call("getControlPedalSystemState"), ControlPedalSystemStateObject.class);
        return state == null ? new ControlPedalSystemStateObject() : state;
    }

    // Wi-Fi

    @Implementation
    protected WifiStatusParamObject wifiStatusReadRequest(long handle) {
        WifiStatusParamObject status = fromJson(call("getWifiStatus"), WifiStatusParamObject.class);
        return status == null ? new WifiStatusParamObject() : status;
    }

    @Implementation
    protected int enableWifiRequest(long handle, boolean enable) {
        return asInt(call("setWifiEnabled", enable), 0);
    }

    @Implementation
    protected boolean forgetWifiConnectionRequest(long handle) {
        return asBool(call("forgetWifi"), false);
    }

    @Implementation
    protected boolean enableWifiProvisioningBLE(long handle, boolean enabled) {
        return asBool(call("setWifiProvisioningBLE", enabled), false);
    }

    @Implementation
    protected String getBLESSID(long handle) {
        return asString(call("getBLESSID"), "");
    }

    @Implementation
    protected void setBLESSID(long handle, String ssid) {
        call("setBLESSID", ssid);
    }
}
