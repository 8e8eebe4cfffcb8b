/*
 * Declares the calls a client can make to the server, each taking plain values or a query object,
 * returning a response object and able to throw ClientLibException. Fifteen of the twenty methods
 * take a session ID, either directly or inside their query. The shown response classes each pair a
 * Status with their payload.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.ClientLibException;
import com.vallenor.kias.clientlib.KIASLocale;
import com.vallenor.kias.clientlib.User;

public interface KIASServer
{
	/**
	 * Connect takes user name, password, server url and proxy url in one LoginInfo and answers
	 * with a Status and a SessionInfo.
	 */
	public  ConnectServerResponse             Connect(LoginInfo x)                                throws ClientLibException;
        public  Connect2Response                  Connect2(Connect2Query q)                       throws ClientLibException;
	/**
	 * GetCred sends credential bytes and gets back credential bytes, random bytes and an id, the
	 * same kinds of field Connect2Query carries.
	 */
	public  GetCredResponse                    GetCred(GetCredQuery q) throws ClientLibException;
	public  DisconnectResponse                Disconnect( String sessionID )                      throws ClientLibException;
        public  ServerVersionReponse              GetServerVersion()                                  throws ClientLibException;
        public  ICCProfileSupportedResponse       AreICCProfilesSupported()                           throws ClientLibException;
        public  GetOrderStatusResponse                 GetOrderStatus(GetOrderStatusQuery x)                         throws ClientLibException;
        public  ReserveSpaceResponse              ReserveSpace(ReserveSpaceQuery x)                   throws ClientLibException;
        public  GetNewOrderIDResponse             GetNewOrderID( String sessionID )                   throws ClientLibException;
        public  GetOrdersResponse                 GetOrders( GetOrdersQuery x )                       throws ClientLibException;
        /**
         * Shares GetOrdersResponse with GetOrders; its query lacks the customer ID and password.
         */
        public  GetOrdersResponse                 GetOrdersAdmin( GetOrdersAdminQuery x )             throws ClientLibException;
        public  LocaleResponse                    SetLocale( String sessionID, KIASLocale locale )    throws ClientLibException;
        public  LocaleResponse                    GetLocale( String sessionID )                       throws ClientLibException;
        public  GetAvailableLocalesResponse       GetAvailableLocales( String sessionID )             throws ClientLibException;
        public  GetAvailableProductsResponse      GetAvailableProducts( String sessionID, KIASLocale locale ) throws ClientLibException;
        public  GetAvailableOutputsResponse       GetAvailableOutputs( String sessionID, KIASLocale locale ) throws ClientLibException;
        public  ValidateFulfillmentSystemUserResponse ValidateFulfillmentSystemUser( String sessionID, User user ) throws ClientLibException;
	public  GetImageRefsResponse              GetImageRefs(String sessionID, String orderID) throws ClientLibException;
	/**
	 * Images are asked for by parallel ID and resolution arrays, and answers come back as URL and
	 * size arrays.
	 */
	public  GetImagesResponse                 GetImages(GetImagesQuery q) throws ClientLibException;
	public  GetTimeToCompleteResponse         GetTimeToComplete( String sessionID, String orderID ) throws ClientLibException;

}
