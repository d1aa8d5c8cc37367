/*
 * Parses an update information document into a list of UpdateFile entries plus a top-level debug
 * flag and version. The constructor scans the whole stream and hands the updateFiles element to
 * parseUpdateFiles, which calls parseUpdateFile for each updateFile, which in turn calls
 * parseEnclosure and parseCompatibleWith. Every helper shares the one parser, advances it to its
 * own closing tag and returns, so the calling loop resumes after that element. An updateFile
 * without an SDK-free enclosure raises ParseException, and an incomplete compatibleWith raises
 * IllegalArgumentException.
 */
package com.almelia.atshared.ota;

import android.util.Xml;

import com.almelia.atshared.internal.Log;
import com.github.zafarkhaja.semver.Version;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfo {
    public static final String INFO_FILE = "info.xml";
    private static final String DEBUG = "debug";
    private static final String VERSION = "version";
    private static final String UPDATE_FILES = "updateFiles";
    private static final String ENCLOSURE = "enclosure";
    private static final String TAG = UpdateInfo.class.getSimpleName();
    private final ArrayList<UpdateFile> updateFiles;
    private boolean debug;
    private Version version;

    /**
     * Reads the stream to its end; only the updateFiles start tag is delegated, and debug and
     * version are taken from the text before their end tags outside that element.
     */
    public UpdateInfo(final InputStream inputStream) throws XmlPullParserException, IOException, ParseException {
        final XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, null);
        updateFiles = new ArrayList<>();
        int type = parser.getEventType();
        String name;
        // Not cleared at start tags, so an end tag reads the last text seen before it; an empty
        // element therefore takes whatever text came earlier, such as whitespace between tags.
        String text = null;
        while (type != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG:
                    switch (name) {
                        case UPDATE_FILES:
                            parseUpdateFiles(parser);
                            break;
                    }
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    switch (name) {
                        case DEBUG:
                            // Boolean.parseBoolean yields true only for the text true in any
                            // letter case; anything else, including null, gives false.
                            debug = Boolean.parseBoolean(text);
                            break;
                        case VERSION:
                            version = Version.parse(text);
                            break;
                    }
                    break;
            }
            type = parser.nextToken();
        }
    }

    /**
     * Unlike the feed version, this throws IllegalArgumentException when the model or either
     * hardware bound is missing, and also when the document ends before the compatibleWith end
     * tag.
     */
    private CompatibleWith parseCompatibleWith(final XmlPullParser parser) throws XmlPullParserException, IOException, IllegalArgumentException {
        int type = parser.getEventType();
        String text = null;
        String name;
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
                            if (minimumHardwareVersion == null || maximumHardwareVersion == null || model == null) {
                                throw new IllegalArgumentException();
                            }
                            return new CompatibleWith(minimumHardwareVersion, maximumHardwareVersion, model);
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
     * includesSDK must equal true exactly, so a missing attribute or TRUE counts as false; a
     * missing or non-numeric length makes Integer.parseInt throw NumberFormatException.
     */
    private Enclosure parseEnclosure(final XmlPullParser parser) {
        final String url = parser.getAttributeValue(null, "url");
        final int length = Integer.parseInt(parser.getAttributeValue(null, "length"));
        final String type = parser.getAttributeValue(null, "type");
        final String signature = parser.getAttributeValue(null, "signature");
        final boolean includesSdk = "true".equals(parser.getAttributeValue(null, "includesSDK"));
        return new Enclosure(url, length, type, signature, includesSdk);
    }

    /**
     * Sorts each enclosure by its includesSdk flag, so a later enclosure of the same kind replaces
     * an earlier one. The SDK-free enclosure is required, while the SDK enclosure, compatibleWith
     * and SDKVersion may be null in the result. Reaching the end of the document before the
     * updateFile end tag throws ParseException.
     */
    private UpdateFile parseUpdateFile(final XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        int type = parser.getEventType();
        Enclosure enclosureWithSdk = null;
        Enclosure enclosureWithOutSdk = null;
        CompatibleWith compatibleWith = null;
        String text = null;
        String sdkVersion = null;
        String name;
        while (type != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG:
                    switch (name) {
                        case ENCLOSURE:
                            final Enclosure enclosure = parseEnclosure(parser);
                            Log.d(TAG, enclosure.toString());
                            if (enclosure.getIncludesSdk()) {
                                enclosureWithSdk = enclosure;
                            } else {
                                enclosureWithOutSdk = enclosure;
                            }
                            break;
                        case "compatibleWith":
                            compatibleWith = parseCompatibleWith(parser);
                            break;
                    }
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals(UpdateFile.UPDATE_FILE)) {
                        if (enclosureWithOutSdk == null) {
                            throw new ParseException("Enclosure without SDK not found");
                        }
                        return new UpdateFile(enclosureWithSdk, enclosureWithOutSdk, compatibleWith, sdkVersion);
                    } else if (name.equals(UpdateFile.SDK_VERSION)) {
                        // text is not cleared at start tags here either, so this takes the last
                        // text seen before the SDKVersion end tag.
                        sdkVersion = text;
                    }
                    break;
            }
            type = parser.nextToken();
        }
        throw new ParseException("Update file not valid");
    }

    /**
     * Adds files in document order and returns on the updateFiles end tag; unlike the other
     * helpers, it returns quietly if the document ends first.
     */
    private void parseUpdateFiles(final XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        int type = parser.getEventType();
        String name;
        while (type != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG:
                    switch (name) {
                        case UpdateFile.UPDATE_FILE:
                            final UpdateFile updateFile = parseUpdateFile(parser);
                            updateFiles.add(updateFile);
                            break;
                    }
                    break;
                case XmlPullParser.TEXT:
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals(UPDATE_FILES)) {
                        return;
                    }
                    break;
            }
            type = parser.nextToken();
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<UpdateFile> getUpdateFiles() {
        return updateFiles;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * The private constructor lets only UpdateInfo raise it, and as a non-static inner class each
     * instance also refers to the UpdateInfo that created it.
     */
    public final class ParseException extends Exception {
        private ParseException(final String message) {
            super(message);
        }
    }
}
