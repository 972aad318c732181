// Stand-in for the xUtils library: HttpRequest, of which only the method names are used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
