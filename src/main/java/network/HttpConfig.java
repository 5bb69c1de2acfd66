package network;

import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The HTTP proxy the app's own clients use when enabled (a debugging proxy): the system's
 * http.proxyHost / http.proxyPort.
 */
public class HttpConfig {
    /** Set to send the app's requests through the system proxy. */
    public static boolean enabled = false;

    /** The system proxy, or Proxy.NO_PROXY when none is set. */
    public static Proxy get() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(host)) {
            return Proxy.NO_PROXY;
        }
        int p = 80;
        try {
            p = TextUtils.isEmpty(port) ? 80 : Integer.parseInt(port);
        } catch (NumberFormatException ignored) {
            // keep the default port
        }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, p));
    }
}
