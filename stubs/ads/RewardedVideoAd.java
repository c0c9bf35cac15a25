package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network, which is not rebuilt here. It keeps the ad ids it is given and
 * shows nothing: a rewarded video answers no reward, unless a test's own call to
 * setRewardForTest asked for one, and never for an id it was not given.
 */
public class RewardedVideoAd {

	public interface Listener {
		void onClosed(boolean bRewarded);
	}

	private static final String TAG = "RewardedVideoAd";
	private static final List<String> sAdIds = new ArrayList<>();
	private static boolean sRewardForTest;

	public static void setRewardForTest(boolean bReward) {
		sRewardForTest = bReward;
	}

	public static void init(Context context, List<String> adIds) {
		sAdIds.clear();
		sAdIds.addAll(adIds);
		Log.i(TAG, "init " + adIds);
	}

	public static void show(Activity activity, String adId, Listener listener) {
		boolean bRewarded = sRewardForTest && sAdIds.contains(adId);
		Log.i(TAG, "show " + adId + (bRewarded ? ": rewarded" : ": no reward"));
		listener.onClosed(bRewarded);
	}
}
