package esf;

import com.quatetia.sdk.network.HttpRequest;

/**
 * Stand-in for the platform SDK's factory of HTTP requests.
 */
public class u848eu9b8bu95efu5241u7c2bu5236u7746u82b8u69e3u9900u9c9au5054 {

	/** A GET of url. */
	public static HttpRequest 刻槒唱镧詴(String url) {
		return new HttpRequest(url, null);
	}

	/** A POST of body, as text, to url. */
	public static HttpRequest 肌緭(String url, String body) {
		return new HttpRequest(url, body);
	}
}
