/*
 * Reads an XML update feed into an ordered list of UpdateFeedItem entries and picks which entry
 * suits a device. The constructor walks the parser's events and, at each item start tag, lets the
 * UpdateFeedItem constructor consume events up to that item's end tag before the loop continues.
 * isCompatible then scans the list in that same order and returns either an index for
 * getUpdateFeedItem or a negative code. Two static helpers stand apart from the parsing: hash
 * computes a 4-byte FNV-1a style digest, and verifyData checks a SHA1withRSA signature against the
 * public key of the embedded certificate.
 */
package com.almelia.atshared.ota;

import android.util.Base64;
import android.util.Xml;

import com.github.zafarkhaja.semver.Version;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateFeed {
    /**
     * Base64 text of the X.509 certificate that verifyData decodes on every call; only its public
     * key is used.
     */
    private static final String CERT = "MIIDTDCCArWgAwIBAgIJANA7iqKrx8hkMA0GCSqGSIb3DQEBBQUAMHgxCzAJBgNVBAYTAkdCMQ8wDQYDVQQIEwZMb25kb24xDzANBgNVBAcTBkxvbmRvbjEQMA4GA1UEChMHQWlyVHVybjETMBEGA1UEAxMKTmljayBCcm9vazEgMB4GCSqGSIb3DQEJARYRbnJicm9va0BnbWFpbC5jb20wHhcNMTQwMzE2MjE1NDI3WhcNMTUwMzE2MjE1NDI3WjB4MQswCQYDVQQGEwJHQjEPMA0GA1UECBMGTG9uZG9uMQ8wDQYDVQQHEwZMb25kb24xEDAOBgNVBAoTB0FpclR1cm4xEzARBgNVBAMTCk5pY2sgQnJvb2sxIDAeBgkqhkiG9w0BCQEWEW5yYnJvb2tAZ21haWwuY29tMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcPsDLnSmgAlZtfotZjBfCf/oXWY/OkWCc3Mc2wewnmJESdb8owQ4bGnLCMViLyS2XwGIQ75gVAVEijhG5rUe8wk2R3YVv1smcm5trpnAgfj4IFUJbfetv4U0p+nA68hSAoKq6VNkvjAFy7RN9HgMSYdlEV+FcyOzr87Nfx7bAzwIDAQABo4HdMIHaMB0GA1UdDgQWBBTVpMzg8S/gSdtAAkWfmafTbNgCbjCBqgYDVR0jBIGiMIGfgBTVpMzg8S/gSdtAAkWfmafTbNgCbqF8pHoweDELMAkGA1UEBhMCR0IxDzANBgNVBAgTBkxvbmRvbjEPMA0GA1UEBxMGTG9uZG9uMRAwDgYDVQQKEwdBaXJUdXJuMRMwEQYDVQQDEwpOaWNrIEJyb29rMSAwHgYJKoZIhvcNAQkBFhFucmJyb29rQGdtYWlsLmNvbYIJANA7iqKrx8hkMAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEFBQADgYEAEylNZioNNwSwwOMoJzuQBwKrrygu3ldIaBEjWRiXwkN7lq8c772bck5jvK/Q1vY7I+kuhLh2eHSBLhINJNyHkMgeg9STzYEHpZLD6rTFsrEYpsr51viHyl587TQpCO8xzRmr6raR89YQ1taOjl3mvF/NyaT2KX+5RWAp8oHkLa8=\"";
    /**
     * Result codes of isCompatible; they are negative so they can't be confused with the
     * zero-based item index returned on success.
     */
    public static final int HARDWARE_NOT_COMPATIBLE = -1;
    public static final int FIRMWARE_NOT_COMPATIBLE = -2;
    public static final int GATT_COMPATIBILITY_NOT_COMPATIBLE = -3;
    public static final int GATT_COMPATABILITY_OLD = -4;
    private static final String ITEM = "item";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String LINK = "link";
    private static final String TAG = "UpdateFeed";
    /**
     * These are the 32-bit FNV offset basis and prime; MOD32 is 2^32, so every intermediate hash
     * stays in the unsigned 32-bit range.
     */
    private static final BigInteger INIT32 = new BigInteger("811c9dc5", 16);
    private static final BigInteger PRIME32 = new BigInteger("01000193", 16);
    private static final BigInteger MOD32 = new BigInteger("2").pow(32);

    // FNV-1a style hash over little-endian 32-bit words, modulo 2^32
    private static BigInteger fnv1a_32_mod(byte[] input, BigInteger hash) {
        // Unlike byte-wise FNV-1a, this takes four bytes per step: each full word, or the shorter
        // tail, is XORed into the hash and then multiplied. For 6 bytes, step i=0 uses bytes 0..3
        // and step i=4 uses the 2-byte tail; empty input skips the loop and returns the starting
        // hash unchanged.
        for (Integer i = 0; i < input.length; i += 4) {
            if (i + 4 > input.length) {
                BigInteger b = BigInteger.ZERO;
                for (Integer j = 0; j < input.length - i; j++) {
                    // Builds the tail little-endian like the full-word path, so bytes 0x01,0x02
                    // give 0x0201; masking with 0xFF stops negative bytes from sign-extending into
                    // higher bits.
                    b = b.or(BigInteger.valueOf(((int) input[j + i] & 0xFF) << (j * 8)));
                }
                hash = hash.xor(b);
            } else {
                BigInteger t = Converter.bigIntegerFromByteArray(Arrays.copyOfRange(input, i, i + 4), ByteOrder.LITTLE_ENDIAN);
                hash = hash.xor(t);
            }
            // Reducing modulo 2^32 reproduces the wraparound of unsigned 32-bit multiplication,
            // which BigInteger would not do on its own.
            hash = hash.multiply(PRIME32).mod(MOD32);
        }
        return hash;
    }

    /**
     * Returns the 32-bit hash of input, started from the FNV offset basis and written as 4 bytes
     * in little-endian order, the length passed to the converter.
     */
    public static byte[] hash(byte[] input) {
        return Converter.bigIntegerToByteArray(fnv1a_32_mod(input, INIT32), ByteOrder.LITTLE_ENDIAN, 4);
    }

    /**
     * Returns true only when signature is a valid SHA1withRSA signature of data under the embedded
     * certificate's key; certificate, key, algorithm and signature errors are printed and become
     * false rather than being thrown.
     */
    public static boolean verifyData(byte[] data, byte[] signature) {
        byte[] certificate = Base64.decode(CERT, Base64.DEFAULT);
        try {
            InputStream certificateStream = new ByteArrayInputStream(certificate);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(certificateStream);
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(cert);
            sig.update(data);
            return sig.verify(signature);
        } catch (InvalidKeyException | NoSuchAlgorithmException | SignatureException | CertificateException e) {
            e.printStackTrace();
        }
        return false;
    }

    private final ArrayList<UpdateFeedItem> updateFeedItems = new ArrayList<>();

    /**
     * Reads the whole stream, and only item start tags matter. Each one is handed to
     * UpdateFeedItem, which leaves the parser on that item's end tag, so the following nextToken
     * resumes after the item and items are stored in document order.
     */
    public UpdateFeed(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, null);
        int type = parser.getEventType();
        String name;
        while (type != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG:
                    if (name.equals(ITEM)) {
                        UpdateFeedItem item = new UpdateFeedItem(parser);
                        updateFeedItems.add(item);
                    }
                    break;
                case XmlPullParser.TEXT:
                    parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    switch (name) {
                        case TITLE:
                            break;
                        case LINK:
                            break;
                    }
                    break;
            }
            type = parser.nextToken();
        }
    }

    /**
     * position is normally a non-negative value returned by isCompatible; any index outside the
     * list makes ArrayList throw IndexOutOfBoundsException.
     */
    public UpdateFeedItem getUpdateFeedItem(int position) {
        return updateFeedItems.get(position);
    }

    /**
     * Returns the index of the first item whose compatibleWith entry matches model and whose
     * hardware check passes, or HARDWARE_NOT_COMPATIBLE when none does. Items with no
     * compatibleWith, or with a different model, are skipped. The debug flag gates the GATT and
     * firmware checks below, so with debug false the first matching item is returned as is.
     */
    public int isCompatible(String hardwareRevision, String model, String firmwareVersion, boolean debug) {
        for (int i = 0; i < updateFeedItems.size(); i++) {
            UpdateFeedItem feedItem = updateFeedItems.get(i);
            // The device values are stored on every item visited, including ones that end up
            // skipped, so callers can read them back through the item's getters.
            feedItem.setHardwareCompareTo(hardwareRevision)
                    .setModelCompareTo(model)
                    .setFirmwareCompareTo(firmwareVersion);
            CompatibleWith compatibleWith = feedItem.getCompatibleWith();
            if (compatibleWith != null) {
                String compatibleWithModel = compatibleWith.getModel();
                if (compatibleWithModel == null || compatibleWithModel.equals(model)) {
                    if (compatibleWith.isCompatible(hardwareRevision, model)) {
                        Version feedItemGATTCompatibilityVersion = feedItem.getGattCompatibilityVersion();
                        if (feedItemGATTCompatibilityVersion != null) {
                            long majorFeedItemVersion = feedItemGATTCompatibilityVersion.majorVersion();
                            long majorGATTCompatibilityVersion = OTAUpdate.GATT_COMPATIBILITY.majorVersion();
                            long minorFeedItemVersion = feedItemGATTCompatibilityVersion.minorVersion();
                            long minorGATTCompatibilityVersion = OTAUpdate.GATT_COMPATIBILITY.minorVersion();
                            long patchFeedItemVersion = feedItemGATTCompatibilityVersion.patchVersion();
                            long patchGATTCompatibilityVersion = OTAUpdate.GATT_COMPATIBILITY.patchVersion();
                            // Compares the app-side OTAUpdate.GATT_COMPATIBILITY with the item's
                            // version field by field, major first. For app 2.1.0 and item 2.0.5
                            // the majors tie and minor 1 > 0, so the result is
                            // GATT_COMPATABILITY_OLD; the reverse gives
                            // GATT_COMPATIBILITY_NOT_COMPATIBLE, and equal versions fall through.
                            // Pre-release and build parts are not compared.
                            if ((majorGATTCompatibilityVersion > majorFeedItemVersion ||
                                    (majorGATTCompatibilityVersion == majorFeedItemVersion && minorGATTCompatibilityVersion > minorFeedItemVersion) ||
                                    (majorGATTCompatibilityVersion == majorFeedItemVersion && minorGATTCompatibilityVersion == minorFeedItemVersion && patchGATTCompatibilityVersion > patchFeedItemVersion)) && debug) {
                                return GATT_COMPATABILITY_OLD;
                            }
                            if ((majorFeedItemVersion > majorGATTCompatibilityVersion ||
                                    (majorFeedItemVersion == majorGATTCompatibilityVersion && minorFeedItemVersion > minorGATTCompatibilityVersion) ||
                                    (majorFeedItemVersion == majorGATTCompatibilityVersion && minorFeedItemVersion == minorGATTCompatibilityVersion && patchFeedItemVersion > patchGATTCompatibilityVersion)) && debug) {
                                return GATT_COMPATIBILITY_NOT_COMPATIBLE;
                            }
                        }
                        // Under debug, the item must be strictly newer than the device firmware:
                        // item 1.2.0 against device 1.2.0 returns FIRMWARE_NOT_COMPATIBLE, as does
                        // a null firmwareVersion, while an item with no version passes.
                        if (debug) {
                            if (firmwareVersion == null) {
                                return FIRMWARE_NOT_COMPATIBLE;
                            } else {
                                Version currentFirmwareVersion = Version.parse(firmwareVersion);
                                Version feedItemVersion = feedItem.getVersion();
                                if (feedItemVersion != null && feedItemVersion.lessThanOrEqualTo(currentFirmwareVersion)) {
                                    return FIRMWARE_NOT_COMPATIBLE;
                                }
                            }
                        }
                        return i;
                    }
                    // The model matched but the hardware check failed, so the scan moves on to the
                    // next item.
                    continue;
                }
            }
        }
        return HARDWARE_NOT_COMPATIBLE;
    }
}
