/*
 * Holds the input to Connect: user name, password, server url and proxy url, all plain strings.
 */
package com.vallenor.kias.server;

public class LoginInfo {

    private String loginUserName;
    private String password;
    private String url;
    private String proxyUrl;

    public LoginInfo() {
        // All four strings start empty rather than null.
        this ("","","","");
    }

    public LoginInfo(String x, String y, String u, String p) {
        loginUserName = x;
        password = y;
	url = u;
	proxyUrl = p;
    }


    public String getLoginUserName() {
        return loginUserName;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
	return url;
    }

    public String getProxyUrl() {
	return proxyUrl;
    }

    public void setLoginUserName( String x) {
        loginUserName = x;
    }

    /**
     * The password is stored as a plain String and returned unchanged by getPassword.
     */
    public void setPassword( String x) {
        password = x;
    }

    public void setUrl( String x) {
	url = x;
    }

    public void setProxyUrl( String x ) {
	proxyUrl = x;
    }

}
