package com.vallenor.kias.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;
import com.vallenor.kias.server.NativeAuthenticator;

import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

/**
 * Loads the stand-in native library through NativeAuthenticator and answers a basic
 * authentication demand with the credential from KIAS_USER and KIAS_PASSWORD.
 */
public class NativeAuthenticatorTest {

	@Test
	public void suppliesTheCredentialFromTheSetting() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		}).setAuthenticator(new BasicAuthenticator("kias") {
			public boolean checkCredentials(String user, String password) {
				return user.equals(System.getenv("KIAS_USER")) && password.equals(System.getenv("KIAS_PASSWORD"));
			}
		});
		http.start();
		URL url = new URL("http://127.0.0.1:" + http.getAddress().getPort() + "/orders");
		try {
			assertEquals(401, ((HttpURLConnection) url.openConnection()).getResponseCode());
			assertTrue(NativeAuthenticator.SetAuthenticator());
			assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
		} finally {
			Authenticator.setDefault(null);
			http.stop(0);
		}
	}
}
