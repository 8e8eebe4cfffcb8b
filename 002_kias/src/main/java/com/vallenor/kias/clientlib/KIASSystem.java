/*
 * Wraps a remote order and image server for client code. KIASSystem loads a server stub class by
 * reflection. Each Session logs in through a challenge-and-response credential exchange, then
 * uploads order files with a hand-written HTTP POST over a socket and downloads image files
 * through HttpURLConnection. Calls made through WaitDos first sleep while holding a lock shared by
 * every instance, so those calls are spaced apart across systems and sessions. A Session connects
 * when it is constructed; Disconnect clears its validity flag, which ends any running copy at its
 * next block and makes later session-checked calls fail with NOSESSION.
 */
package com.vallenor.kias.clientlib;

import com.vallenor.kias.server.ClientStub;
import com.vallenor.kias.server.Connect2Query;
import com.vallenor.kias.server.Connect2Response;
import com.vallenor.kias.server.GetCredQuery;
import com.vallenor.kias.server.GetCredResponse;
import com.vallenor.kias.server.GetImagesQuery;
import com.vallenor.kias.server.GetImagesResponse;
import com.vallenor.kias.server.GetOrderStatusQuery;
import com.vallenor.kias.server.GetOrdersAdminQuery;
import com.vallenor.kias.server.GetOrdersQuery;
import com.vallenor.kias.server.GetOrdersResponse;
import com.vallenor.kias.server.GetTimeToCompleteResponse;
import com.vallenor.kias.server.ImageRequest;
import com.vallenor.kias.server.KIASServer;
import com.vallenor.kias.server.ReserveSpaceQuery;
import com.vallenor.kias.server.ReserveSpaceResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.ResourceBundle;

public class KIASSystem
{
	/**
	 * The reflected server instance. The same object is also cast to ClientStub, so the configured
	 * class must implement both interfaces.
	 */
	private KIASServer SoapServ = null;
	private String ProxyString = null;
	private String rootUrl = null;

	/**
	 * Bundle used to localise exception messages. It starts as the global default and is replaced
	 * by a session's locale bundle when a Session connects with a server-supplied language, which
	 * changes the message language for this whole system.
	 */
	private ResourceBundle systemBundle = null;

	// Pause in milliseconds before each call to the server
	private static final int		DOStime = 250;

	/**
	 * Waits through WaitDos, then asks the server. A ClientLibException from the server is
	 * rewrapped with this system's bundle so its text follows the current language.
	 */
	public VersionInfo GetServerVersion() throws ClientLibException
	{		
		WaitDos();
		try{
			return SoapServ.GetServerVersion().getVersionInfo();
		}catch(ClientLibException e){
			throw new ClientLibException(e,systemBundle);
		}
	}

	/**
	 * Same pattern as GetServerVersion: delay, call, then rewrap any failure with the system
	 * bundle.
	 */
	public boolean AreICCProfilesSupported() throws ClientLibException
	{		
		WaitDos();
		try{
			return SoapServ.AreICCProfilesSupported().getICCProfileSupported();
		}catch(ClientLibException e){
			throw new ClientLibException(e,systemBundle);
		}
	}



	/**
	 * Both arguments must be non-null. Any failure while loading or casting the configured server
	 * class surfaces as CLASSLOAD. The root URL is derived last, so a URL with fewer than three
	 * slashes fails with NOSLASH after the stub has already been set.
	 */
	public KIASSystem(String StringServerUrl, String proxyString)
		throws ClientLibException
	{
		systemBundle = Global.getRef().getDefaultBundle();
		if ((StringServerUrl==null) || (proxyString==null))
		{
			// no null params
			throw new ClientLibException(ClientLibException.NULLPARAM);
		}

		// Java url format expects slashes ('/')
		StringServerUrl = StringServerUrl.replace('\\','/');

		// Create a reflected instance of the Server
		Object Serv = null;
		ClientStub stub = null;
		try
		{
			// newInstance needs a public no-argument constructor. Both casts follow inside the
			// same try, so a class that lacks either interface is reported through the same
			// CLASSLOAD handler.
			Serv = this.getClass().getClassLoader().loadClass(Global.getRef().getServerClassName()).newInstance();
			SoapServ = (KIASServer)Serv;
			stub = (ClientStub)Serv;
		}catch(Exception e)
		{
			throw new ClientLibException(ClientLibException.CLASSLOAD,systemBundle,e);
		}

		// Set the server
		stub.setServer(StringServerUrl,"");

		ProxyString = proxyString;

		rootUrl = MakeRootUrl(StringServerUrl);
	}

	// hide the zero param constructor
	private KIASSystem()
	{
	}

	/**
	 * The lock is the global singleton and is held during the sleep, so concurrent callers queue
	 * up. With three threads calling at once, the last one starts its server call after about 750
	 * ms. An interrupt ends the pause early and is not reported.
	 */
	private void	WaitDos()
		throws ClientLibException
	{
		// Calls from all instances are spaced out through the shared lock
		synchronized(Global.getRef())
		{
			try
			{
				Thread.sleep(DOStime);
			}catch(InterruptedException e)
			{
			}
		}
	}

	/**
	 * Strips the last three slash-separated segments and appends a fixed servlet path. Each strip
	 * checks for a slash first, so an input with fewer than three slashes fails with NOSLASH. A
	 * URL ending in /soap/servlet/rpcrouter keeps only its scheme, host and port.
	 */
	private String	MakeRootUrl(String initial)
		throws ClientLibException
	{
		String ret;
		int er;

		// drop the last path segment
		er = initial.lastIndexOf('/');
		if (er == -1)
		{
			// malformed server url
			throw new ClientLibException(ClientLibException.NOSLASH,systemBundle);
		}
		initial = initial.substring(0,er);
		// e.g. http://localhost:8080/soap/servlet

		// drop the next segment
		er = initial.lastIndexOf('/');
		if (er == -1)
		{
			throw new ClientLibException(ClientLibException.NOSLASH,systemBundle);
		}
		initial = initial.substring(0,er);
		// e.g. http://localhost:8080/soap

		// drop one more segment
		er = initial.lastIndexOf('/');
		if (er == -1)
		{
			throw new ClientLibException(ClientLibException.NOSLASH,systemBundle);
		}
		initial = initial.substring(0,er);
		// e.g. http://localhost:8080

		ret = initial + "/kias/servlet/";
		// e.g. http://localhost:8080/kias/servlet/

		return ret;
	}

	// Converts a string to a URL, adding "http://" when missing
	private URL		StringToUrl(String thing)
		throws ClientLibException
	{
		// Adding the scheme first lets a bare host name parse. A string that still fails the URL
		// parser becomes BADURL, without its cause attached.
		thing = AddHttp(thing);

		URL ReturnMe = null;
		try
		{
			ReturnMe = new URL(thing);
		}catch(MalformedURLException e)
		{
			throw new ClientLibException(ClientLibException.BADURL,systemBundle);
		}

		return ReturnMe;
	}

	// if the String begins with "http" or "HTTP" then leave it alone,
	// otherwise add "http://" to the beginning
	private static String	AddHttp(String it)
	{
		// The test is case-sensitive and checks only the prefix. A mixed-case scheme such as Http
		// gets a second scheme prepended, while https passes through unchanged.
		if (it.startsWith("http") || it.startsWith("HTTP"))
		{
			return it;
		}
		else
		{
			return "http://" + it;
		}
	}

/**
 * Manual run of the client. It connects, prints server and session details, and submits an order
 * file. It then queries status, locales and products, lists a customer's orders, downloads the
 * first image of the first order twice, and prints the elapsed milliseconds.
 */
public static void main(String[] args) throws Exception
{
	String name, password;
	String server = "http://localhost:8080/soap/servlet/rpcrouter";
	name = "sampleuser";
	password = "sampleuser";

	// An optional first argument replaces the default server URL.
	if (args.length > 0)
	{
		server = args[0];
	}

	System.out.println("\n");

	long start = System.currentTimeMillis();

	KIASSystem sys = new KIASSystem(server, "http://gateway.example:81");

com.vallenor.kias.clientlib.VersionInfo GetVersion = sys.GetServerVersion();
System.out.println(GetVersion);

	boolean ICCSupported = sys.AreICCProfilesSupported();
	System.out.println("ICC supported = " + ICCSupported);

	// Session is an inner class, so it is created through this system instance and shares its stub
	// and bundles.
	Session s = sys.new Session(name,password);

	SessionInfo si = s.getSessionInfo();
System.out.println(si);

	String orderID = s.GetNewOrderID();
	System.out.println(orderID);

	String submittedID = s.SubmitCosOrder("c:\\car.cos",orderID);
	System.out.println(submittedID);

	OrderStatus os = s.GetOrderStatus(orderID);
	System.out.println(os);

	int ttc = s.GetTimeToComplete(orderID);
	System.out.println(ttc);

	KIASLocale l = s.GetLocale();
	System.out.println(l);

	KIASLocale[] ls = s.GetAvailableLocales();
	for(int i=0;i<ls.length;i++)
	{
		System.out.println(ls[i]);
	}

	KIASLocale loc = new KIASLocale("JA","JP","");
	KIASLocale set = s.SetLocale(loc);
	System.out.println(set);

	Product p[] = s.GetAvailableProducts(new KIASLocale());
	for(int i=0;i<p.length;i++)
	{
System.out.println(p[i].getProductID());
	}

	// Zero dates and status with an empty order ID are treated as unset filters, as the
	// GetOrdersBy helpers also assume.
	Session.Order[] o = s.GetOrders("customer","customerpass",0,0,0,"");
	for(int i=0;i<o.length;i++)
	{
System.out.println("orderid = " + o[i].getOrderInfo().getOrderID());
	}

	ImageInfo[] ii = o[0].GetImageRefs();
	for(int i=0;i<ii.length;i++)
	{
System.out.println("imageid = " + ii[i].getImageID());
	}

	String[] fn = null;
	fn = new String[1];
	fn[0] = "c:\\temp1.jpg";
	int[] array = null;
	array = new int[1];
	array[0] = ii[0].getImageID();

	o[0].GetImages(ii[0].getNativeResolution(),fn,array);

	o[0].GetImage(ii[0].getNativeResolution(),"c:\\temp2.jpg",ii[0].getImageID());

	s.Disconnect();

	long end = System.currentTimeMillis();

	System.out.println("\ntime for first = " + String.valueOf(end-start) + "mS");
}


	/**
	 * A logged-in connection to the server. Construction connects at once. Validity lives in
	 * bSessionValid, which is read and written under the sessionInfo lock, and methods check it
	 * through IsValidSession or GetSessionID before talking to the server. submitStream and
	 * downloadStream hold the active transfer so that Disconnect can close them from another
	 * thread.
	 */
	public class Session
	{
		// sessionInfo protects this whole class
		private SessionInfo sessionInfo = new SessionInfo();

		// All reads and updates of this must be done with the sessionInfo variable locked
		private boolean bSessionValid = false;

		// Stuff involved in submitting the COS file
		private OutputStream submitStream = null;
		/**
		 * Progress counters of the current CopyStreams call. Disconnect reads them without locking
		 * to judge how much of an upload remains, and CopyStreams resets both to 0 when it ends.
		 */
		private int BytesSubmitted = 0;
		private int TotalBytesToSubmit = 0;

		// Current language resource bundle we're using
		private ResourceBundle sessionBundle = null;

		/**
		 * Credentials kept so that Reconnect can log in again with the same values.
		 */
		private String			name = null;
		private String			password = null;

		// Stuff involved in downloading images
		private InputStream downloadStream = null;

		private static final int GET = 1;
		private static final int POST = 2;

		/**
		 * Upload URL returned by the server at connect time. MakeSubmitUrl appends the session and
		 * order query string to it.
		 */
		private String			baseSubmitUrl = null;


		// hide the zero param constructor
		private Session()
		{
		}

		/**
		 * Null credentials become empty strings before Connect runs, so the login query never
		 * carries null. The constructor throws if the connect fails, so any Session object that
		 * exists has logged in at least once.
		 */
		public Session(String username,
			String password)
			throws ClientLibException
		{
			sessionBundle = systemBundle;

			if (username == null) username="";
			if (password == null) password="";

			this.name = username;
			this.password = password;

			Connect();
		}

		private void Connect()
			throws ClientLibException
		{
			// Connect is spaced like the system-level calls, and Reconnect goes through the same
			// delay.
			WaitDos();

			String userIP = "unknown";

			try
			{
				InetAddress ia = InetAddress.getLocalHost();
				userIP = ia.getHostAddress();
			}catch(Exception e)
			{
			}

			GetCredResponse CredResponse = null;

			// generate an array of random bytes
			byte[] rand = ClientAuth.GetRandom();
			// Starts empty so that a SOAP fault from GetCred leaves a zero-length credential
			// rather than null. Any other failure is rethrown unchanged.
			byte[] cred = new byte[0];

			try
			{
				CredResponse = SoapServ.GetCred(new GetCredQuery(rand));
	
				// keep credential
				cred = CredResponse.getCred();
			}catch(ClientLibException e)
			{
				if(e.getErrorCode() != ClientLibException.SOAPFAULT)
				{
					throw e;
				}
			}

			// verify the credential returned from the server 
			if (!ClientAuth.Validate(rand,cred))
			{
				// the server is not who it claims to be
				throw new ClientLibException(ClientLibException.KCE, systemBundle);
			}

			// An empty credential that passes validation is reported as KIAS1_0. That length check
			// also ensures CredResponse is non-null before its random value and ID are used. The
			// proof is derived from the server's random value and sent along with the credential
			// ID.
			try
			{
				if (cred.length == 0)
				{
					throw new ClientLibException(ClientLibException.KIAS1_0,systemBundle);
				}

				// compute the client's proof from the server's random value
				byte[] proof = ClientAuth.ComputeClientCredential(CredResponse.getRand());

				// now send it to the server
				// Next we connect
				Connect2Response scResponse = SoapServ.Connect2(
					new Connect2Query(name, password, proof, CredResponse.getId()));

				// Replaces the initial placeholder SessionInfo. A null value is rejected below,
				// before the session is marked valid.
				sessionInfo = scResponse.getSessionInfo();

				// store the base url
				this.baseSubmitUrl = scResponse.getUploadUrl();
			}
			catch(ClientLibException e)
			{
				throw new ClientLibException(e,systemBundle);
			}

			if (sessionInfo == null)
			{
				throw new ClientLibException(ClientLibException.NOSESSION,systemBundle);
			}

			// Set only after the login and the null check have succeeded.
			bSessionValid = true;

			// Null country and currency are replaced by empty strings because java.util.Locale
			// rejects null parts. The currency is passed as the Locale variant. ResourceBundle
			// falls back to less specific bundles, or throws MissingResourceException if none
			// exist.
			if (sessionInfo.getLocale().getLanguage() != null)
			{
				if (sessionInfo.getLocale().getCountry() == null)
					sessionInfo.getLocale().setCountry("");

				if (sessionInfo.getLocale().getCurrency() == null)
					sessionInfo.getLocale().setCurrency("");

				// A locale was specified, so try to find strings for it
				sessionBundle = ResourceBundle.getBundle("com.vallenor.kias.clientlib.ClientLib",
					new Locale(
					sessionInfo.getLocale().getLanguage(),
					sessionInfo.getLocale().getCountry(),
					sessionInfo.getLocale().getCurrency()));

				// Also switches the enclosing system's bundle, so messages from KIASSystem methods
				// and from other sessions of this system use this language from now on.
				systemBundle = sessionBundle;
			}
		}

		/**
		 * Returns the sessionInfo field itself after the validity check.
		 */
		public SessionInfo	getSessionInfo()
			throws ClientLibException
		{
			IsValidSession();
			return sessionInfo;
		}

		/**
		 * Synchronized on the session, so only one upload per session runs at a time and
		 * submitStream and the progress counters serve a single transfer. The steps are: validate
		 * input, open the file, obtain an order ID if needed, reserve space, build the upload URL,
		 * then POST from the server's start byte. Returns the order ID reported by the
		 * reservation.
		 */
		public synchronized String SubmitCosOrder(
			String cosPath,
			String orderID
			) throws ClientLibException
		{
			IsValidSession();

			if (cosPath == null)
			{
				throw new ClientLibException(ClientLibException.NULLPARAM,sessionBundle);
			}

			// check if the cosPath is valid
			File cosFile = new File(cosPath);

			// File.length is 0 for both an empty file and a missing one, so both cases give
			// BADFILE.
			if (cosFile.length() == 0)
			{
				throw new ClientLibException(ClientLibException.BADFILE,sessionBundle);
			}

			// Attempt to open the cos file using RAF
			RandomAccessFile cosFileIn = null;
			String cosFileName = null;
			try
			{
				cosFileIn = new RandomAccessFile(cosFile,"r");
				cosFileName = cosFile.getName();
			}catch(IOException e)
			{
				throw new ClientLibException(ClientLibException.BADFILE,sessionBundle,e);
			}

			ReserveSpaceResponse r;

			try
			{
				// Get a new order ID if none was given
				if (orderID == null || orderID.equals(""))
				{
					// A null or empty orderID is always replaced by a server-issued one before the
					// reservation.
					orderID = GetNewOrderID();
				}

				// Reserve space on the server for the file
				ReserveSpaceQuery q = new ReserveSpaceQuery(cosFile.length(),cosFileName,orderID,GetSessionID());

				// If this or a step above fails, the open file is closed here, because the finally
				// block below covers only the upload.
				r = SoapServ.ReserveSpace(q);
			}catch(ClientLibException e)
			{
				try
				{
					cosFileIn.close();
				}catch(IOException e2)
				{
				}
				throw new ClientLibException(e,sessionBundle);
			}

			// send the data
			try
			{
				// Uses the order ID as the reservation reports it, not the one passed in.
				String submitUrl = MakeSubmitUrl(GetSessionID(),r.getOrderID());

				URL dest = StringToUrl(submitUrl);

				// Make sure the session is still valid before sending
				IsValidSession();

				// The start byte lets the server continue a partly received file. A failure is
				// rewrapped as ClientLibSubmitException carrying the order ID.
				PostFile(dest,cosFileIn,r.getStartByte());
			}catch(ClientLibException e)
			{
				throw new ClientLibSubmitException(e,r.getOrderID());
			}
			finally
			{
				try
				{
					cosFileIn.close();
				}catch(IOException e)
				{
				}
			}

			return r.getOrderID();

		}

		public OrderStatus GetOrderStatus(
			String orderID)
			throws ClientLibException
		{
			// Checks the session before the null check, so a disconnected session reports
			// NOSESSION even for a null orderID.
			IsValidSession();

			if (orderID == null)
			{
				throw new ClientLibException(ClientLibException.NULLPARAM,sessionBundle);
			}

			GetOrderStatusQuery q = new GetOrderStatusQuery(orderID,GetSessionID());

			try
			{
				return SoapServ.GetOrderStatus(q).getOrderStatus();
			}catch (ClientLibException e)
			{
				throw new ClientLibException(e,sessionBundle);
			}
		}

		/**
		 * Has no explicit validity check or WaitDos delay. GetSessionID still rejects a
		 * disconnected session with NOSESSION. Server errors are rewrapped with the system bundle
		 * rather than the session bundle.
		 */
		public int GetTimeToComplete(String orderID)
			throws ClientLibException
		{
			GetTimeToCompleteResponse r;
			try
			{
				r = SoapServ.GetTimeToComplete(GetSessionID(), orderID);
			}catch(ClientLibException e)
			{
				throw new ClientLibException(e,systemBundle);
			}

			return r.getTimeToComplete();
		}

		/**
		 * Marks the session invalid under the lock first, so the copy loop in CopyStreams exits at
		 * its next check and later calls fail. While submitStream is set and at most one block
		 * remains, it sleeps 500 ms, up to ten times. For example, with a block size of 8192, a
		 * total of 100000 and 95000 sent, 5000 remain, so it sleeps. It then closes any open
		 * streams and tells the server.
		 */
		public void Disconnect()
			throws ClientLibException
		{
			String id = null;
			
			synchronized(sessionInfo)
			{
				// A second Disconnect fails here with NOSESSION.
				if (!bSessionValid)
				{
					throw new ClientLibException(ClientLibException.NOSESSION,sessionBundle);
				}

				id = sessionInfo.getSessionId();

				// Do this first before we close the stream!
				bSessionValid = false;
			}

			try
			{
				if (submitStream != null)
				{
					// Give a transfer that is nearly finished a chance to
					// complete before the stream is closed
					for (int t=0;t<10;t++)
					{
						if (((submitStream != null) &&
							(TotalBytesToSubmit-BytesSubmitted) <= Global.getRef().getBlockSize()))
						{
							try
							{
								Thread.sleep(500);
							}catch(InterruptedException e)
							{
							}
						}
					}

					// Closing under the lock pairs with PostFile's finally block, which closes and
					// clears submitStream under the same lock, so the null check and the close are
					// not interleaved.
					synchronized(sessionInfo)
					{
System.out.println("Close submitStream");
						if (submitStream != null)
							submitStream.close();
					}
				}
				if (downloadStream != null)
					downloadStream.close();
			} catch (IOException leavemealone)
			{
			}

			try
			{
				// Server failures are rewrapped with the session bundle. The validity flag
				// stays cleared either way.
				SoapServ.Disconnect(id);
			} catch (ClientLibException e)
			{
				throw new ClientLibException(e, sessionBundle);
			}
		}

		/**
		 * Runs the full login again with the stored name and password. On success, sessionInfo,
		 * the upload URL and the validity flag are set afresh.
		 */
		public void Reconnect()
			throws ClientLibException
		{
			Connect();
		}


		public String GetNewOrderID()
			throws ClientLibException
		{
			// Don't have to bother calling IsValidSession, as if
			// the session isn't valid we'll throw exception anyways

			return SoapServ.GetNewOrderID(GetSessionID()).getOrderID();
		}

		/**
		 * Null string filters become empty strings before the query. The returned OrderInfo array
		 * is sorted in place by its natural order, and each entry is wrapped in an Order bound to
		 * this session. A null array from the server gives an empty result rather than null.
		 */
		public Order[] GetOrders(
			String username,
			String password,
			int fromdate,
			int todate,
			int orderstatus,
			String orderID
			)
			throws ClientLibException
		{
			IsValidSession();

			if (username == null) username = "";
			if (password == null) password = "";
			if (orderID == null) orderID = "";

			GetOrdersResponse gor;

			gor = SoapServ.GetOrders(new GetOrdersQuery(GetSessionID(), username, password,
				fromdate,todate,orderstatus,orderID));

			Order[] ReturnMe = null;

			if(gor.getOrders()!=null){
				ReturnMe=new Order[gor.getOrders().length];
				java.util.Arrays.sort(gor.getOrders());
				for(int t=0;t<gor.getOrders().length;t++){
					ReturnMe[t]=new Order(gor.getOrders()[t]);
				}
			}else{
				ReturnMe= new Order[0];
			}

			return ReturnMe;
		
		}

		/**
		 * Same result handling as GetOrders, with no customer name or password in the query.
		 */
		public Order[] GetOrdersAdmin(
			int fromdate,
			int todate,
			int orderstatus,
			String orderID
			)
			throws ClientLibException
		{
			IsValidSession();

			if (orderID == null)	orderID = "";

			GetOrdersResponse gor;

			gor = SoapServ.GetOrdersAdmin(new GetOrdersAdminQuery(GetSessionID(),
				fromdate,todate,orderstatus,orderID));

			Order[] ReturnMe = null;

			if(gor.getOrders()!=null){
				ReturnMe=new Order[gor.getOrders().length];
				java.util.Arrays.sort(gor.getOrders());
				for(int t=0;t<gor.getOrders().length;t++){
					ReturnMe[t]=new Order(gor.getOrders()[t]);
				}
			}else{
				ReturnMe= new Order[0];
			}

			return ReturnMe;
		
		}

		// Define a set of GetOrders functions that perform specific
		// types of queries so that the client can execute a query
		// that has a specific meaning from the user of this
		// datalib.

		// Returns an array with 0 or 1 Order objects in it (presumably 1)
		// which correspond to the given orderID parameter value.
		public Order[] GetOrdersByOrderID(
			String username,
			String password,
			String orderID
			)
			throws ClientLibException
		{
			return GetOrders(username, password, 0, 0, 0, orderID);
		}

		// Returns an array with 0 or more Order objects in it which correspond
		// to the given username and password parameter values. This method returns
		// all the orders for a particular username/password combination
		// regardless of their status or order id.
		public Order[] GetOrdersByCustomer(
			String username,
			String password
			)
			throws ClientLibException
		{
			// all other filters unset
			return GetOrders(username, password, 0, 0, 0, "");
		}

		// Returns an array with 0 or more Order objects in it which correspond
		// to the given username, password, fromdate and todate parameter values. 
		// This method returns
		// all the orders for a particular username/password combination
		// in the date range regardless of their status or order id.
		public Order[] GetOrdersByDateRange(
			String username,
			String password,
			int fromdate,
			int todate)
			throws ClientLibException
		{
			// all other filters unset
			return GetOrders(username, password, fromdate, todate, 0, "");
		}

		// Returns an array with 0 or more Order objects in it which correspond
		// to the given username, password, and orderstatus parameter values. 
		// This method returns
		// all the orders for a particular username/password combination
		// with the given status regardless of their order id.
		public Order[] GetOrdersByStatus(
			String username,
			String password,
			int orderstatus
			)
			throws ClientLibException
		{
			// all other filters unset
			return GetOrders(username, password, 0, 0, orderstatus, "");
		}

		/**
		 * Each part may be empty or must have a fixed length: two characters for language and
		 * country, three for currency. For example JA, JP and an empty currency pass, while a
		 * three-letter language fails with BADLANGUAGE. Returns the locale as the server reports
		 * it.
		 */
		public KIASLocale SetLocale(KIASLocale loc)
			throws ClientLibException
		{
			IsValidSession();

			if (loc == null)
			{
				throw new ClientLibException(ClientLibException.NULLPARAM,sessionBundle);
			}

			// check parameters for correct sizes
			int size;
			size = loc.getLanguage().length();
			if ((size != 2) && (size != 0))
			{
				throw new ClientLibException(ClientLibException.BADLANGUAGE,sessionBundle);
			}

			size = loc.getCountry().length();
			if ((size != 2) && (size != 0))
			{
				throw new ClientLibException(ClientLibException.BADCOUNTRY,sessionBundle);
			}

			size = loc.getCurrency().length();
			if ((size != 3) && (size != 0))
			{
				throw new ClientLibException(ClientLibException.BADCURRENCY,sessionBundle);
			}

			return SoapServ.SetLocale(GetSessionID(), loc).getLocale();
		}		

		/**
		 * This and the four calls below are thin pass-throughs. Each takes the session ID, which
		 * fails with NOSESSION after Disconnect, and unwraps one field of the server response.
		 */
		public KIASLocale GetLocale()
			throws ClientLibException
		{

			return SoapServ.GetLocale(GetSessionID()).getLocale();
		}

		public KIASLocale[] GetAvailableLocales()
			throws ClientLibException
		{
			return SoapServ.GetAvailableLocales(GetSessionID()).getLocales();
		}

		public Product[] GetAvailableProducts(KIASLocale loc)
			throws ClientLibException
		{
			return SoapServ.GetAvailableProducts(GetSessionID(), loc).getProduct();
		}

		public Output[] GetAvailableOutputs(KIASLocale loc)
			throws ClientLibException
		{
			return SoapServ.GetAvailableOutputs(GetSessionID(), loc).getOutput();
		}

		public boolean ValidateFulfillmentSystemUser(User user)
			throws ClientLibException
		{
			return SoapServ.ValidateFulfillmentSystemUser(GetSessionID(),user).getUserOK();
		}

		/**
		 * Sends the file over a plain socket as a hand-written HTTP/1.0 POST. The output stream is
		 * stored in submitStream so that Disconnect can close it. Only the bytes from byteNumber
		 * to the end are sent. A setup failure closes what was already opened and reports
		 * CANTSEND. After sending, the first response line must carry a 2xx status.
		 */
		private void PostFile(URL target, RandomAccessFile src, int byteNumber)
			throws ClientLibException
		{
			Socket s = null;
			InputStream socketIn = null;
			// use the protocol's default port when the url has none
			int port = target.getPort();
			// getPort returns -1 when the URL names no port; for http the default port is 80.
			if (port == -1)
				port = target.getDefaultPort();
			try
			{
				s = new Socket(target.getHost(),port);
			}catch(IOException e)
			{
				throw new ClientLibException(ClientLibException.CANTSEND,sessionBundle,e);
			}
			try
			{
				submitStream = s.getOutputStream();
			}catch(IOException e)
			{
				try
				{
					s.close();
				}catch(IOException e2)
				{
				}
				throw new ClientLibException(ClientLibException.CANTSEND,sessionBundle,e);
			}
			try
			{
				socketIn = s.getInputStream();
			}catch(IOException e)
			{
				try
				{
					submitStream.close();
				}catch(IOException closesock)
				{
				}
				submitStream = null;
				try
				{
					s.close();
				}catch(IOException e2)
				{
				}
				throw new ClientLibException(ClientLibException.CANTSEND,sessionBundle,e);
			}
			try
			{
				int uploadLen;
				uploadLen = (int)src.length();
				OutputStreamWriter headerOut = null;
				headerOut = new OutputStreamWriter(submitStream);

				// send the HTTP headers
				// This a post request with a path
				// HTTP version is 1.0
				IsValidSession();
				headerOut.write("POST "+target.getFile()+" HTTP/1.0\r\n");
				headerOut.write("Content-type: " + "application/octet-stream"  + "\r\n");
				// Length of the remaining part. For example, a 10000-byte file resumed at 4000
				// sends 6000 bytes.
				headerOut.write("Content-length: "+ String.valueOf(uploadLen-byteNumber) + "\r\n\n");
				headerOut.flush();

				// copy out the data
				src.seek(byteNumber);
				// expect is the whole file length and start is the resume offset, so in the
				// example above the copy counts from 4000 up to 10000.
				CopyStreams(new RAFInputStream(src),submitStream,null,uploadLen,byteNumber);

				// wait for a response
				BufferedReader socketReader = new BufferedReader(new InputStreamReader(socketIn));
				String headerLine = "";
				try
				{
					headerLine = socketReader.readLine();
				}catch(IOException e)
				{
					throw new ClientLibException(ClientLibException.NORESPONSE,sessionBundle,e);
				}
				socketReader.close();
				socketReader = null;
				socketIn.close();
				socketIn = null;

				if (headerLine == null)
				{
					// connection closed without a status line
					throw new ClientLibException(ClientLibException.NORESPONSE,sessionBundle);
				}
				
				// parse the status line
				int sop;
				// For a status line such as HTTP/1.0 200 OK, the first space is at index 8. The
				// loop skips any further spaces, and the next three characters, 200, are parsed.
				sop = headerLine.indexOf(' ');
				while(headerLine.charAt(sop) == ' ')
				{
					sop++;
				}

				int statusCode;
				statusCode = Integer.parseInt(headerLine.substring(sop,sop+3));
				// Any status outside 200 to 299 gives BADRESPONSE.
				if (statusCode < 200 || statusCode >= 300)
				{
					throw new ClientLibException(ClientLibException.BADRESPONSE,sessionBundle);
				}
			}catch(IOException e)
			{
				// Couldn't copy or open the file or put anything on the HTTP stream
				throw new ClientLibException(ClientLibException.CANTSEND,sessionBundle,e);
			}
			finally
			{
				// The outermost try makes sure all required cleanup is done
				// If submitStream is already close this doesn't hurt, IOException catches it
				synchronized(sessionInfo)
				{
					try
					{
						if (submitStream != null)
							submitStream.close();
					}catch(IOException cant)
					{
						// this occurs when being killed (connection lost)
					}
					// Clearing the field under the lock is what Disconnect's loop and its close
					// both test for.
					submitStream = null;
				}

				try
				{
					if (s != null)
						s.close();
				}catch(IOException e)
				{
					// connection already gone, probably a Disconnect call
				}
			}
		}

		// Copy from the input stream to the output stream. 'in' must be positioned
		// where reading should start and 'out' where writing should start.
		// 'start' is the number of bytes already transferred and 'expect' the
		// total; an IOException is thrown if fewer bytes were transferred.
		private void CopyStreams(InputStream in, OutputStream out, Progress p, int expect, int start)
			throws IOException
		{
			int val;
			String ex="";
			// The counters are fields rather than locals so that Disconnect can see progress from
			// another thread.
			BytesSubmitted = start;
			TotalBytesToSubmit = expect;

			// The transfer from the system buffer to our local buffer
			byte b[] = new byte[Global.getRef().getBlockSize()];
			int read = 0;

			// read first block
			read = in.read(b);
			try
			{
				// The validity flag is tested before each write, so Disconnect stops the copy at a
				// block boundary. Reaching end of stream ends the copy normally.
				while(bSessionValid && (read != -1))
				{
					// send to the other buffer
					out.write(b,0,read);

					BytesSubmitted += read;

					// Stops once the count passes the expected total. For example, with a 5000
					// total, 4096-byte blocks and a longer stream, the second block brings the
					// count to 8192 and the loop ends after writing it.
					if (BytesSubmitted > TotalBytesToSubmit)
						break;

					// send progress
					if (p != null)
					{
						p.update(BytesSubmitted,TotalBytesToSubmit);
					}

					// read next block
					read = in.read(b);
				}
				out.flush();
			}catch(IOException e)
			{
				// The error text is kept and reported only if the byte count falls short.
				ex = e.getLocalizedMessage();
			}

			val = BytesSubmitted;
			// start is reused to hold the expected total for the checks and messages below.
			start = TotalBytesToSubmit;
			BytesSubmitted = 0;
			TotalBytesToSubmit = 0;

			// A short transfer raises an IOException whose text tells a disconnect apart from a
			// communication error, for example 3000 of 5000 bytes.
			if (val < start)
			{
				if (!bSessionValid)
				{
					throw new IOException("KIAS Session Disconnected, only " + val + " of " + start + " bytes transferred");
				}
				else
				{
					throw new IOException("Communications error " + ex + " , only " + val + " of " + start + " bytes transferred");
				}
			}
		}

		/**
		 * Downloads one URL into a local file. With bRequestPartial false, the file is emptied and
		 * fetched whole. With it true, an existing shorter file is continued from its current
		 * length using a Range request.
		 */
		private synchronized void GetFile(String StringSrc, String StringDest, int expectedsize, boolean bRequestPartial)
			throws ClientLibException
		{
			IsValidSession();

			URL source;

			StringSrc = StringSrc.replace('\\','/');

			source = StringToUrl(StringSrc);

			HttpURLConnection ConnectMe = EstablishHTTPConnection(source);

			RandomAccessFile randDest = OpenFile(StringDest,"rw");

			// 0 if not partial, otherwise the starting byte number
			int startFrom = SetFilePointer(randDest,expectedsize,bRequestPartial);

			// When resuming, SetFilePointer has already closed the file before returning a start
			// equal to the expected size, for example 5000 of 5000 bytes already present.
			if (startFrom == expectedsize)
			{
				// no more data
				return;
			}

			try
			{
				// For example, a file holding 2000 of 5000 bytes asks for bytes=2000-. A 206 reply
				// carries only the rest, so writing continues at the end. A 200 reply carries the
				// whole body, so writing and counting restart at offset 0. Any other status is
				// NOPARTIAL.
				if (bRequestPartial && (startFrom > 0))
				{
					ConnectMe.setRequestProperty("Range", "bytes=" + startFrom + "-");

					// getResponseCode sends the request, so the Range header has to be set before
					// it.
					switch (ConnectMe.getResponseCode())
					{
						case (HttpURLConnection.HTTP_PARTIAL):
							// the server sends the requested range
							break;
						case (HttpURLConnection.HTTP_OK):
							randDest.seek(0);
							startFrom = 0;
							break;
						default:
							ConnectMe.disconnect();
							randDest.close();
							throw new ClientLibException(ClientLibException.NOPARTIAL,sessionBundle);
					}
				}

				// Stored in the field so that Disconnect can close it during the copy.
				downloadStream = ConnectMe.getInputStream();
			}catch(IOException e)
			{
				try
				{
					randDest.close();
				}catch(IOException e2)
				{
					throw new ClientLibException(ClientLibException.CANTGET,sessionBundle,e);
				}
				throw new ClientLibException(ClientLibException.CANTGET,sessionBundle,e);
			}

			try
			{
				try
				{
					// expectedsize is the size the server reported for this file. Receiving fewer
					// bytes raises CANTGET.
					CopyStreams(downloadStream,new RAFOutputStream(randDest),null,expectedsize,startFrom);
				}catch(IOException e)
				{
					throw new ClientLibException(ClientLibException.CANTGET,sessionBundle,e);
				}
			}
			finally
			{
				// Clears downloadStream and closes the file even when closing the network stream
				// fails.
				try
				{
					downloadStream.close();
				}catch(IOException e)
				{
					throw new ClientLibException(ClientLibException.CANTGET,sessionBundle,e);
				}
				finally
				{
					downloadStream = null;
					try
					{
						randDest.close();
					}catch(IOException e2)
					{
						throw new ClientLibException(ClientLibException.CANTGET,sessionBundle,e2);
					}
				}
			}
		}

		// Shortens the file to 0 bytes if not bPartial so that
		// we know the file is only as long as what we write
		// into it. If the file is already the size that we expect
		// then there is nothing left to download, so the file is closed
		// and its size returned. If the file is bigger than the expected
		// size it is closed and an exception thrown. Otherwise we seek to
		// the end and return the size of the file as the starting byte.
		private int SetFilePointer(RandomAccessFile dest, int expectedsize, boolean bPartial)
			throws ClientLibException
		{
			int ret=0;
			try
			{
				// Not partial: the file is emptied and the start byte is 0.
				if (!bPartial)
				{
					dest.setLength(0);
				}
				else
				{
					// With an expected size of 5000, a length of 5000 closes the file and returns
					// 5000. A length of 6000 is BIGFILE. A length of 2000 seeks to 2000 and
					// returns 2000.
					ret = (int)dest.length();
					if (dest.length() == expectedsize)
					{
						dest.close();
						return ret;
					}
					else if (dest.length() > expectedsize)
					{
						dest.close();
						throw new ClientLibException(ClientLibException.BIGFILE,sessionBundle);
					}
					else
					{
						dest.seek(dest.length());
					}
				}
				return ret;
			}catch(IOException e)
			{
				try
				{
					dest.close();
				}catch(IOException e2)
				{
					throw new ClientLibException(ClientLibException.BADFILE,sessionBundle,e);
				}
				throw new ClientLibException(ClientLibException.BADFILE,sessionBundle,e);
			}
		}

		private RandomAccessFile OpenFile(String StringFilename, String mode)
			throws ClientLibException
		{
			try
			{
				return new RandomAccessFile(StringFilename,mode);
			}catch(IOException e)
			{
				throw new ClientLibException(ClientLibException.BADFILE,sessionBundle,e);
			}
		}

		/**
		 * openConnection does not contact the server; the request goes out when GetFile asks for
		 * the response code or the input stream. A non-HTTP scheme such as file yields a different
		 * URLConnection type and fails with CANTGET.
		 */
		private HttpURLConnection EstablishHTTPConnection(URL dest)
			throws ClientLibException
		{
			URLConnection temp = null;
			try
			{
				temp = dest.openConnection();
			}catch(IOException e)
			{
				throw new ClientLibException(ClientLibException.CANTGET,sessionBundle,e);
			}

			// Now at this point temp is a URL Connection
			// we want to make sure that it is an instance of
			// HttpURLConnection before proceeding;
			HttpURLConnection temp2 = null;
			if (temp instanceof HttpURLConnection)
			{
				temp2 = (HttpURLConnection)temp;
				try
				{
					temp2.setRequestMethod("GET");
				}catch (ProtocolException e)
				{
					throw new ClientLibException(ClientLibException.CANTGET,sessionBundle,e);
				}
				temp2.setDoInput(true);
			}
			else
			{
				// couldn't cast to HttpConnection
				throw new ClientLibException(ClientLibException.CANTGET,sessionBundle);
			}

			// return the HttpURLConnection
			return temp2;
		}

		/**
		 * Reads the flag under the sessionInfo lock so that it sees Disconnect's update from
		 * another thread. Unlike GetSessionID, it reports with the system bundle.
		 */
		private void	IsValidSession()
			throws ClientLibException
		{
			synchronized(sessionInfo)
			{
				if (!bSessionValid)
				{
					throw new ClientLibException(ClientLibException.NOSESSION,systemBundle);
				}
			}
		}

		/**
		 * The validity check and the ID read happen under one lock, so an ID is never returned for
		 * a session already marked disconnected at that moment.
		 */
		private String	GetSessionID()
			throws ClientLibException
		{
			synchronized(sessionInfo)
			{
				if (!bSessionValid)
				{
					throw new ClientLibException(ClientLibException.NOSESSION,sessionBundle);
				}
				else
				{
					return sessionInfo.getSessionId();
				}
			}
		}

		/**
		 * Both values are encoded with the one-argument URLEncoder.encode, which uses the platform
		 * default charset. For example, session a b and order 42 give
		 * base?sessionID=a+b&orderID=42.
		 */
		private String MakeSubmitUrl(String sessionid, String orderid)
		{
			String submitUrl = baseSubmitUrl;

			submitUrl = submitUrl + "?" +
				URLEncoder.encode("sessionID") + "=" + URLEncoder.encode(sessionid) + "&" +
				URLEncoder.encode("orderID") + "=" + URLEncoder.encode(orderid);
			return submitUrl;
		}


/**
 * An Order belongs to one Session instance, so its server calls use that session's ID and fail
 * after Disconnect. Its downloads go through the session's GetFile and share its downloadStream.
 */
public class Order implements Comparable
{

	private OrderInfo	orderInfo = null;

	// never want this default constructor called
	private Order()
	{
	}

	// only this Session can make an Order to return to the caller
	Order(OrderInfo oi)
		throws ClientLibException
	{
		// The field is assigned before the null check, but a null still throws, so no Order
		// escapes with a null OrderInfo.
		this.orderInfo = oi;
		if (oi == null)
		{
			throw new ClientLibException(ClientLibException.NULLPARAM,sessionBundle);
		}
	}

	public OrderInfo	getOrderInfo()
	{
		return orderInfo;
	}

		public ImageInfo[] GetImageRefs()
			throws ClientLibException
		{
			// The returned image IDs and resolutions are what the demo in main passes on to
			// GetImages and GetImage.
			return SoapServ.GetImageRefs(GetSessionID(),orderInfo.getOrderID()).getImageInfo();
		}

			/**
			 * Validates everything before contacting the server: the arrays must be non-empty and
			 * of equal length, and the resolution must not be below -1. One query fetches download
			 * URLs and sizes for all images. Each image is then downloaded whole, overwriting any
			 * existing file. A failure on image i is wrapped in GetImagesException with that
			 * index, and the images before it are already on disk.
			 */
			public synchronized void GetImages(int resolution, String destFileName[],int ImageID[]) throws ClientLibException {

				//verify params are non null
				if((destFileName==null)||(destFileName.length==0)||(ImageID==null)||(ImageID.length==0))
				{
					throw new ClientLibException(ClientLibException.NULLPARAM,sessionBundle);
				}

				// verify the resolution is valid
				if(resolution < -1){
					throw new ClientLibException(ClientLibException.NOTRES,sessionBundle);
				}

				// make sure that the length of destFileNames array == the length of the ImageID array
				if (destFileName.length != ImageID.length)
				{
					throw new ClientLibException(ClientLibException.ARRAYSIZE,sessionBundle);
				}

				// construct an ImageRequest object for each image that gets to be downloaded,
				// save them in an array 
				ImageRequest imageRequest[] = new ImageRequest[destFileName.length];
				for ( int i = 0; i < imageRequest.length; i++ )
				{
					
					// CheckImageRequest repeats the resolution bound for each request and also
					// rejects a null destination file name.
					imageRequest[ i ] = new ImageRequest( ImageID[ i ], resolution, destFileName[ i ] );

					// make sure the ImageRequest[i] object is valid
					CheckImageRequest( imageRequest[ i ] );
				}

				// now pass all this info along to GetImages
				GetImagesResponse igr = SoapServ.GetImages(new GetImagesQuery(GetSessionID(),
							orderInfo.getOrderID(),imageRequest));

				// make sure that GetImages downloaded the correct number of images
				if (igr.getUrls().length != imageRequest.length)
				{
					// A URL count that differs from the request count fails before any file is
					// written.
					throw new ClientLibException(ClientLibException.IMAGENUM,sessionBundle);
				}
					
				// use the returned info to create the images on the local disk
			 	for(int i=0;i < igr.getUrls().length; i++){
					try
					{						
						// getSizes is indexed in step with getUrls. The false flag makes GetFile
						// empty any existing file first.
						GetFile(igr.getUrls()[i],
							imageRequest[i].getDestinationFileName(),igr.getSizes()[i],false);
					}catch(ClientLibException e)
					{
						throw new GetImagesException(e,i);
					}
				}
			}

		/**
		 * Single-image form of GetImages, except that it resumes: an existing shorter destination
		 * file is continued with a Range request.
		 */
		public synchronized void GetImage(int ResolutionID, String destfilename, int ImageID)
			throws ClientLibException
		{
			if (destfilename == null)
			{
				throw new ClientLibException(ClientLibException.NULLPARAM,sessionBundle);
			}

			// verify the resolution is valid
			if(ResolutionID < -1){
				throw new ClientLibException(ClientLibException.NOTRES,sessionBundle);
			}

			ImageRequest imageRequest[] = new ImageRequest[1];

			// construct an ImageRequest object to reference the Image being downloaded
			imageRequest[0] = new ImageRequest(
				ImageID, ResolutionID, destfilename);
		
			// make sure that the ImageRequest object was constructed correctly
			CheckImageRequest(imageRequest[0]);

			// now pass all this info along to GetImages
			GetImagesResponse igr = SoapServ.GetImages(new GetImagesQuery(GetSessionID(),
						orderInfo.getOrderID(),imageRequest));

			// make sure that GetImages downloaded the correct number of images
			if (igr.getUrls().length != imageRequest.length)
			{
				throw new ClientLibException(ClientLibException.IMAGENUM,sessionBundle);
			}
				
			// now call GetFile to create the image on the local disk,
			// resuming a partial download if possible
			GetFile(igr.getUrls()[0],
				imageRequest[0].getDestinationFileName(),igr.getSizes()[0],true);			
		}


		/**
		 * These four wrappers differ only in the resolution they pass: -1 for the low-resolution
		 * ones and 0 for the high-resolution ones.
		 */
		public void GetLowResImage( int ImageID, String fileToSendTo )
			throws ClientLibException
		{
			// call GetImage with appropriate parameters
			GetImage ( -1, fileToSendTo, ImageID );
		}

		public void GetHighResImage( int ImageID, String fileToSendTo ) 
			throws ClientLibException
		{
			// call GetImage with appropriate parameters
			GetImage ( 0, fileToSendTo, ImageID );
		}

	
	public void GetLowResImages(String filesToSendTo[], int ImageID[])
		throws ClientLibException
	{
		GetImages(-1,filesToSendTo,ImageID);
	}

	public void GetHighResImages(String filesToSendTo[], int ImageID[])
		throws ClientLibException
	{
		GetImages(0,filesToSendTo,ImageID);
	}

	//implementation of comparable
	public int compareTo(Object first){
		// Throws ClassCastException when given anything other than an Order; the ordering itself
		// comes from OrderInfo.
		Order newO=(Order)first;
		return orderInfo.compareTo(newO.getOrderInfo());
	}

	/**
	 * Applied to each request after construction, with the same resolution bound the public
	 * methods check.
	 */
	private void CheckImageRequest(ImageRequest imageRequest) throws ClientLibException
	{
		if(imageRequest.getDestinationFileName()==null){
			throw new ClientLibException(ClientLibException.NULLPARAM,sessionBundle);
		}

		// verify the resolution is valid
		if(imageRequest.getResolution()<-1){
			throw new ClientLibException(ClientLibException.NOTRES,sessionBundle);
		}
	}

}




	}
}
