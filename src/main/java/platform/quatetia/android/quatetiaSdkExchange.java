/*
 * Wraps Quatetia SDK calls in one process-wide instance that quatetiaMirrorActivity calls while
 * handling its messages. initApplication starts SDK initialisation, and its success callback sets
 * isSdkInit and triggers INIT handling in the activity. The other methods pass game values on to
 * the SDK. The role level and resource-loading methods first convert numeric text and drop the
 * whole call when any exception is thrown.
 */
package platform.quatetia.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quatetia.sdk.QuatetiaSDK;
import com.quatetia.sdk.PaymentParam;
import com.quatetia.sdk.interf.InitializeListener;
import com.solrodor.android.CCMirrorBridge;
import com.solrodor.android.CCSDKExchange;

import java.util.HashMap;
import java.util.Map;

/**
 * Single shared instance, created in the static initializer, that wraps QuatetiaSDK calls. The
 * activity lifecycle hooks here do nothing and return 0.
 */
public class quatetiaSdkExchange extends CCSDKExchange
{
    /**
     * Built once when the class is first loaded, so getInstance returns this same object to every
     * caller.
     */
    private static quatetiaSdkExchange instance;
    /**
     * Written only by the init success callback; the activity's onCreate reads it to decide
     * whether to post INIT itself.
     */
    public static boolean isSdkInit = false;
    static
    {
        instance = new quatetiaSdkExchange();
    }

    public static quatetiaSdkExchange getInstance()
    {
        return instance;
    }

    /**
     * Called from the Application. On success, isSdkInit is set and INIT is posted to the current
     * activity, if any. The cast throws ClassCastException if that activity is not an
     * quatetiaMirrorActivity. On failure the result is only logged, isSdkInit stays false and Unity
     * gets no OnSdkInit.
     */
    public void initApplication(Application application)
    {
        QuatetiaSDK.init(application, "YOUR_QUATETIA_GAME_ID", new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                Log.i("quatetia_sdk", "sdk初始化成功");
                isSdkInit = true;
                if (CCMirrorBridge.GetActivity() != null) 
                {
                    ((quatetiaMirrorActivity) CCMirrorBridge.GetActivity()).SendActivityMessage(quatetiaMirrorActivity.ACTIVITY_MESSAGE_SDK_INIT);
                }
            }

            @Override
            public void onInitializeFailure(String error) {
                Log.i("quatetia_sdk", "sdk初始化失败");
            }
        });
    }
    
    public void attachBaseContext(Application application, Context context)
    {
    }

    /**
     * Only the activity is passed to the base hook; the saved state is accepted but not forwarded.
     */
    public int ActivityOnCreate(Activity activity, Bundle savedInstanceState) 
    {
        super.ActivityOnCreate(activity);
        return 0;
    }

    /**
     * The activity passes the login token here, not a user id, despite the parameter name.
     */
    @Override
    public int OnSdkLoginSuccess(String strUserId)
    {
        super.OnSdkLoginSuccess(strUserId);
        return 0;
    }

    /**
     * Receives the user id from the activity's pay success path.
     */
    public int OnSdkPaySuccess(String strUserId)
    {
        return 0;
    }

    public int onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults)
    {
        return 0;
    }


    public void showLoginView()
    {
        QuatetiaSDK.showLoginView();
    }

    public void logout()
    {
        QuatetiaSDK.logout();
    }

    public boolean checkAccountBind()
    {
        return QuatetiaSDK.accountIsBinded();
    }

    public void showBindDialog()
    {
        QuatetiaSDK.showBindDialog();
    }

    public void selectGameServer(String sGameServerID, String sGameServerName)
    {
        QuatetiaSDK.selectGameServer(sGameServerID, sGameServerName);
    }

    public void createGameRole(String sRoleID, String sRoleName)
    {
        QuatetiaSDK.createGameRole(sRoleID, sRoleName);
    }

    /**
     * "12" becomes level 12. Text such as "12a" makes parseInt throw, and the catch swallows it,
     * so the SDK is not told about the entry.
     */
    public void enterGame(String sRoleID, String sRoleName, String sLevel)
    {
        try
        {
            int nLevel = Integer.parseInt(sLevel);
            QuatetiaSDK.enterGame(sRoleID, sRoleName, nLevel);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Same parsing rule as enterGame: a level that does not parse means no upgrade is reported.
     */
    public void roleLevelUpgrade(String sLevel)
    {
        try
        {
            int nLevel = Integer.parseInt(sLevel);
            QuatetiaSDK.roleLevelUpgrade(nLevel);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Builds a one-entry map per call; the value stays a String even though the map holds Objects.
     */
    public void trackEvent(String sEventName, String sKey, String sValue)
    {
        Map<String, Object> events = new HashMap<String, Object>();
        events.put(sKey, sValue);
        QuatetiaSDK.trackEvent(sEventName, events);
    }

    /**
     * PaymentParam takes product id, price, currency, then pay point, which differs from this
     * method's parameter order; keep that mapping when changing either side.
     */
    public void paymentDefault(String productId,String PayPoint,String Price,String Currency)
    {
        QuatetiaSDK.paymentDefault(new PaymentParam(productId, Price, Currency, PayPoint));
    }

    /**
     * Sizes are parsed as long and speed as float. If any of the three fails to parse, the whole
     * report is skipped.
     */
    public void onGameResLoading(String strGameResName, String strGameResVersion, String sTotalSize, String sCurrentSize, String sSpeed)
    {
        try
        {
            long nTotalSize = Long.parseLong(sTotalSize);
            long nCurrentSize = Long.parseLong(sCurrentSize);
            float fSpeed = Float.parseFloat(sSpeed);
            QuatetiaSDK.onGameResourceLoading(strGameResName, strGameResVersion, nTotalSize, nCurrentSize, fSpeed);
        }
        catch(Exception e)
        {

        }
    }

    public void showQiYuDialog()
    {
        QuatetiaSDK.showQiYuDialog();
    }

    public void ActivityOnInitial(Activity activity)
    {
    }

    public int ActivityOnStart(Activity activity)
    {
        return 0;
    }

    public int ActivityOnRestart(Activity activity)
    {
        return 0;
    }

    public int ActivityOnPause(Activity activity)
    {
        return 0;
    }

    public int ActivityOnResume(Activity activity)
    {
        return 0;
    }

    public int ActivityOnStop(Activity activity)
    {
        return 0;
    }

    public int ActivityOnDestroy(Activity activity)
    {
        return 0;
    }

    public int ActivityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent)
    {
        return 0;
    }

    public int ActivityOnBackPressed()
    {
        return 0;
    }

    public int ActivityOnNewIntent(Activity activity, Intent intent)
    {
        return 0;
    }

    public void ActivityOnWindowFocusChanged(boolean hasFocus)
    {
    }
}
