// Stand-in for xUtils 2 HttpRequest (not served): only the method the app uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
