/*
 * Client-side proxy that sends each remote operation to one server endpoint over Apache SOAP RPC
 * and returns the decoded response bean. A static initializer builds one shared mapping registry
 * that binds type names in the urn:kiasType namespace to Java bean classes, so arguments and
 * replies can be encoded by bean property. Every public call goes through the makeSoapCall
 * overloads. These pack up to three arguments into an array and send them to the URL stored by
 * setServer. The reply is then checked for a SOAP fault, for the exact expected response class and
 * for a non-negative status code read through a reflective getStatus call. The failures it checks
 * for become ClientLibException instances, and soapUrl is null until setServer succeeds, so
 * setServer has to run before any remote method.
 */
package com.vallenor.kias.clientlib;

import com.vallenor.kias.server.ClientStub;
import com.vallenor.kias.server.Connect2Query;
import com.vallenor.kias.server.Connect2Response;
import com.vallenor.kias.server.ConnectServerResponse;
import com.vallenor.kias.server.DisconnectResponse;
import com.vallenor.kias.server.GetAvailableLocalesResponse;
import com.vallenor.kias.server.GetAvailableOutputsResponse;
import com.vallenor.kias.server.GetAvailableProductsResponse;
import com.vallenor.kias.server.GetCredQuery;
import com.vallenor.kias.server.GetCredResponse;
import com.vallenor.kias.server.GetImageRefsResponse;
import com.vallenor.kias.server.GetImagesQuery;
import com.vallenor.kias.server.GetImagesResponse;
import com.vallenor.kias.server.GetNewOrderIDResponse;
import com.vallenor.kias.server.GetOrderStatusQuery;
import com.vallenor.kias.server.GetOrderStatusResponse;
import com.vallenor.kias.server.GetOrdersAdminQuery;
import com.vallenor.kias.server.GetOrdersQuery;
import com.vallenor.kias.server.GetOrdersResponse;
import com.vallenor.kias.server.GetTimeToCompleteResponse;
import com.vallenor.kias.server.ICCProfileSupportedResponse;
import com.vallenor.kias.server.KIASServer;
import com.vallenor.kias.server.LocaleResponse;
import com.vallenor.kias.server.LoginInfo;
import com.vallenor.kias.server.ReserveSpaceQuery;
import com.vallenor.kias.server.ReserveSpaceResponse;
import com.vallenor.kias.server.ServerVersionReponse;
import com.vallenor.kias.server.Status;
import com.vallenor.kias.server.SubmitCOSOrderResponse;
import com.vallenor.kias.server.ValidateFulfillmentSystemUserResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.apache.soap.Constants;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.BeanSerializer;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.util.xml.QName;

/**
 * An instance holds only the endpoint URL. The registry and the serializer are static, so all
 * instances share one set of type mappings, built once when the class is initialized rather than
 * per stub.
 */
class KIASSOAPstub implements KIASServer, ClientStub
{
	/**
	 * Endpoint that every makeSoapCall sends to. It is null until setServer parses a URL, and a
	 * failed parse in setServer leaves the previous value in place.
	 */
	private URL					soapUrl = null;
	
	/**
	 * Passed to every Call, so each mapping added in the static block applies to every request and
	 * every reply from any instance.
	 */
	private static SOAPMappingRegistry soapMappingRegistry = null;
	/**
	 * This one instance acts as both serializer and deserializer for every bean type mapped in the
	 * static block.
	 */
	private static BeanSerializer beanSerializer = null;

	/**
	 * Runs once at class initialization, so every instance shares the mappings built here.
	 */
	static
	{
		soapMappingRegistry = new SOAPMappingRegistry();	
		beanSerializer = new BeanSerializer();
		
		// The first argument is the local type name used in the urn:kiasType namespace. The second
		// is the bean class that this name is encoded from and decoded to.
		MapSOAPType("LoginInfo", LoginInfo.class);
		MapSOAPType("Connect2Query", Connect2Query.class);
		MapSOAPType("Connect2Response", Connect2Response.class);
		MapSOAPType("GetCredQuery", GetCredQuery.class);
		MapSOAPType("GetCredResponse", GetCredResponse.class);
		// Value beans from this client package are mapped in the same namespace as the server
		// package's query and response beans.
		MapSOAPType("KIASLocale", KIASLocale.class);
		MapSOAPType("SessionInfo", SessionInfo.class);
		MapSOAPType("VersionInfo", VersionInfo.class);
		MapSOAPType("OrderStatus", OrderStatus.class);
		MapSOAPType("ReserveSpaceQuery", ReserveSpaceQuery.class);
		MapSOAPType("Status", Status.class);
		
		MapSOAPType("ConnectServerResponse", ConnectServerResponse.class);
		MapSOAPType("DisconnectResponse", DisconnectResponse.class);
		MapSOAPType("ReserveSpaceResponse", ReserveSpaceResponse.class);
		MapSOAPType("SubmitCOSOrderResponse", SubmitCOSOrderResponse.class);
		MapSOAPType("GetOrderStatusResponse", GetOrderStatusResponse.class);
		MapSOAPType("ICCProfileSupportedResponse", ICCProfileSupportedResponse.class);
		MapSOAPType("ServerVersionReponse", ServerVersionReponse.class);
		MapSOAPType("GetOrderStatusQuery", GetOrderStatusQuery.class);

		MapSOAPType("OrderInfo", OrderInfo.class);
		MapSOAPType("ImageInfo", ImageInfo.class);
		MapSOAPType("Product", Product.class);
		MapSOAPType("Output", Output.class);

		MapSOAPType("GetNewOrderIDResponse", GetNewOrderIDResponse.class);
		MapSOAPType("GetNewOrderIDResponse", GetNewOrderIDResponse.class);
		MapSOAPType("GetNewOrderIDResponse", GetNewOrderIDResponse.class);
		MapSOAPType("GetOrdersQuery", GetOrdersQuery.class);
		MapSOAPType("GetOrdersAdminQuery", GetOrdersAdminQuery.class);
		MapSOAPType("GetOrdersResponse", GetOrdersResponse.class);
		MapSOAPType("LocaleResponse", LocaleResponse.class);
		MapSOAPType("GetAvailableLocalesResponse", GetAvailableLocalesResponse.class);
		MapSOAPType("GetAvailableProductsResponse", GetAvailableProductsResponse.class);
		MapSOAPType("GetAvailableOutputsResponse", GetAvailableOutputsResponse.class);
		MapSOAPType("GetImageRefsResponse", GetImageRefsResponse.class);
		MapSOAPType("GetImagesQuery", GetImagesQuery.class);
		MapSOAPType("GetImagesResponse", GetImagesResponse.class);
		MapSOAPType("GetTimeToCompleteResponse", GetTimeToCompleteResponse.class);

		MapSOAPType("User", User.class);
		MapSOAPType("ValidateFulfillmentSystemUserResponse", ValidateFulfillmentSystemUserResponse.class);
	}

	/*
	==============================================================================
	Register a bean mapping for the given type name in the "urn:kiasType" namespace.
	==============================================================================
	*/
	private static void MapSOAPType(String className, Class javaClass)
	{
		soapMappingRegistry.mapTypes(Constants.NS_URI_SOAP_ENC,
					 new QName("urn:kiasType", className), javaClass, beanSerializer, beanSerializer);
	}


	
	
	/**
	 * Does nothing, so soapUrl stays null until setServer is called.
	 */
	public KIASSOAPstub()
	{
	}
	


	/*
	==============================================================================
	Set the server URL for this server.
	
	Inputs:
		String serverURL	-->		Main server URL
	Output(s):
		none
		
	==============================================================================
	*/
	public void setServer(String serverURL, String unused) throws ClientLibException
	{
		// On a malformed string, StringToUrl throws BADURL before this assignment, so any earlier
		// URL is kept. The second parameter is not read by this stub.
		soapUrl = StringToUrl(serverURL);
	}


	public ConnectServerResponse Connect(LoginInfo loginInfo) throws ClientLibException
	{
		ConnectServerResponse		retVal;

		// Sends loginInfo as the single argument param0. The reply must be exactly a
		// ConnectServerResponse with a non-negative status, otherwise makeSoapCall throws.
		retVal	=	(ConnectServerResponse) makeSoapCall("Connect", 
											loginInfo, 
											ConnectServerResponse.class);
			
		return retVal;
	}
	

	public Connect2Response Connect2(Connect2Query q) throws ClientLibException
	{
		Connect2Response retVal;

		// Same one-argument path as Connect: the query bean goes out as param0 and a
		// Connect2Response is required back.
		retVal = (Connect2Response)makeSoapCall("Connect2", 
									q, 
									Connect2Response.class);
				
		return retVal;
	}


	public GetCredResponse GetCred(GetCredQuery q) throws ClientLibException
	{
		GetCredResponse retVal;
		
		// The query bean travels as param0 and is encoded through the GetCredQuery mapping
		// registered in the static block.
		retVal = (GetCredResponse)makeSoapCall("GetCred", 
									q, 
									GetCredResponse.class);

		return retVal;
	}


	public DisconnectResponse Disconnect(String sessionID) throws ClientLibException
	{
		DisconnectResponse			retVal;


		// The bare session ID string is sent as param0. A null sessionID is dropped by
		// makeSoapCall, so the server then receives no argument at all.
		retVal = (DisconnectResponse) makeSoapCall("Disconnect", 
										sessionID, 
										DisconnectResponse.class);

		return retVal;
	}


	public ServerVersionReponse GetServerVersion() throws ClientLibException
	{
		ServerVersionReponse	retVal;

		// Passing null yields a one-element array holding null. makeSoapCall skips that entry and
		// sets an empty parameter list on the call.
		retVal	=	(ServerVersionReponse) makeSoapCall("GetServerVersion", 
											null, 
											ServerVersionReponse.class);

		return retVal;
	}


	public ICCProfileSupportedResponse AreICCProfilesSupported() throws ClientLibException
	{
		ICCProfileSupportedResponse	retVal;
		
		// Same no-argument form as GetServerVersion; only the method name and the expected reply
		// class differ.
		retVal	=	(ICCProfileSupportedResponse) makeSoapCall("AreICCProfilesSupported", 
											null, 
											ICCProfileSupportedResponse.class);

		return retVal;
	}


	public GetOrderStatusResponse GetOrderStatus(GetOrderStatusQuery q) throws ClientLibException
	{
		GetOrderStatusResponse		retVal;

		// The query bean is encoded under the GetOrderStatusQuery mapping and sent as param0.
		retVal	=	(GetOrderStatusResponse)makeSoapCall("GetOrderStatus", 
											q, 
											GetOrderStatusResponse.class);
		
		return retVal;
	}


	public ReserveSpaceResponse ReserveSpace(ReserveSpaceQuery q) throws ClientLibException
	{
		ReserveSpaceResponse	retVal;
	
		// The reservation request bean is the only argument; a negative status in the reply
		// becomes a ClientLibException carrying that code.
		retVal	=	(ReserveSpaceResponse)makeSoapCall("ReserveSpace", 
										q, 
										ReserveSpaceResponse.class);

		return retVal;
	}
	
	
	public GetNewOrderIDResponse GetNewOrderID(String sessionID) throws ClientLibException
	{
		GetNewOrderIDResponse	retVal;
		
		// Like Disconnect, this sends only the session ID string as param0.
		retVal	=	(GetNewOrderIDResponse) makeSoapCall("GetNewOrderID", 
											sessionID, 
											GetNewOrderIDResponse.class);
		
		return retVal;
	}


	public GetOrdersResponse GetOrders(GetOrdersQuery q) throws ClientLibException
	{
		GetOrdersResponse		retVal;

		// The reply class is checked for exact equality, so the GetOrdersResponse bean itself must
		// come back.
		retVal	=	(GetOrdersResponse) makeSoapCall("GetOrders", 
										q, 
										GetOrdersResponse.class);

		return retVal;
	}


	public GetOrdersResponse GetOrdersAdmin(GetOrdersAdminQuery q) throws ClientLibException
	{
		GetOrdersResponse		retVal;

		// Uses the same expected class as GetOrders, so the admin query and the ordinary query
		// return the same bean type. Only the remote method name and the argument bean differ.
		retVal	=	(GetOrdersResponse) makeSoapCall("GetOrdersAdmin", 
										q, 
										GetOrdersResponse.class);

		return retVal;
	}


	public LocaleResponse SetLocale(String sessionID, KIASLocale locale) throws ClientLibException
	{
		LocaleResponse			retVal;

		// Two-argument form: sessionID goes out as param0 and locale as param1. If sessionID is
		// null, locale is still named param1, because names follow array positions, not the number
		// of arguments sent.
		retVal	=	(LocaleResponse) makeSoapCall("SetLocale", 
										sessionID,
										locale, 
										LocaleResponse.class);

		return retVal;
	}
	
	
	public LocaleResponse GetLocale(String sessionID) throws ClientLibException
	{
		LocaleResponse		retVal;
	
		// Single string argument again; the reply bean uses the same LocaleResponse class as
		// SetLocale.
		retVal	=	(LocaleResponse) makeSoapCall("GetLocale", 
										sessionID, 
										LocaleResponse.class);
		
		return retVal;
	}
	
	
	public GetAvailableLocalesResponse GetAvailableLocales(String sessionID) throws ClientLibException
	{
		GetAvailableLocalesResponse	retVal;
			
		// Sends only the session ID; the list of locales comes back inside the
		// GetAvailableLocalesResponse bean.
		retVal	=	(GetAvailableLocalesResponse) makeSoapCall("GetAvailableLocales",
											sessionID,
											GetAvailableLocalesResponse.class);

		return retVal;
	}
	
	
	public GetAvailableProductsResponse GetAvailableProducts(String sessionID, KIASLocale locale) throws ClientLibException
	{
		GetAvailableProductsResponse	retVal;
			
		// Same two-argument layout as SetLocale: sessionID as param0, locale as param1.
		retVal	=	(GetAvailableProductsResponse) makeSoapCall("GetAvailableProducts",
											sessionID,
											locale, 
											GetAvailableProductsResponse.class);
		
		return retVal;
	}
	
	
	public GetAvailableOutputsResponse GetAvailableOutputs(String sessionID, KIASLocale locale) throws ClientLibException
	{
		GetAvailableOutputsResponse	retVal;
			
		retVal	=	(GetAvailableOutputsResponse) makeSoapCall("GetAvailableOutputs",
											sessionID,
											locale, 
											GetAvailableOutputsResponse.class);
		
		return retVal;
	}

	
	public ValidateFulfillmentSystemUserResponse ValidateFulfillmentSystemUser(String sessionID, com.vallenor.kias.clientlib.User user) throws ClientLibException
	{
		ValidateFulfillmentSystemUserResponse	retVal;
			
		// user is a client-package bean, encoded through the User mapping registered in the static
		// block.
		retVal	=	(ValidateFulfillmentSystemUserResponse) makeSoapCall("ValidateFulfillmentSystemUser",
											sessionID,
											user,
											ValidateFulfillmentSystemUserResponse.class);
		
		return retVal;
	}

	
	public GetImageRefsResponse GetImageRefs(String sessionID, String orderID) throws ClientLibException
	{
		GetImageRefsResponse		retVal;
	
		// Both arguments are plain strings, sent as param0 and param1.
		retVal	=	(GetImageRefsResponse) makeSoapCall("GetImageRefs", 
										sessionID,
										orderID,
										GetImageRefsResponse.class);
		
		return retVal;
	}
	
	
	public GetImagesResponse GetImages(GetImagesQuery q) throws ClientLibException
	{
		GetImagesResponse			retVal;
		
		// One query bean in, one GetImagesResponse out, through the same checks as every other
		// call.
		retVal	=	(GetImagesResponse) makeSoapCall("GetImages", 
										q, 
										GetImagesResponse.class);
		
		return retVal;
	}
	
	
	public GetTimeToCompleteResponse GetTimeToComplete(String sessionID, String orderID) throws ClientLibException
	{
		GetTimeToCompleteResponse	retVal;
	
		// Same string pair as GetImageRefs, in the same order: session first, then order.
		retVal	=	(GetTimeToCompleteResponse) makeSoapCall("GetTimeToComplete",
											sessionID,
											orderID,
											GetTimeToCompleteResponse.class);

		return retVal;
	}
	

	/*
	==============================================================================
	Construct a SOAP/XML webcall. Basically the RPC coontainer around the user's
	arguments. Then invoke the call and return an object. It is up to the caller
	to cast it as needed.
	
	Inputs:
		String methodName			-->		Method To Invoke
		Object param1				-->		Message Parameter
	Output(s):
		Object (response)
	==============================================================================
	*/
	private Object makeSoapCall(String methodName, Object param1, Class clazz)  throws ClientLibException
	{
		// Wraps one argument in a one-element array. A null argument stays in the array here and
		// is filtered out later, in the array overload.
		Object[]			params	=	new Object[1];
		
		params[0]	=	param1;
		
		return makeSoapCall(methodName, params, clazz);
	}

	/**
	 * The argument order fixes the names sent: param1 goes out as param0 and param2 as param1.
	 */
	private Object makeSoapCall(String methodName, Object param1, Object param2, Class clazz)  throws ClientLibException
	{
		Object[]			params	=	new Object[2];
		
		params[0]	=	param1;
		params[1]	=	param2;
		
		return makeSoapCall(methodName, params, clazz);
	}

	/**
	 * Packs three arguments in order; they are named param0 to param2 when sent.
	 */
	private Object makeSoapCall(String methodName, Object param1, Object param2, Object param3, Class clazz)  throws ClientLibException
	{
		Object[]			params	=	new Object[3];
		
		params[0]	=	param1;
		params[1]	=	param2;
		params[2]	=	param3;
		
		return makeSoapCall(methodName, params, clazz);
	}

	/**
	 * Request path shared by every public call. clazz is the exact class the decoded return value
	 * must have; a subclass is rejected because the check uses != rather than instanceof. The
	 * response is returned only when its getStatus result is non-null and has a code of zero or
	 * more.
	 */
	private Object makeSoapCall(String methodName, Object params[], Class clazz)  throws ClientLibException
	{
		// A new Call is built per request, so no per-request state carries over between calls;
		// only the static registry is shared.
		Call 				call		=	new Call();
		String				targetObjectURI	= "urn:kiasServer";
		Response		 	resp;
		Vector <Parameter>	callParams	=	null;
		Object				retVal		=	null;

		// Without the shared registry, the bean arguments and replies would have no serializer for
		// their urn:kiasType names.
		call.setSOAPMappingRegistry(soapMappingRegistry);
		call.setTargetObjectURI(targetObjectURI);
		call.setMethodName(methodName);
		// SOAP encoding, the same encoding style under which MapSOAPType registered every bean.
		call.setEncodingStyleURI(Constants.NS_URI_SOAP_ENC);
		
		// Fill params with the non-null arguments
		if (params != null && params.length > 0)
		{
			// callParams stays null only when params is null or empty, which none of the overloads
			// above produce. A one-element array holding null gives an empty vector instead.
			callParams	=	new Vector<Parameter>();
			
			for (int i = 0; i < params.length; i++)
			{
				if (params[i] != null)
				{
					// Each parameter is named from its array index and typed by its runtime class.
					// A bean passed here therefore needs a registry mapping for that class, while
					// String is covered by the registry's built-in mappings.
					callParams.addElement(new Parameter("param" + i, params[i].getClass(), params[i], null));
				}
			}//end for i
		}
		
		call.setParams(callParams);

		// Invoke the call.
		try
		{
			// Transport and encoding errors surface as SOAPException. They are reduced to a plain
			// SOAPERR below, and the original exception's message is not kept.
			resp = call.invoke(soapUrl, "");         
		}
		catch (SOAPException e)
		{
			throw new ClientLibException(ClientLibException.SOAPERR);
		}
		
		// A SOAP fault is reported separately from a transport error. It carries the server's
		// fault string in a SOAPFAULT exception built with the default resource bundle from
		// Global.
		if (resp.generatedFault())
		{
			Fault 	fault			= resp.getFault();

			// The fault string is also written to standard output before the exception is thrown.
			System.out.println(fault.getFaultString());
			
			throw new ClientLibException(ClientLibException.SOAPFAULT, Global.getRef().getDefaultBundle(), fault.getFaultString());
		}

		// Pass this back and cast it back at the caller procedure level.
		Parameter	retParameter	= resp.getReturnValue();			
		
		// getValue returns the bean already decoded by the registry mapping for the reply's type
		// name.
		retVal		=	retParameter.getValue();

		// Example: GetOrdersAdmin passes the GetOrdersResponse class. A reply decoded as any other
		// class, a subclass included, is rejected with SOAPERR before its status is read.
		if (retVal.getClass() != clazz)
		{
			throw new ClientLibException(ClientLibException.SOAPERR);
		}

		Method		m = null;
		Status		status = null;

		// Every response bean exposes getStatus(); read it reflectively
		try
		{
			// getStatus is looked up by name with no parameters. Each expected response class
			// therefore needs a public no-argument getStatus that returns a Status.
			m		=	retVal.getClass().getMethod("getStatus", null);
		}
		catch (NoSuchMethodException nsme)
		{
			// A missing getter is reported as SOAPERR, the same as a transport error.
			throw new ClientLibException(ClientLibException.SOAPERR);
		}
		catch (SecurityException se)
		{
			// Access denied by a security manager is also reduced to SOAPERR.
			throw new ClientLibException(ClientLibException.SOAPERR);
		}

		try
		{
			// The cast requires getStatus to return a Status or one of its subclasses.
			status	=	(Status)m.invoke(retVal, null);
		}
		catch (IllegalAccessException iae)
		{
			throw new ClientLibException(ClientLibException.SOAPERR);
		}
		catch (IllegalArgumentException iae)
		{
			throw new ClientLibException(ClientLibException.SOAPERR);
		}
		catch (InvocationTargetException ite)
		{
			// An exception thrown inside getStatus arrives wrapped in InvocationTargetException
			// and is likewise reduced to SOAPERR.
			throw new ClientLibException(ClientLibException.SOAPERR);
		}
		
		// A reply with no status is treated as malformed rather than as a success.
		if (status == null)
		{
			throw new ClientLibException(ClientLibException.SOAPERR);
		}
		else
		{
			// Only negative codes are errors; zero and positive codes pass. Example: a status code
			// of -2 with message text M throws ClientLibException(-2, M), while a code of 1
			// returns the response to the caller.
			if (status.getStatusCode() < 0)
			{
				throw new ClientLibException(status.getStatusCode(), status.getStatusMessage());
			}
		}
		
		// Each caller casts this to the class it passed as clazz, so the exact-class check above
		// means that cast cannot fail.
		return retVal;
	}
	
	
	/*
	==============================================================================
	Validate and translate a String to a URL. Throw exceptions as needed.
	==============================================================================
	*/
	private URL StringToUrl(String theURL) throws ClientLibException
	{
		URL		newURL;
		
		try
		{
			// java.net.URL checks syntax and that a protocol handler exists; no connection is
			// opened here.
			newURL	= new URL(theURL);
		}
		catch (MalformedURLException e)
		{
			// The details of the MalformedURLException are dropped, so callers see only BADURL.
			throw new ClientLibException(ClientLibException.BADURL);
		}
		
		return newURL;
	}
}
