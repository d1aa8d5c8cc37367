/*
 * Holds one update file entry parsed by UpdateInfo: an optional enclosure that bundles the SDK, an
 * enclosure without it, the hardware compatibility range and the SDK version text, with getters
 * that return null when an enclosure is absent.
 */
package com.almelia.atshared.ota;

import com.github.zafarkhaja.semver.Version;

public class UpdateFile {
    /**
     * Element names shared with UpdateInfo's parser.
     */
    static final String SDK_VERSION = "SDKVersion";
    static final String UPDATE_FILE = "updateFile";
    private final Enclosure enclosureWithSdk;
    private final CompatibleWith compatibleWith;
    private final String sdkVersion;
    private Enclosure enclosureWithOutSdk;

    UpdateFile(final Enclosure enclosureWithSdk, final Enclosure enclosureWithOutSdk, final CompatibleWith compatibleWith, final String sdkVersion) {
        this.enclosureWithSdk = enclosureWithSdk;
        this.enclosureWithOutSdk = enclosureWithOutSdk;
        this.compatibleWith = compatibleWith;
        this.sdkVersion = sdkVersion;
    }

    public String getFileNameWithOutSdk() {
        if (enclosureWithOutSdk == null) {
            return null;
        } else {
            return enclosureWithOutSdk.getUrl();
        }
    }

    public String getFileNameWithSdk() {
        if (enclosureWithSdk == null) {
            return null;
        } else {
            return enclosureWithSdk.getUrl();
        }
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSignatureWithOutSdk() {
        if (enclosureWithOutSdk == null) {
            return null;
        } else {
            return enclosureWithOutSdk.getSignature();
        }
    }

    public String getSignatureWithSdk() {
        if (enclosureWithSdk == null) {
            return null;
        } else {
            return enclosureWithSdk.getSignature();
        }
    }

    public boolean hasFileWithSdk() {
        return enclosureWithSdk != null;
    }

    /**
     * The sdkVersion parameter shadows the field. Returns false without a compatibleWith range or
     * outside it. Otherwise debug alone accepts, and without debug the given SDK version must be
     * at least the firmware version, so SDK 2.0.0 against firmware 1.9.0 gives true.
     */
    public boolean isCompatible(final Version sdkVersion, final String hardwareRevision, final String model, final String firmwareVersion, final boolean debug) {
        if (compatibleWith == null || !compatibleWith.isCompatible(hardwareRevision, model)) {
            return false;
        }
        return debug || sdkVersion.greaterThanOrEqualTo(Version.parse(firmwareVersion));
    }
}
