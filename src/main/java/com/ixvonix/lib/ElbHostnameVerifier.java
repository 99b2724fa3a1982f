/*
 * Wraps the platform's default HTTPS hostname verifier. A host ending in one fixed regional
 * load-balancer suffix is checked against one fixed other hostname, so that host's certificate is
 * accepted for those connections. Every other host is verified normally under its own name.
 */
package com.ixvonix.lib;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class ElbHostnameVerifier implements HostnameVerifier {
	public static final ElbHostnameVerifier INSTANCE = new ElbHostnameVerifier();

	@Override
	public final boolean verify(String str, SSLSession sSLSession) {
		HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		// Only the suffix is compared, so any subdomain under it gets the substituted name.
		if (str.endsWith(".ap-southeast-1.elb.amazonaws.com")) {
			return hostnameVerifier.verify("sdk-android.ad.smaato.net", sSLSession);
		}
		return hostnameVerifier.verify(str, sSLSession);
	}
}
