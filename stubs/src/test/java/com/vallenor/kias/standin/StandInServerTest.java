package com.vallenor.kias.standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vallenor.kias.clientlib.ClientJNIException;
import com.vallenor.kias.clientlib.ClientLibException;
import com.vallenor.kias.clientlib.ImageInfo;
import com.vallenor.kias.clientlib.KIASLocale;
import com.vallenor.kias.clientlib.KIASSystem;
import com.vallenor.kias.clientlib.OrderStatus;
import com.vallenor.kias.clientlib.Product;
import com.vallenor.kias.clientlib.User;
import com.vallenor.kias.server.ReserveSpaceQuery;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the client library's jobs over HTTP against the stand-in server started on a free port.
 */
public class StandInServerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static StandInServer server;
	private static File data;
	private KIASSystem sys;
	private KIASSystem.Session session;

	interface Job {
		void run() throws Exception;
	}

	static void assertRefused(int code, Job job) throws Exception {
		try {
			job.run();
			fail("expected error " + Integer.toHexString(code));
		} catch (ClientLibException e) {
			assertEquals(Integer.toHexString(code), Integer.toHexString(e.getErrorCode()));
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		data = tmp.newFolder("data");
		server = new StandInServer(0, data);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Before
	public void connect() throws Exception {
		sys = new KIASSystem("http://localhost:" + server.getPort() + "/soap/servlet/rpcrouter", "");
		session = sys.new Session("sampleuser", "sampleuser");
	}

	private File makeFile(String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), bytes);
		return f;
	}

	private static byte[] read(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	// Connecting and signing in

	@Test
	public void readsServerVersionAndIccSupport() throws Exception {
		assertEquals(2, sys.GetServerVersion().getMajor());
		assertTrue(sys.AreICCProfilesSupported());
	}

	@Test
	public void signsInOutAndReconnects() throws Exception {
		String first = session.getSessionInfo().getSessionId();
		assertEquals("EN", session.getSessionInfo().getLocale().getLanguage());
		session.Disconnect();
		assertRefused(ClientLibException.NOSESSION, () -> session.GetLocale());
		assertRefused(ClientLibException.NOSESSION, () -> session.Disconnect());

		session.Reconnect();
		assertNotEquals(first, session.getSessionInfo().getSessionId());
		assertEquals("USD", session.GetLocale().getCurrency());
	}

	@Test
	public void refusesWrongPassword() throws Exception {
		assertRefused(ClientLibException.NOCONNECT, () -> sys.new Session("sampleuser", "wrong"));
		assertRefused(ClientLibException.NOCONNECT, () -> sys.new Session("nobody", "sampleuser"));
	}

	// Locales, products, outputs and users

	@Test
	public void setsAndListsLocales() throws Exception {
		assertEquals(2, session.GetAvailableLocales().length);
		KIASLocale set = session.SetLocale(new KIASLocale("JA", "JP", ""));
		assertEquals("JPY", set.getCurrency());
		assertEquals("JP", session.GetLocale().getCountry());
		assertRefused(ClientLibException.BADLANGUAGE, () -> session.SetLocale(new KIASLocale("FR", "FR", "")));
		assertRefused(ClientLibException.BADCOUNTRY, () -> session.SetLocale(new KIASLocale("EN", "JP", "")));
		assertEquals("JP", session.GetLocale().getCountry());
	}

	@Test
	public void listsProductsAndOutputsPerLocale() throws Exception {
		Product[] us = session.GetAvailableProducts(new KIASLocale());
		assertEquals("4x6", us[0].getProductID());
		assertEquals(Product.INCH, us[0].getLengthUnit());
		Product[] jp = session.GetAvailableProducts(new KIASLocale("JA", "JP", "JPY"));
		assertEquals("L", jp[0].getProductID());
		assertEquals(Product.MM, jp[0].getLengthUnit());
		assertEquals("CD", session.GetAvailableOutputs(new KIASLocale()) [1].getOutputID());
		assertEquals("DVD", session.GetAvailableOutputs(new KIASLocale("JA", "JP", "")) [1].getOutputID());
		assertRefused(ClientLibException.BADLANGUAGE, () -> session.GetAvailableOutputs(new KIASLocale("XX", "", "")));
	}

	@Test
	public void validatesFulfillmentUsers() throws Exception {
		assertTrue(session.ValidateFulfillmentSystemUser(new User("customer", "customerpass")));
		assertFalse(session.ValidateFulfillmentSystemUser(new User("customer", "sampleuser")));
	}

	// Orders

	@Test
	public void submitsAnOrderFile() throws Exception {
		String id = session.GetNewOrderID();
		assertNotEquals(id, session.GetNewOrderID());
		File cos = makeFile("one.cos", 50000);
		assertEquals(id, session.SubmitCosOrder(cos.getPath(), id));
		assertArrayEquals(read(cos), read(new File(data, "uploads/" + id)));
		assertEquals("one.cos", session.GetOrdersAdmin(0, 0, 0, id)[0].getOrderInfo().getDescription());

		assertEquals(OrderStatus.RECEIVED, session.GetOrderStatus(id).getOrderStatus());
		int ttc = session.GetTimeToComplete(id);
		assertTrue(ttc > 0 && ttc <= StandInKIASServer.PROCESSING_SECONDS);
		assertEquals(OrderStatus.COMPLETED, session.GetOrderStatus("1000").getOrderStatus());
		assertEquals(0, session.GetTimeToComplete("1000"));
	}

	@Test
	public void resumesAnInterruptedSubmit() throws Exception {
		String id = session.GetNewOrderID();
		File cos = makeFile("two.cos", 30000);
		String sid = session.getSessionInfo().getSessionId();
		// an earlier attempt reserved the file and got only its first 10000 bytes across
		server.getService().ReserveSpace(new ReserveSpaceQuery(30000, "two.cos", id, sid));
		HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:" + server.getPort()
			+ "/kias/servlet/upload?sessionID=" + sid + "&orderID=" + id).openConnection();
		post.setDoOutput(true);
		OutputStream out = post.getOutputStream();
		out.write(Arrays.copyOf(read(cos), 10000));
		out.close();
		assertEquals(400, post.getResponseCode());

		assertEquals(id, session.SubmitCosOrder(cos.getPath(), id));
		assertArrayEquals(read(cos), read(new File(data, "uploads/" + id)));
	}

	@Test
	public void queriesOrdersByEachFilter() throws Exception {
		String pass = "customerpass";
		assertEquals(1, session.GetOrdersByCustomer("customer", pass).length);
		assertEquals("1000", session.GetOrdersByOrderID("customer", pass, "1000")[0].getOrderInfo().getOrderID());
		assertEquals(0, session.GetOrdersByOrderID("customer", pass, "1001").length);
		assertEquals(1, session.GetOrdersByDateRange("customer", pass, 1705312800, 1705312800).length);
		assertEquals(0, session.GetOrdersByDateRange("customer", pass, 1705312801, 0).length);
		assertEquals(1, session.GetOrdersByStatus("customer", pass, OrderStatus.COMPLETED).length);
		assertEquals(0, session.GetOrdersByStatus("customer", pass, OrderStatus.RECEIVED).length);

		String mine = session.GetNewOrderID();
		assertEquals(0, session.GetOrdersByOrderID("customer", pass, mine).length);
		KIASSystem.Session.Order[] all = session.GetOrdersAdmin(0, 0, 0, "");
		assertTrue(all.length >= 2);
		assertEquals("1000", all[0].getOrderInfo().getOrderID());
		assertEquals("sampleuser", session.GetOrdersAdmin(0, 0, OrderStatus.CREATED, mine)[0].getOrderInfo().getCustomerID());
		assertRefused(ClientLibException.DISGETORDER, () -> session.GetOrdersByCustomer("customer", "wrong"));
	}

	@Test
	public void downloadsImagesAndResumes() throws Exception {
		KIASSystem.Session.Order order = session.GetOrdersByCustomer("customer", "customerpass")[0];
		ImageInfo[] refs = order.GetImageRefs();
		assertEquals(2, refs.length);
		File a = new File(tmp.getRoot(), "a.jpg"), b = new File(tmp.getRoot(), "b.jpg");
		order.GetImages(refs[0].getNativeResolution(), new String[] { a.getPath(), b.getPath() },
			new int[] { refs[0].getImageID(), refs[1].getImageID() });
		byte[] image = read(new File(data, "kias/images/" + refs[0].getImageID() + ".jpg"));
		assertArrayEquals(image, read(a));
		assertArrayEquals(read(new File(data, "kias/images/" + refs[1].getImageID() + ".jpg")), read(b));

		// a partly downloaded file is continued, not fetched again
		File c = new File(tmp.getRoot(), "c.jpg");
		byte[] partial = new byte[100];
		Arrays.fill(partial, (byte) 'X');
		Files.write(c.toPath(), partial);
		order.GetHighResImage(refs[0].getImageID(), c.getPath());
		byte[] resumed = read(c);
		assertArrayEquals(partial, Arrays.copyOf(resumed, 100));
		assertArrayEquals(Arrays.copyOfRange(image, 100, image.length), Arrays.copyOfRange(resumed, 100, resumed.length));

		order.GetLowResImage(refs[1].getImageID(), c.getPath() + ".low");
		assertArrayEquals(read(new File(data, "kias/images/" + refs[1].getImageID() + "-low.jpg")), read(new File(c.getPath() + ".low")));
	}

	@Test
	public void refusesMissingFilesUnknownOrdersAndImages() throws Exception {
		assertRefused(ClientLibException.BADFILE, () -> session.SubmitCosOrder(new File(tmp.getRoot(), "absent.cos").getPath(), ""));
		assertRefused(ClientJNIException.NOORDER, () -> session.GetOrderStatus("no-such-order"));
		KIASSystem.Session.Order order = session.GetOrdersByOrderID("customer", "customerpass", "1000")[0];
		String f = new File(tmp.getRoot(), "d.jpg").getPath();
		assertRefused(ClientLibException.NOGET, () -> order.GetHighResImage(999, f));
		assertRefused(ClientLibException.NOTRES, () -> order.GetImage(72, f, order.GetImageRefs()[0].getImageID()));
	}
}
