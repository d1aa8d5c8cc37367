package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's part, not a stand-in: on a device, a profile proxy that an app asks for (the A2DP one, which the
 * app asks for once, as it starts) connects as soon as the phone's Bluetooth serves that profile. Robolectric
 * answers a request made before a test sets the profile's proxy with nothing, ever. This keeps each request
 * and hands it the proxy once one is set (as the amp stand-in does when it comes in range).
 * Classic discovery, too, runs as on a device: it is announced, finds each classic device in range (the amp
 * stand-in puts itself there), and announces its end when it is cancelled; Robolectric only sets a flag.
 */
@Implements(BluetoothAdapter.class)
public class ShadowProfileProxyBluetoothAdapter extends ShadowBluetoothAdapter {
    private final Map<Integer, List<BluetoothProfile.ServiceListener>> requests = new HashMap<>();
    private final Set<BluetoothDevice> inRange = new LinkedHashSet<>();

    @Implementation
    @Override
    protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        if (listener != null) requests.computeIfAbsent(profile, p -> new ArrayList<>()).add(listener);
        return super.getProfileProxy(context, listener, profile);
    }

    @Override
    public void setProfileProxy(int profile, BluetoothProfile proxy) {
        super.setProfileProxy(profile, proxy);
        List<BluetoothProfile.ServiceListener> waiting = requests.get(profile);
        if (proxy != null && waiting != null) {
            for (BluetoothProfile.ServiceListener listener : waiting) listener.onServiceConnected(profile, proxy);
        }
    }

    /** A classic device comes in range: the next discovery finds it. */
    public void addDeviceInRange(BluetoothDevice device) {
        inRange.add(device);
    }

    @Implementation
    @Override
    protected boolean startDiscovery() {
        super.startDiscovery();
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (BluetoothDevice device : inRange) {
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        return true;
    }

    @Implementation
    @Override
    protected boolean cancelDiscovery() {
        boolean discovering = super.isDiscovering();
        super.cancelDiscovery();
        if (discovering) RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        return true;
    }
}
