/*
 * Static helpers between the game's ad calls and RewardedVideoAd; each rewarded-video outcome goes
 * back to the game as one OnSdkRewardedVideo message.
 */
package platform.quatetia.android;

import android.app.Activity;

import com.solrodor.android.CCMirrorActivity;

import java.util.List;

import ads.RewardedVideoAd;

/**
 * Hands the game's ad ids to the ad network and reports rewarded videos to the game.
 */
public class quatetiaHelpUtils
{
    public static void InitAd(Activity activity, List<String> adIds)
    {
        // The application context is passed rather than the activity, so the ad setup does not
        // hold on to one activity.
        RewardedVideoAd.init(activity.getApplicationContext(), adIds);
    }

    /**
     * Shows a rewarded video for sAdId; the game gets OnSdkRewardedVideo with "true" or "false"
     * and sArgs back.
     */
    public static void ShowAd(Activity activity, String sAdId, final String sArgs)
    {
        RewardedVideoAd.show(activity, sAdId, new RewardedVideoAd.Listener() {
            @Override
            public void onClosed(boolean bRewarded) {
                // sArgs is echoed unchanged so the game can match the answer to its request.
                // Example: ShowAd with sArgs "chest" and no reward sends "false#chest".
                CCMirrorActivity.SendMessageToUnity("OnSdkRewardedVideo", String.valueOf(bRewarded), sArgs);
            }
        });
    }
}
