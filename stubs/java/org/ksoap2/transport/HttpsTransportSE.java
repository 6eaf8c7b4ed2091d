// Stand-in written for this project; replaces ksoap2-android's HttpsTransportSE.
package org.ksoap2.transport;

/** HttpTransportSE for https://host:port/file, with connect and read timeouts in ms. */
public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
