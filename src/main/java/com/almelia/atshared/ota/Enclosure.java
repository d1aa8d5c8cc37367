/*
 * Describes one downloadable firmware file: its URL, length, type, signature and whether it
 * includes the SDK. The string constants are the key names for these fields. Instances are built
 * once through the constructor and only read afterwards, and toString lists every field for
 * logging.
 */
package com.almelia.atshared.ota;

class Enclosure {
    private static final String TAG = "Enclosure";

    static final  String ENCLOSURE = "enclosure";
    static final  String URL = "url";
    static final  String LENGTH = "length";
    static final  String TYPE = "type";
    static final  String SIGNATURE = "signature";
    static final  String INCLUDES_SDK = "includesSDK";

    private String url;
    private int length;
    private String type;
    private String signature;
    /**
     * Read back through getIncludesSdk. The type field has no getter and is seen only in toString.
     */
    private boolean includesSdk;

    Enclosure(String url, int length, String type, String signature, boolean includesSdk) {
        this.url = url;
        this.length = length;
        this.type = type;
        this.signature = signature;
        this.includesSdk = includesSdk;
    }

    String getUrl() {
        return url;
    }

    int getLength() {
        return length;
    }

    String getSignature() {
        return signature;
    }

    boolean getIncludesSdk() {
        return includesSdk;
    }

    public String toString() {
        return "Url: "+ url + " length: "+ length + " type: "+ type +" signature: "+ signature + " includesSdk " + includesSdk;
    }
}
