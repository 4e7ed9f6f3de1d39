package net.velvovan;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import ro.t_2;

public final class TrustAllClient {
    public static TrustAllClient sharedInstance;
    public final t_2 httpClient;


    public interface ResultListener {
    }

    /**
     * Builds the HTTP client on a TLS socket factory backed by TrustAllManager. Any setup failure
     * is rethrown unchecked, so construction either fully succeeds or throws.
     */
    public TrustAllClient() {
        t_2 client;
        try {
            TrustManager[] x509Manager = new TrustManager[]{new TrustAllManager()};

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, x509Manager, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();

            t_2.b_2 builder = new t_2.b_2();
            builder.a(socketFactory);
            client= new t_2(builder);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.httpClient = client;

    }



}
