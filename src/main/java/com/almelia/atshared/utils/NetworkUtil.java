/*
 * Builds OkHttp clients limited to TLS 1.2 and a fixed list of cipher suites, with long timeouts.
 * Each call to getNewHttpClient configures and returns a new client.
 */
package com.almelia.atshared.utils;

import okhttp3.OkHttpClient;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;

/**
 * Network utility methods.
 */
public class NetworkUtil {
    private NetworkUtil() {
        // Prevent outside initialization
    }

    /**
     * @return OkHttpClient restricted to TLS 1.2 and a fixed set of cipher suites
     */
    public static OkHttpClient getNewHttpClient() {
        // Writes may take up to 300 seconds, while connects and reads each time out after 60.
        // Redirects are followed, including moves between HTTP and HTTPS, failed connections are
        // retried, and no response cache is used. The single ConnectionSpec starts from MODERN_TLS
        // but narrows it to TLS 1.2 and the eight listed ECDHE suites. A server that supports only
        // TLS 1.3, or none of these suites, fails the handshake.
        return new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .cipherSuites(
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA)
                        .build()))
                .build();
    }
}
