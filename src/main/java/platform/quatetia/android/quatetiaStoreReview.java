/*
 * Opens an app's store listing by package id, trying the store app's market link first and the
 * store's web page if no app handles that link.
 */
package platform.quatetia.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of an app so the player can review it.
 */
public class quatetiaStoreReview
{
    public static void OpenStoreReview(Activity activity, String sStoreId)
    {
        try
        {
            // sStoreId is appended unencoded, so it must be a bare package id such as
            // com.evvarex.full; an ActivityNotFoundException from the fallback call is passed on
            // to the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sStoreId)));
        }
        catch (ActivityNotFoundException e)
        {
            // No store app: the store's web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + sStoreId)));
        }
    }
}
