/*
 * Installs the shared TlsSocketFactory on an HttpsURLConnection; the instanceof check narrows the
 * SocketFactory type that getDefaultFactory returns.
 */
package tls;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 发起Https请求时，自选SSLSocketFactory的调度类
 */
public final class SslUtils {

    public static void applySslSocketFactory(HttpsURLConnection urlConnection) {
        SocketFactory factory = TlsSocketFactory.getDefaultFactory();
        if (factory instanceof SSLSocketFactory) {
            urlConnection.setSSLSocketFactory((SSLSocketFactory)factory);
        }
    }
}
