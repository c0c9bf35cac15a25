package esf;

import com.quatetia.sdk.network.HttpRequest;

import org.json.JSONObject;

/**
 * Stand-in for the platform SDK's HTTP request listener: started, replied, failed.
 */
public interface u72e2u6a5eu518du6b20 {
	void 肌緭(HttpRequest request);

	void 肌緭(HttpRequest request, JSONObject reply);

	void 肌緭(HttpRequest request, Exception exception);
}
