/*
 * Builds one feed entry from a pull parser that is on an item start tag, consuming events until
 * that item's end tag. The plain text elements (title, release notes link, version and GATT
 * compatibility version) are taken from the text just before their end tags. The enclosure
 * attributes, the compatibleWith block and the CDATA description are read by private helpers that
 * advance the same parser. UpdateFeed.isCompatible also records the device's hardware, model and
 * firmware values on the item through the chained setters, and the enclosure getters fall back to
 * null or -1 when no enclosure was read.
 */
package com.almelia.atshared.ota;

import com.github.zafarkhaja.semver.Version;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateFeedItem {
    /**
     * Returned by getLength when the item had no enclosure element.
     */
    private static final int LENGTH_UNAVAILABLE = -1;
    private static final String TAG = "UpdateFeedItem";
    private static final String DESCRIPTION = "description";
    private static final String ITEM = "item";
    private static final String TITLE = "title";
    private static final String RELEASE_NOTES_LINK = "releaseNotesLink";
    private static final String VERSION = "version";
    private static final String GATT_COMPATIBILITY = "GATTCompatibilityVersion";
    private Enclosure enclosure;
    private CompatibleWith compatibleWith;
    private String title;
    private String description;
    private String releaseNotesLink;
    private Version version;
    private Version gattCompatibilityVersion;
    private String hardwareCompareTo;
    private String modelCompareTo;
    private String firmwareCompareTo;

    /**
     * Returns on the item end tag, leaving the parser there for UpdateFeed's loop; if the document
     * ends first, the item is kept with whatever fields were read. text is cleared at every start
     * tag, so an end tag sees only the text directly inside it: <title>Fw</title> sets title to
     * "Fw", while <title></title> sets it to null.
     */
    UpdateFeedItem(XmlPullParser parser) throws XmlPullParserException, IOException {
        int type = parser.getEventType();
        String text = null;
        String name;
        while (type != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG:
                    switch (name) {
                        case "enclosure":
                            // Reads attributes only and doesn't move the parser; a missing or
                            // non-numeric length attribute makes Integer.parseInt throw
                            // NumberFormatException.
                            parseEnclosure(parser);
                            break;
                        case "compatibleWith":
                            parseCompatibleWith(parser);
                            break;
                        case DESCRIPTION:
                            parseItemDescription(parser);
                            break;
                    }
                    text = null;
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals(ITEM)) return;
                    switch (name) {
                        case TITLE:
                            title = text;
                            break;
                        case RELEASE_NOTES_LINK:
                            releaseNotesLink = text;
                            break;
                        case VERSION:
                            // Both version fields must hold semantic version text such as 1.4.2;
                            // Version.parse throws on anything else, and the exception propagates
                            // out of UpdateFeed's constructor.
                            version = Version.parse(text);
                            break;
                        case GATT_COMPATIBILITY:
                            gattCompatibilityVersion = Version.parse(text);
                            break;
                    }
                    break;
            }
            type = parser.nextToken();
        }
    }

    /**
     * Called on the compatibleWith start tag and returns on its end tag, after collecting the
     * model and the two hardware revision bounds from child elements in any order. If any of the
     * three is missing, the field keeps its previous value. Reaching the end of the document first
     * throws IllegalArgumentException.
     */
    private void parseCompatibleWith(XmlPullParser parser) throws XmlPullParserException, IOException, IllegalArgumentException {
        int type = parser.getEventType();
        String name;
        String text = null;
        String model = null;
        String minimumHardwareVersion = null;
        String maximumHardwareVersion = null;
        while (type != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG:
                    text = null;
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    switch (name) {
                        case "compatibleWith":
                            // incomplete entries are skipped rather than rejected
                            if (model != null && minimumHardwareVersion != null && maximumHardwareVersion != null) {
                                compatibleWith = new CompatibleWith(minimumHardwareVersion, maximumHardwareVersion, model);
                            }
                            return;
                        case "minHardwareRevision":
                            minimumHardwareVersion = text;
                            break;
                        case "maxHardwareRevision":
                            maximumHardwareVersion = text;
                            break;
                        case "model":
                            model = text;
                            break;
                    }
                    break;
            }
            type = parser.nextToken();
        }
        throw new IllegalArgumentException();
    }

    /**
     * includesSdk is always false for feed enclosures; only UpdateInfo reads the includesSDK
     * attribute.
     */
    private void parseEnclosure(XmlPullParser parser) {
        String url = parser.getAttributeValue(null, "url");
        int length = Integer.parseInt(parser.getAttributeValue(null, "length"));
        String type = parser.getAttributeValue(null, "type");
        String signature = parser.getAttributeValue(null, "signature");
        enclosure = new Enclosure(url, length, type, signature, false);
    }

    /**
     * Called on the description start tag. tag records the latest start tag name, so CDATA is
     * taken only while that name is description, and the method returns on the first end tag after
     * it. Text outside a CDATA section arrives as TEXT events, which are ignored, so such a
     * description stays null.
     */
    private void parseItemDescription(XmlPullParser parser) throws XmlPullParserException, IOException, IllegalArgumentException {
        int type = parser.getEventType();
        String tag = null;
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    break;
                // the description is read from a CDATA section
                case XmlPullParser.CDSECT:
                    if (tag != null && tag.equals(DESCRIPTION)) {
                        description = parser.getText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (tag != null && tag.equals(DESCRIPTION)) {
                        return;
                    }
                    break;
            }
            type = parser.nextToken();
        }
        throw new IllegalArgumentException();
    }

    /**
     * Null when the compatibleWith block was absent or lacked the model or either hardware bound;
     * UpdateFeed then skips this item.
     */
    CompatibleWith getCompatibleWith() {
        return compatibleWith;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Each enclosure getter returns null, or LENGTH_UNAVAILABLE for the length, when no enclosure
     * element was read.
     */
    public String getFileUrl() {
        if (enclosure == null) {
            return null;
        } else {
            return enclosure.getUrl();
        }
    }

    public String getFirmwareCompareTo() {
        return firmwareCompareTo;
    }

    /**
     * These setters only store the device values passed by UpdateFeed.isCompatible and return this
     * so the three calls can be chained; parsing never reads them.
     */
    UpdateFeedItem setFirmwareCompareTo(String firmwareCompareTo) {
        this.firmwareCompareTo = firmwareCompareTo;
        return this;
    }

    /**
     * Null when the item had no GATTCompatibilityVersion element, in which case UpdateFeed skips
     * the GATT comparison.
     */
    Version getGattCompatibilityVersion() {
        return gattCompatibilityVersion;
    }

    public String getHardwareCompareTo() {
        return hardwareCompareTo;
    }

    UpdateFeedItem setHardwareCompareTo(String hardwareCompareTo) {
        this.hardwareCompareTo = hardwareCompareTo;
        return this;
    }

    public int getLength() {
        if (enclosure == null) {
            return LENGTH_UNAVAILABLE;
        } else {
            return enclosure.getLength();
        }
    }

    public String getModelCompareTo() {
        return modelCompareTo;
    }

    UpdateFeedItem setModelCompareTo(String modelCompareTo) {
        this.modelCompareTo = modelCompareTo;
        return this;
    }

    public String getSignature() {
        if (enclosure == null) {
            return null;
        } else {
            return enclosure.getSignature();
        }
    }

    public Version getVersion() {
        return version;
    }
}
