/*
 * Holds one port's description, its analog input configuration, its latest analog reading and a
 * connected flag, and can travel through an Android Parcel. The constructor fixes the port and
 * configuration, while the reading and connection flag stay settable afterwards. Parcelling
 * carries only the connection flag, so an instance rebuilt through CREATOR has a port,
 * configuration and reading of null. Callers that unparcel must restore those fields some other
 * way before using them.
 */
package com.almelia.atshared.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.almelia.atshared.atsc.ATAnalogInputConfig;
import com.almelia.atshared.atsc.ATAnalogInputValue;
import com.almelia.atshared.atsc.ATPort;

public class ATPortDetail implements Parcelable {

    private ATPort port;
    private ATAnalogInputConfig analogInputConfig;
    /**
     * Stays null until setAnalogInputValue is called, because the constructor does not set it.
     */
    private ATAnalogInputValue analogInputValue;
    private boolean isConnected;

    public ATPortDetail(ATPort port, ATAnalogInputConfig analogInputConfig, boolean isConnected) {
        this.port = port;
        this.analogInputConfig = analogInputConfig;
        this.isConnected = isConnected;
    }

    public ATAnalogInputConfig getAnalogInputConfig() {
        return analogInputConfig;
    }

    public void setAnalogInputValue(ATAnalogInputValue value) {
        this.analogInputValue = value;
    }

    public ATAnalogInputValue getAnalogInputValue() {
        return analogInputValue;
    }

    public ATPort getPort() {
        return port;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    // Only the connection state is parcelled
    protected ATPortDetail(Parcel in) {
        // Reads the single byte written by writeToParcel, so any value other than 0 counts as
        // connected; port, analogInputConfig and analogInputValue are left null.
        isConnected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte, 1 or 0. Anything added here must be read back in the same order in the
        // Parcel constructor.
        dest.writeByte((byte) (isConnected ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Creator<ATPortDetail> CREATOR = new Creator<ATPortDetail>() {
        @Override
        public ATPortDetail createFromParcel(Parcel in) {
            return new ATPortDetail(in);
        }

        @Override
        public ATPortDetail[] newArray(int size) {
            return new ATPortDetail[size];
        }
    };

}
