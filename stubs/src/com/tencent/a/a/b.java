/*
 * Stand-in for the Tencent network library's HTTP client factory (obfuscated name b), used by
 * AppUtils.httpPost: hands out a plain Apache DefaultHttpClient. Its https scheme takes sockets from the
 * JVM's default SSL context (so the JVM's trust store decides which servers it trusts), since on the
 * Android host httpclient's own SSLSocketFactory is shadowed by the platform's older one.
 */
package com.tencent.a.a;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class b {

	public static HttpClient a(String name) {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, new Tls()));
		return client;
	}

	/** TLS sockets of the JVM's default SSL context, which check the server's name against its certificate. */
	static class Tls implements SchemeLayeredSocketFactory {

		public Socket createSocket(HttpParams params) {
			return new Socket();
		}

		public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local,
				HttpParams params) throws IOException {
			socket.connect(remote);
			return createLayeredSocket(socket, remote.getHostName(), remote.getPort(), params);
		}

		public Socket createLayeredSocket(Socket socket, String host, int port, HttpParams params)
				throws IOException {
			try {
				SSLSocket tls = (SSLSocket) SSLContext.getDefault().getSocketFactory()
						.createSocket(socket, host, port, true);
				SSLParameters parameters = tls.getSSLParameters();
				parameters.setEndpointIdentificationAlgorithm("HTTPS");
				tls.setSSLParameters(parameters);
				tls.startHandshake();
				return tls;
			} catch (NoSuchAlgorithmException e) {
				throw new IOException(e);
			}
		}

		public boolean isSecure(Socket socket) {
			return true;
		}
	}
}
