/*
 * Builds OkHttp clients that accept only TLS 1.2 with four GCM cipher suites and the platform's
 * default trusted certificates. The timeout given to the constructor sets the connect and read
 * limits. Host name checking requires the session's peer host to equal the requested name, on top
 * of OkHttp's certificate name check.
 */
package com.velderia.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.internal.tls.OkHostnameVerifier;

public class OkHttpHandler {
    public final HostnameVerifier hostnameVerifier;
    /**
     * Connect and read timeout in seconds, used only when okHttpMakeClient runs.
     */
    public int timeout = 30;

    // the peer host must match and the certificate must be valid for the host name
    public static boolean verify(String hostname, SSLSession session) {
        // Both checks must pass: the peer host must equal the requested name exactly, and the
        // certificate must match that name.
        return hostname.equals(session.getPeerHost())
                && OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }

    public OkHttpHandler() {
        hostnameVerifier = (hostname, session) -> verify(hostname, session);
    }

    public OkHttpHandler(int timeout) {
        hostnameVerifier = (hostname, session) -> verify(hostname, session);
        this.timeout = timeout;
    }

    public OkHttpClient okHttpMakeClient() {
        // Servers offering none of these suites, or only other TLS versions, fail the handshake.
        ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384)
                .build();

        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // The client builder needs one X509TrustManager, so any other result stops client
            // creation here.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[]{ trustManager }, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Security setup errors become unchecked, so constructing a handler's client throws at
            // field initialization time.
            throw new RuntimeException(e);
        }

        return new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addNetworkInterceptor(new LoggingInterceptor())
                .connectionSpecs(Collections.singletonList(cs))
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(hostnameVerifier)
                .build();
    }
}
