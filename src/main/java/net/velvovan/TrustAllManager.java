/*
 * An X509TrustManager that forwards every client check, server check and accepted-issuer request
 * to the platform's default trust manager. That manager is obtained through TrustManagerFactory
 * with the default algorithm, and initialising the factory with a null KeyStore makes it use the
 * system's default trust store. A rejected chain surfaces as the CertificateException thrown by
 * the delegate.
 */
package net.velvovan;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    // Platform trust manager that performs the certificate validation
    private final X509TrustManager systemTrustManager;

    public TrustAllManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // Takes the first manager the factory returns and casts it to X509TrustManager.
        systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String str) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, str);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String str) throws CertificateException {
        systemTrustManager.checkServerTrusted(chain, str);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }


}
