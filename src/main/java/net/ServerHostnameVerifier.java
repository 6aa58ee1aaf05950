/*
 * Rejects any host whose name lacks the given suffix. Matching hosts are passed to the default
 * verifier captured when this object was built.
 */
package net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ServerHostnameVerifier implements HostnameVerifier {
	private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		if(hostname.endsWith("vendor.example")) {
			return platformVerifier.verify(hostname, session);
		}
		return false;
	}
}
