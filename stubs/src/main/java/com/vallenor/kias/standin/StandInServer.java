/*
 * Stand-in for the order and imaging server: not the real server, only a small working
 * replacement so that the client library can be run and tested. It runs the SOAP library's RPC
 * router servlet in an embedded Jetty, with StandInKIASServer deployed as the service
 * urn:kiasServer and the same urn:kiasType bean mappings as the client's KIASSOAPstub. Beside the
 * router it takes order file uploads (the client's raw HTTP POST) and serves the image files,
 * with Range requests, from its data folder.
 *
 *   /soap/servlet/rpcrouter   SOAP RPC calls
 *   /kias/servlet/upload      order file uploads
 *   /kias/images/*            image downloads
 *
 * The port is the first argument, else the system property kias.port, else 8080.
 */
package com.vallenor.kias.standin;

import com.vallenor.kias.clientlib.ImageInfo;
import com.vallenor.kias.clientlib.KIASLocale;
import com.vallenor.kias.clientlib.OrderInfo;
import com.vallenor.kias.clientlib.OrderStatus;
import com.vallenor.kias.clientlib.Output;
import com.vallenor.kias.clientlib.Product;
import com.vallenor.kias.clientlib.SessionInfo;
import com.vallenor.kias.clientlib.User;
import com.vallenor.kias.clientlib.VersionInfo;
import com.vallenor.kias.server.*;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.soap.Constants;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.TypeMapping;
import org.apache.soap.server.http.RPCRouterServlet;
import org.apache.soap.server.http.ServerHTTPUtils;
import org.apache.soap.util.xml.QName;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class StandInServer
{
	static final String SERVICE = "urn:kiasServer";

	// the beans that KIASSOAPstub maps under urn:kiasType, each by its simple class name
	private static final Class[] BEANS = {
		LoginInfo.class, Connect2Query.class, Connect2Response.class, GetCredQuery.class,
		GetCredResponse.class, KIASLocale.class, SessionInfo.class, VersionInfo.class,
		OrderStatus.class, ReserveSpaceQuery.class, Status.class, ConnectServerResponse.class,
		DisconnectResponse.class, ReserveSpaceResponse.class, SubmitCOSOrderResponse.class,
		GetOrderStatusResponse.class, ICCProfileSupportedResponse.class, ServerVersionReponse.class,
		GetOrderStatusQuery.class, OrderInfo.class, ImageInfo.class, Product.class, Output.class,
		GetNewOrderIDResponse.class, GetOrdersQuery.class, GetOrdersAdminQuery.class,
		GetOrdersResponse.class, LocaleResponse.class, GetAvailableLocalesResponse.class,
		GetAvailableProductsResponse.class, GetAvailableOutputsResponse.class,
		GetImageRefsResponse.class, GetImagesQuery.class, GetImagesResponse.class,
		GetTimeToCompleteResponse.class, User.class, ValidateFulfillmentSystemUserResponse.class };

	private final Server jetty;
	private final StandInKIASServer service;

	/**
	 * Starts serving on the given port, 0 for any free one, keeping its files in dataDir.
	 */
	public StandInServer(int port, File dataDir) throws Exception
	{
		jetty = new Server(port);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		// the router keeps its service registry here, and the images are served from it
		context.setResourceBase(dataDir.getPath());
		context.addServlet(RPCRouterServlet.class, "/soap/servlet/rpcrouter");
		context.addServlet(new ServletHolder(new UploadServlet()), "/kias/servlet/upload");
		ServletHolder images = new ServletHolder(new DefaultServlet());
		images.setInitParameter("dirAllowed", "false");
		context.addServlet(images, "/kias/images/*");
		jetty.setHandler(context);
		jetty.start();

		service = new StandInKIASServer("http://localhost:" + getPort(), dataDir);
		// the router takes an application scope service object from this attribute
		context.getServletContext().setAttribute(SERVICE, service);
		ServerHTTPUtils.getServiceManagerFromContext(context.getServletContext()).deploy(Descriptor());
	}

	private static DeploymentDescriptor Descriptor()
	{
		DeploymentDescriptor dd = new DeploymentDescriptor();
		dd.setID(SERVICE);
		dd.setServiceType(DeploymentDescriptor.SERVICE_TYPE_RPC);
		dd.setProviderType(DeploymentDescriptor.PROVIDER_JAVA);
		dd.setProviderClass(StandInKIASServer.class.getName());
		dd.setScope(DeploymentDescriptor.SCOPE_APPLICATION);
		Method[] calls = KIASServer.class.getMethods();
		String[] methods = new String[calls.length];
		for (int i = 0; i < calls.length; i++)
			methods[i] = calls[i].getName();
		dd.setMethods(methods);
		TypeMapping[] mappings = new TypeMapping[BEANS.length];
		String serializer = org.apache.soap.encoding.soapenc.BeanSerializer.class.getName();
		for (int i = 0; i < BEANS.length; i++)
			mappings[i] = new TypeMapping(Constants.NS_URI_SOAP_ENC,
				new QName("urn:kiasType", BEANS[i].getSimpleName()), BEANS[i].getName(), serializer, serializer);
		dd.setMappings(mappings);
		return dd;
	}

	public int getPort()
	{
		return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	public StandInKIASServer getService()
	{
		return service;
	}

	public void stop() throws Exception
	{
		jetty.stop();
	}

	// Takes the client's POST of an order file to upload?sessionID=...&orderID=...
	private class UploadServlet extends HttpServlet
	{
		protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
		{
			resp.setStatus(service.Upload(req.getParameter("sessionID"), req.getParameter("orderID"), req.getInputStream()));
		}
	}

	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("kias.port", "8080"));
		StandInServer server = new StandInServer(port, Files.createTempDirectory("kias-standin").toFile());
		System.out.println("Stand-in order server at http://localhost:" + server.getPort() + "/soap/servlet/rpcrouter");
		server.jetty.join();
	}
}
