// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum, which the app passes around.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
