/*
 * Downloads and caches OEM configuration files per model and OEM name. fetchOEMConfiguration first
 * checks a process-wide synchronized map. On a miss it enqueues an asynchronous HTTP GET, reads
 * the body as UTF-8 text and parses it into an ATConfig. Successful parses go into the cache and
 * are delivered through a SingleSubject. Each failure is reported as an OEMConfigurationException
 * whose Type tells a transport, status or parse failure apart.
 */
package com.almelia.atshared;


import com.almelia.atshared.atsc.ATConfig;
import com.almelia.atshared.utils.NetworkUtil;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.SingleSubject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OEMConfiguration
{
    /**
     * Keys have the form "model:oem". In this class entries are only added, never removed.
     */
    private static Map<String, ATConfig> cache;
    private static final String ENDPOINT = "https://firmware.device-maker.example/deviceUpdates/OEM/%s.%s.atcfg";
    private static final String TAG = "OEMConfiguration";
    
    static {
        OEMConfiguration.cache = Collections.synchronizedMap(new HashMap<String, ATConfig>());
    }
    
    private OEMConfiguration() {
    }
    
    static Map<String, ATConfig> getCache() {
        return OEMConfiguration.cache;
    }
    
    /**
     * Returns the subject at once; it is completed synchronously on a cache hit, or later on
     * OkHttp's callback thread. For example, model "A1" and OEM "B" use key "A1:B" and fetch
     * ".../OEM/A1.B.atcfg". SingleSubject keeps its result, so a subscriber that arrives after
     * completion still receives it.
     */
    public static Single<ATConfig> fetchOEMConfiguration(final String modelName, final String oemName) {
        final OkHttpClient newHttpClient = NetworkUtil.getNewHttpClient();
        final SingleSubject<ATConfig> subject = SingleSubject.create();
        final StringBuilder sb = new StringBuilder();
        sb.append(modelName);
        sb.append(":");
        sb.append(oemName);
        final String cacheKey = sb.toString();
        // Two concurrent calls for the same key can both miss and both download, and the last put
        // replaces the earlier entry.
        final ATConfig atConfig = OEMConfiguration.cache.get(cacheKey);
        if (atConfig != null) {
            subject.onSuccess(atConfig);
        }
        else {
            newHttpClient.newCall(new Request.Builder().url(String.format("https://firmware.device-maker.example/deviceUpdates/OEM/%s.%s.atcfg", modelName, oemName)).build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException ex) {
                    subject.onError(new OEMConfigurationException(OEMConfigurationException.Type.UnderlyingHTTPError, ex));
                }
                
                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    final InputStream byteStream = response.body().byteStream();
                    if (response.isSuccessful() && byteStream != null) {
                        final StringBuilder sb = new StringBuilder();
                        // Try-with-resources closes the reader, and with it the body stream, on
                        // the success path.
                        try (final Reader reader = new BufferedReader(new InputStreamReader(byteStream, Charset.forName(StandardCharsets.UTF_8.name())))) {
                            int read;
                            while (true) {
                                read = reader.read();
                                if (read == -1) {
                                    break;
                                }
                                sb.append((char)read);
                            }
                        }
                        catch (final IOException ex) {
                            subject.onError(new OEMConfigurationException(OEMConfigurationException.Type.UnderlyingHTTPError, ex));
                            return;
                        }
                        // A null result from ATConfig.parse means the text was not a valid
                        // configuration, and it is not cached.
                        final ATConfig parse = ATConfig.parse(sb.toString());
                        if (parse != null) {
                            getCache().put(cacheKey, parse);
                            subject.onSuccess(parse);
                        }
                        else {
                            subject.onError(new OEMConfigurationException(OEMConfigurationException.Type.ParseError));
                        }
                    }
                    else {
                        // A non-success status closes the response before signalling
                        // OtherHTTPError.
                        response.close();
                        subject.onError(new OEMConfigurationException(OEMConfigurationException.Type.OtherHTTPError));
                    }
                }
            });
        }
        return subject;
    }
    
    public static class OEMConfigurationException extends Exception
    {
        private final Type type;
        
        OEMConfigurationException(final Type type, final Throwable t) {
            super(t);
            this.type = type;
        }
        
        /**
         * Used for failures with no underlying exception, so getCause() returns null.
         */
        OEMConfigurationException(final Type type) {
            this(type, null);
        }
        
        public Type getType() {
            return this.type;
        }
        
        public enum Type
        {
            UnderlyingHTTPError, 
            OtherHTTPError, 
            ParseError;
        }
    }
}
