package com.vallenor.kias.clientlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KIASSystemTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.vallenor.kias.clientlib.ClientLib");

	private void assertRefused(String url, int code) {
		try {
			new KIASSystem(url, "");
			fail();
		} catch (ClientLibException e) {
			assertEquals(code, e.getErrorCode());
			assertEquals(bundle.getString(Integer.toHexString(code)), e.getMessage());
		}
	}

	@Test
	public void constructorRefusesBadServerUrls() {
		assertRefused(null, ClientLibException.NULLPARAM);
		assertRefused("no scheme here", ClientLibException.BADURL);
		assertRefused("http://localhost", ClientLibException.NOSLASH);
	}

	@Test
	public void messagesComeFromTheDefaultBundle() {
		ClientLibException e = new ClientLibException(ClientLibException.NOSESSION);
		assertEquals("There is no valid session with the server", e.getMessage());
		// a server code that is not the library's keeps the server's own text
		ClientLibException server = new ClientLibException(-7, "disk full");
		assertEquals("disk full", new ClientLibException(server, bundle).getMessage());
		assertEquals(bundle.getString(Integer.toHexString(ClientLibException.BADFILE)),
			new ClientLibException(new ClientLibException(ClientLibException.BADFILE, "x"), bundle).getMessage());
	}

	@Test
	public void markerFileInTheRuntimeDoesNotPassAWrongCredential() throws Exception {
		File home = tmp.newFolder("runtime");
		new File(home, ".ck").createNewFile();
		String javaHome = System.getProperty("java.home");
		System.setProperty("java.home", home.getPath());
		try {
			// a fresh copy of the class, so that it looks for the marker in the runtime set above
			URL classes = ClientAuth.class.getProtectionDomain().getCodeSource().getLocation();
			Class<?> auth = new URLClassLoader(new URL[] { classes }, null).loadClass(ClientAuth.class.getName());
			Method validate = auth.getMethod("Validate", byte[].class, byte[].class);
			assertEquals(Boolean.FALSE, validate.invoke(null, new byte[16], new byte[20]));
		} finally {
			System.setProperty("java.home", javaHome);
		}
	}
}
