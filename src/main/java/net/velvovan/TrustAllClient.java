/*
 * Builds one OkHttpClient whose TLS connections use an SSLContext initialised with a
 * TrustAllManager, so certificate checks go through that manager. Any setup failure surfaces as a
 * RuntimeException from the constructor.
 */
package net.velvovan;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class TrustAllClient {
    /**
     * Not assigned anywhere in this class.
     */
    public static TrustAllClient sharedInstance;
    public final OkHttpClient httpClient;


    /**
     * An empty interface; ResponseHandler stores its callback under this type.
     */
    public interface ResultListener {
    }

    public TrustAllClient() {
        OkHttpClient client;
        try {
            TrustManager[] x509Manager = new TrustManager[]{new TrustAllManager()};

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, x509Manager, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp is given the same manager instance as the SSLContext, alongside the socket
            // factory.
            builder.sslSocketFactory(socketFactory, (X509TrustManager) x509Manager[0]);
            client= builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.httpClient = client;

    }



}
