/*
 * Runs the Android activity that links the game engine to the Quatetia SDK. Engine-facing static
 * methods either answer at once from static state or queue a numbered message. OnActivityMessage
 * decodes each queued message's arguments and calls quatetiaSdkExchange or a helper class. The SDK
 * account and payment listeners are registered only while the INIT message is handled. They write
 * the shared static token and user id and report outcomes to Unity by callback name. Each
 * lifecycle override also forwards to the shared exchange instance.
 */
package platform.quatetia.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.quatetia.sdk.QuatetiaSDK;
import com.quatetia.sdk.interf.AccountListener;
import com.quatetia.sdk.interf.PaymentListener;
import com.quatetia.sdk.util.permission.PermissionCallback;
import com.quatetia.wordsmasking.ChatMaskingFilterCallback;
import com.quatetia.wordsmasking.ChatMaskingShieldCallback;
import com.quatetia.wordsmasking.WordsMasking;
import com.solrodor.android.CCMirrorActivity;
import com.solrodor.android.CCMirrorBridge;
import com.solrodor.android.CCMirrorUtil;
import com.solrodor.android.CCPermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge between the game side and QuatetiaSDK. The static Sdk* entry points only post a message id
 * with the raw argument string. The work happens later in OnActivityMessage, and results go back
 * through SendMessageToUnity.
 */
public class quatetiaMirrorActivity extends CCMirrorActivity
{
    private static final String TAG = "quatetia_sdk";

    /**
     * Message ids sent by the static Sdk* methods and matched by OnActivityMessage; a new request
     * type needs a new id here, a poster below and a case in that switch.
     */
    public static final int ACTIVITY_MESSAGE_SDK_INIT = 201;
    public static final int ACTIVITY_MESSAGE_SDK_REQUEST_PERMISSION = 202;
    public static final int ACTIVITY_MESSAGE_SDK_LOGIN = 203;
    public static final int ACTIVITY_MESSAGE_SDK_LOGIN_AUTH = 204;
    public static final int ACTIVITY_MESSAGE_SDK_RELOGIN = 205;
    public static final int ACTIVITY_MESSAGE_SDK_RESET_RELOGIN = 206;
    public static final int ACTIVITY_MESSAGE_SDK_LOGOUT = 207;
    public static final int ACTIVITY_MESSAGE_SDK_PAY = 208;
    public static final int ACTIVITY_MESSAGE_SDK_CHECK_INIT = 209;
    public static final int ACTIVITY_MESSAGE_SDK_ANALYSIS = 210;
    public static final int ACTIVITY_MESSAGE_SDK_BIND = 211;
    public static final int ACTIVITY_MESSAGE_SDK_SHOW_FAQORGM = 212;
    public static final int ACTIVITY_MESSAGE_SDK_ROLE_COLLECT = 213;
    public static final int ACTIVITY_MESSAGE_SDK_SEL_SERVER = 214;
    public static final int ACTIVITY_MESSAGE_SDK_STORE_REVIEW = 215;
    public static final int ACTIVITY_MESSAGE_SDK_REWERDEDVIDEO = 216;
    public static final int ACTIVITY_MESSAGE_SDK_INIT_AD_DATA = 217;
 
    /**
     * Set only while INIT is handled and never cleared here, so OnSdkCheckInit reports "false"
     * until that message has run.
     */
    public static boolean g_isSDKInit = false;
    /**
     * Reset in onCreate, so each new activity instance accepts exactly one INIT_AD_DATA that
     * passes its argument check.
     */
    public static boolean g_isInitAd = false;

    /**
     * Login and bind success overwrite the token and user id, and logout clears both; RELOGIN and
     * RESET_RELOGIN clear only the user id. IsSdkLogined treats a non-empty user id as logged in.
     */
    public static String g_sToken = "";
    public static String g_sUserId = "";
    /**
     * Deploy and package ids are only read here, sent with OnSdkInit and OnSdkCheckInit and
     * returned by SdkBeforeInitGetPackageId.
     */
    public static String g_sDeployId = "";
    public static String g_sPackageId = "";

    /**
     * Runs the base splash setup first, then replaces its name and type arrays with a single entry
     * each.
     */
    protected void InitSplashInfo()
    {
        super.InitSplashInfo();
        mSplashNameList = new String[]{"quatetia_res/splash.png" };
        mSplashTypeList = new int[]{1};
    }

    /**
     * Each argument before the last must be a numeric id that CCPermissionUtil maps to an Android
     * permission name. Empty entries and ids that map to null or empty are skipped. For arguments
     * "3", "", "7" and "OnPerm", ids 3 and 7 are looked up and "OnPerm" is the callback name.
     */
    protected void OnRequestPermission(Message msg)
    {
        String[] arrayArgs = CCMirrorUtil.ArgsDecode((String)msg.obj);

        // the last argument is the callback name, the rest are permission ids
        ArrayList<String> arrayAndroidPermission = new ArrayList<>();
        for (int i = 0; i < arrayArgs.length - 1; i++)
        {
            if (!arrayArgs[i].isEmpty())
            {
                String sPermissionName = CCPermissionUtil.GetPermissionName(Integer.parseInt(arrayArgs[i]));
                if (sPermissionName != null && !sPermissionName.isEmpty())
                {
                    arrayAndroidPermission.add(sPermissionName);
                }
            }
        }
        
        // When nothing maps, including when only the callback name was sent, Unity gets no reply
        // at all, so the game side must not wait for one.
        int nPermissionSize = arrayAndroidPermission.size();
        if (0 == nPermissionSize)
        {
            return ;
        }

        String sCallback = arrayArgs[arrayArgs.length - 1];
        // The chain starts at index 0 with the all-granted flag true; only a denial can turn it
        // false.
        DoRequestPermissionEach(arrayAndroidPermission, 0, nPermissionSize, sCallback, true);
        
    }

    /**
     * Requests one permission at a time: the next request starts only from the callback of the
     * previous one. A grant and a denial both advance. With nSize 3 it asks for indices 0, 1 and
     * 2, then stops at 3 and answers sCallback with whether every one was granted.
     */
    protected void DoRequestPermissionEach(final ArrayList<String> arrayAndroidPermission, final int nCurrent, final int nSize, final String sCallback, final boolean bAllGranted)
    {
        if (nCurrent >= nSize)
        {
            SendMessageToUnity(sCallback, String.valueOf(bAllGranted));
            return;
        }

        // The next step is started from inside the SDK callback rather than in a loop, so at most
        // one request from this chain is outstanding at a time.
        QuatetiaSDK.requestPermission(this, arrayAndroidPermission.get(nCurrent), new PermissionCallback()
        {
                @Override
            public void onPermissionGranted() 
            {
                    DoRequestPermissionEach(arrayAndroidPermission, nCurrent+1, nSize, sCallback, bAllGranted);
            }

            @Override
            public void onPermissionDenied() 
            {
                    DoRequestPermissionEach(arrayAndroidPermission, nCurrent+1, nSize, sCallback, false);
            }
        });
    }

    /**
     * Resets the one-time ad flag and runs the exchange's initial and create hooks in that order.
     * If the SDK finished init before this activity existed, INIT is posted from here. Otherwise
     * the exchange's init success callback posts it, so INIT handling happens whichever finishes
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        g_isInitAd = false;
        
        quatetiaSdkExchange.getInstance().ActivityOnInitial(this);
        quatetiaSdkExchange.getInstance().ActivityOnCreate(this, savedInstanceState);

        if(true == quatetiaSdkExchange.isSdkInit)
        {
            SendActivityMessage(ACTIVITY_MESSAGE_SDK_INIT);
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        
        quatetiaSdkExchange.getInstance().ActivityOnStart(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        
        quatetiaSdkExchange.getInstance().ActivityOnRestart(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        quatetiaSdkExchange.getInstance().ActivityOnPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        quatetiaSdkExchange.getInstance().ActivityOnResume(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        
        quatetiaSdkExchange.getInstance().ActivityOnStop(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        quatetiaSdkExchange.getInstance().ActivityOnDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        quatetiaSdkExchange.getInstance().ActivityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        quatetiaSdkExchange.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        
        quatetiaSdkExchange.getInstance().ActivityOnNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean bHasFocus)
    {
        super.onWindowFocusChanged(bHasFocus);
        
        quatetiaSdkExchange.getInstance().ActivityOnWindowFocusChanged(bHasFocus);
    }

    /**
     * The exchange hook runs before super, because the default back handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed()
    {
        quatetiaSdkExchange.getInstance().ActivityOnBackPressed();

        super.onBackPressed();
    }

    /**
     * Sends the integer flag and code as decimal text; a flag of 1 and a code of 0 become "1" and
     * "0".
     */
    private void OnSdkShareEnd(int bSuccess, String sMsg, int nCode)
    {
        SendMessageToUnity("OnSdkShareResult", "" + bSuccess, sMsg, "" + nCode);
    }


    @Override
    protected int GetSdkType()
    {
        return 1;
    }

   
    /**
     * Only the request is queued here. The login outcome reaches Unity later, through
     * onAccountListener as OnSdkLoginSuccess.
     */
    public static void SdkLogin(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_LOGIN, sArgs);
    }

   public static void SdkLoginAuth(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_LOGIN_AUTH, sArgs);
    }

   /**
    * Handling this only clears g_sUserId without calling the SDK, so IsSdkLogined returns false
    * only after the message has been processed, not right after this call.
    */
   public static void SdkRelogin(String sArgs)
    {
       CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_RELOGIN, sArgs);
    }

   public static void SdkResetRelogin(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_RESET_RELOGIN, sArgs);
    }

   public static void SdkLogout(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_LOGOUT, sArgs);
    }

    public static void SdkCheckSdkInit(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_CHECK_INIT, sArgs);
    }

    /**
     * Expected arguments are product id, pay point, price and currency, in that order; fewer than
     * four are logged and dropped.
     */
    public static void SdkPay(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_PAY, sArgs);
    }

    public static void SdkAnalysis(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_ANALYSIS, sArgs);
    }

    /**
     * Expected arguments are numeric permission ids followed by the Unity callback name as the
     * last element.
     */
    public static void SdkRequestPermisssion(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_REQUEST_PERMISSION, sArgs);
    }

    public static void SdkBindAccount(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_BIND, sArgs);
    }
    
    /**
     * Expected arguments are state, role id, role name and level.
     */
    public static void SdkRoleCollect(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_ROLE_COLLECT, sArgs);
    }

    public static void SdkShowAIGMorFAQ(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_SHOW_FAQORGM, sArgs);
    }

    public static void SdkSelServer(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_SEL_SERVER, sArgs);
    }

    public static void SdkStoreReview(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_STORE_REVIEW, sArgs);
    }

    public static void SdkRewardedVideo(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_REWERDEDVIDEO, sArgs);
    }

    /**
     * The single expected argument is the ad list joined with "||".
     */
    public static void SdkInitAdData(String sArgs)
    {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_INIT_AD_DATA, sArgs);
    }
    
    /**
     * Reads the static directly on the caller's thread without queuing, so it works before INIT
     * has been handled.
     */
    public static String SdkBeforeInitGetPackageId(String sArgs)
    {
        return g_sPackageId;
    }

    /**
     * True once login or bind success has stored a non-empty user id; logout, RELOGIN and
     * RESET_RELOGIN make it false again.
     */
    public static boolean IsSdkLogined(String sArgs)
    {
        if (g_sUserId.isEmpty())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Asks the SDK synchronously through the exchange on the caller's thread, unlike the queued
     * Sdk* calls.
     */
    public static boolean IsSdkAccountBind(String sArgs)
    {
        return quatetiaSdkExchange.getInstance().checkAccountBind();
    }


   /**
    * Decoded arguments that are empty return "" without calling the base; otherwise the base class
    * resolves the call from the same raw string. The int, bool and void variants below follow the
    * same shape with 0, false and an early return.
    */
   public static String SdkStringCallStatic(String sArgs)
    {
        String[] arrayArgs = CCMirrorUtil.ArgsDecode(sArgs);
        if (arrayArgs.length < 1)
        {
            return "";
        }

        switch(arrayArgs[0])
        {
            default:
                break;
        }

        return CCMirrorActivity.SdkStringCallStatic(sArgs);
    }

   public static int SdkIntCallStatic(String sArgs)
    {
        String[] arrayArgs = CCMirrorUtil.ArgsDecode(sArgs);
        if (arrayArgs.length < 1)
        {
            return 0;
        }

        switch(arrayArgs[0])
        {
            default:
                break;
        }

        return CCMirrorActivity.SdkIntCallStatic(sArgs);
    }

   public static boolean SdkBoolCallStatic(String sArgs)
    {
        String[] arrayArgs = CCMirrorUtil.ArgsDecode(sArgs);
        if (arrayArgs.length < 1)
        {
            return false;
        }

        switch(arrayArgs[0])
        {
            default:
                break;
        }

        return CCMirrorActivity.SdkBoolCallStatic(sArgs);
    }

    public static void SdkCallStatic(String sArgs)
    {
        String[] arrayArgs = CCMirrorUtil.ArgsDecode(sArgs);
        if (arrayArgs.length < 1)
        {
            return;
        }

        switch(arrayArgs[0])
        {
            default:
                break;
        }

        CCMirrorActivity.SdkCallStatic(sArgs);
    }

    /**
     * The base class handles the message first, then the id is matched here; ids not listed fall
     * through to the empty default.
     */
    @Override
    protected void OnActivityMessage(Message msg)
    {
        super.OnActivityMessage(msg);

        switch(msg.what)
        {
            case ACTIVITY_MESSAGE_SDK_REQUEST_PERMISSION:
            {
                OnRequestPermission(msg);
                break;
            }
            case ACTIVITY_MESSAGE_SDK_INIT:
            {
                Log.d(TAG, "初始化sdk结束");

                // Registering the listeners here means SDK login and payment callbacks reach this
                // activity only after INIT has been handled. g_isSDKInit is set before the Unity
                // reply, so OnSdkInit always carries "true".
                QuatetiaSDK.setAccountListener(onAccountListener);
                QuatetiaSDK.setPaymentListener(onPaymentListener);
                g_isSDKInit = true;
                WordsMasking.setChatMessageMaskingCallback(new ChatMaskingFilterCallback() {
                    @Override
                    public void OnFiltered(String s) {

                    }
                }, new ChatMaskingShieldCallback() {
                    @Override
                    public void OnShielded(String s) {

                    }
                });

                SendMessageToUnity("OnSdkInit", String.valueOf(g_isSDKInit), g_sDeployId, g_sPackageId);

                break;
            }
            case ACTIVITY_MESSAGE_SDK_CHECK_INIT:
            {
                // Only reports the current state and does not start init; before INIT is handled
                // it sends "false" with the deploy and package ids.
                SendMessageToUnity("OnSdkCheckInit", String.valueOf(g_isSDKInit), g_sDeployId, g_sPackageId);
                break;
            }
            case ACTIVITY_MESSAGE_SDK_LOGIN:
            {
                quatetiaSdkExchange.getInstance().showLoginView();
                break;
            }
            case ACTIVITY_MESSAGE_SDK_LOGIN_AUTH:
            {

                break;
            }
            case ACTIVITY_MESSAGE_SDK_RELOGIN:
            {
                g_sUserId = "";
                break;
            }
            case ACTIVITY_MESSAGE_SDK_RESET_RELOGIN:
            {
                g_sUserId = "";
                break;
            }
            case ACTIVITY_MESSAGE_SDK_LOGOUT:
            {
                quatetiaSdkExchange.getInstance().logout();
                break;
            }
            case ACTIVITY_MESSAGE_SDK_PAY:
            {
                // Arguments "p1", "gold", "0.99" and "USD" become product id p1, pay point gold,
                // price 0.99 and currency USD. Anything past the fourth is ignored. The outcome
                // arrives through onPaymentListener.
                String[] sArgs = CCMirrorUtil.ArgsDecode((String)msg.obj);
                if(sArgs.length < 4)
                {
                    Log.e(TAG, "sdk pay args missing " + msg.obj);
                    break;
                }

                String productId = sArgs[0];
                String PayPoint = sArgs[1]; 
                String Price = sArgs[2]; 
                String Currency = sArgs[3]; 
		        quatetiaSdkExchange.getInstance().paymentDefault(productId,PayPoint, Price, Currency);
                break;
            }
            case ACTIVITY_MESSAGE_SDK_ANALYSIS:
            {
                Log.i(TAG, "quatetia analysis");

                // Each message tracks one event with a single key and value pair; extra arguments
                // are ignored.
                String[] sArgs = CCMirrorUtil.ArgsDecode((String)msg.obj);
                if(sArgs.length < 3)
                {
                    Log.e(TAG, "quatetia analysis args missing " + msg.obj);
                    break;
                }
                String sEventName = sArgs[0];
                String sKey = sArgs[1];
                String sValue = sArgs[2];

                quatetiaSdkExchange.getInstance().trackEvent(sEventName, sKey, sValue); 
                
                break;
            }
            case ACTIVITY_MESSAGE_SDK_BIND:
            {
                Log.i(TAG, "quatetia bind");
                quatetiaSdkExchange.getInstance().showBindDialog();
                break;
            }
            case ACTIVITY_MESSAGE_SDK_SHOW_FAQORGM:
            {
                quatetiaSdkExchange.getInstance().showQiYuDialog();
                break;
            }
            case ACTIVITY_MESSAGE_SDK_ROLE_COLLECT:
            {
                Log.i(TAG, "QuatetiaSDK role collect ");
                String[] sArgs = CCMirrorUtil.ArgsDecode((String)msg.obj);
                if(sArgs.length < 4)
                {
                    Log.e(TAG, "QuatetiaSDK role collect args missing " + msg.obj);
                    break; 
                }

                // State 1 creates a role from id and name, state 2 enters the game with id, name
                // and level, and state 3 reports only the level. Any other state is ignored. Level
                // text is parsed in the exchange, which skips the SDK call when it does not parse.
                int nState = Integer.parseInt(sArgs[0]);
                String sRoleID = sArgs[1];
                String sRoleName = sArgs[2];
                String sLevel = sArgs[3];

                switch(nState)
                {
                    case 1:
                    {
                        quatetiaSdkExchange.getInstance().createGameRole(sRoleID, sRoleName);
                        break;
                    }
                    case 2:
                    {
                        quatetiaSdkExchange.getInstance().enterGame(sRoleID, sRoleName, sLevel);
                        break;
                    }
                    case 3:
                    {
                        quatetiaSdkExchange.getInstance().roleLevelUpgrade(sLevel);
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                
                break;
            }
            case ACTIVITY_MESSAGE_SDK_SEL_SERVER:
            {
                Log.i(TAG, "QuatetiaSDK sel server ");
                String[] sArgs = CCMirrorUtil.ArgsDecode((String)msg.obj);
                if(sArgs.length < 2)
                {
                    Log.e(TAG, "QuatetiaSDK sel server args missing " + msg.obj);
                    break; 
                }

                // Only the first two arguments, server id then name, are used.
                String sServerID = sArgs[0];
                String sServerName = sArgs[1];

                quatetiaSdkExchange.getInstance().selectGameServer(sServerID, sServerName);
            
                break;
            }
            case ACTIVITY_MESSAGE_SDK_STORE_REVIEW:
            {
                Log.i(TAG, "QuatetiaSDK store review");
                
                String[] sArgs = CCMirrorUtil.ArgsDecode((String)msg.obj);
                if(sArgs.length < 1)
                {
                    Log.e(TAG, "QuatetiaSDK store review args missing " + msg.obj);
                    break; 
                }

                // The first argument is handed to quatetiaStoreReview together with this activity.
                String sGoogleID = sArgs[0];
                quatetiaStoreReview.OpenStoreReview(this, sGoogleID);

                break;
            }
            case ACTIVITY_MESSAGE_SDK_REWERDEDVIDEO:
            {
                Log.i(TAG, "QuatetiaSDK rewerded video");
                
                String[] sArgs = CCMirrorUtil.ArgsDecode((String)msg.obj);
                if(sArgs.length < 2)
                {
                    Log.e(TAG, "QuatetiaSDK rewerded video args missing " + msg.obj);
                    break; 
                }

                // The first two arguments are passed to ShowAd unchanged.
                quatetiaHelpUtils.ShowAd(this, sArgs[0], sArgs[1]);

                break;
            }
            case ACTIVITY_MESSAGE_SDK_INIT_AD_DATA:
            {
                Log.i(TAG, "QuatetiaSDK init Ad Data");
                
                String[] sArgs = CCMirrorUtil.ArgsDecode((String)msg.obj);
                if(sArgs.length < 1)
                {
                    Log.e(TAG, "QuatetiaSDK init ad data args missing " + msg.obj);
                    break; 
                }

                // The flag is checked after the argument check, so a malformed message does not
                // use up the one-time init. It is set before InitAd runs.
                if(true == g_isInitAd)
                {
                    break; 
                }
                g_isInitAd = true;

                // The pattern escapes the pipes so it splits on the literal "||". "a||b" gives
                // ["a", "b"], "a||" gives ["a"] because trailing empties are dropped, and "" gives
                // one empty entry.
                String[] adList = sArgs[0].split("\\|\\|");

                List<String> ArrList = new ArrayList<>();
                for(int nAd = 0; nAd < adList.length; ++nAd)
                {
                    ArrList.add(adList[nAd]);
                }
                
                quatetiaHelpUtils.InitAd(this, ArrList);

                break;
            }
            default:
            {
                break;
            }

        }
    }

    /**
     * On success the exchange is told first, then Unity receives the token followed by the user
     * id. A failure carries only the fixed payload "ok".
     */
    private void OnSdkLoginEnd(boolean bSuccess)
    {
        if(false == bSuccess)
        {
            SendMessageToUnity("OnSdkLoginFailed", "ok");
        }
        else
        {
            quatetiaSdkExchange.getInstance().OnSdkLoginSuccess(g_sToken);
            SendMessageToUnity("OnSdkLoginSuccess", g_sToken, g_sUserId);
        }
    }

    /**
     * Both values are cleared before Unity is notified, so IsSdkLogined already returns false when
     * the game handles OnSdkLogoutSuccess.
     */
    private void OnSdkLogoutSuccess()
    {
        g_sUserId = "";
        g_sToken = "";
        SendMessageToUnity("OnSdkLogoutSuccess", "ok");
    }

    /**
     * The second value is whatever text the listener passed, so failures carry the SDK error text.
     * Success sends only the user id, so otherPaymentFinish's empty string never reaches Unity.
     */
    private void OnSdkPayEnd(boolean bSuccess, String sOrderId)
    {
        if (!bSuccess)
        {
            SendMessageToUnity("OnSdkPayFailed", g_sUserId, sOrderId);
        }
        else
        {
            quatetiaSdkExchange.getInstance().OnSdkPaySuccess(g_sUserId);
            SendMessageToUnity("OnSdkPaySuccess", g_sUserId);
        }
    }

    /**
     * The value forwarded is the product id given to paymentStart.
     */
    private void OnSdkPayStart(String sOrderId)
    {
        SendMessageToUnity("OnSdkPayStart", g_sUserId, sOrderId);
    }

    /**
     * Login and bind both overwrite the stored token and user id. Only login goes through
     * OnSdkLoginEnd and the exchange hook; bind reports straight to Unity with "true", user id and
     * token.
     */
    private AccountListener onAccountListener = new AccountListener() {
        @Override
        public void didLoginSuccess(String userID, String token) {
            g_sToken = token;
            g_sUserId = userID;
            OnSdkLoginEnd(true);
        }

        @Override
        public void didLogout() {
            OnSdkLogoutSuccess();
        }

        @Override
        public void didAccountDeleted(String userID) {

        }

        @Override
        public void didBindSuccess(String userID, String token) {
            g_sToken = token;
            g_sUserId = userID;
            SendMessageToUnity("OnSdkBindSuccess", "true", g_sUserId, g_sToken);
        }
    };
    /**
     * Setup failure and payment failure both end as OnSdkPayFailed with the error text. A normal
     * success and otherPaymentFinish both end as OnSdkPaySuccess.
     */
    private PaymentListener onPaymentListener = new PaymentListener() {
        @Override
        public void setupHelperFailed(String err) {
            Log.e("pay_log", "Payment init error: "+err);
            OnSdkPayEnd(false, err);
        }

        @Override
        public void paymentStart(String productID) {
            OnSdkPayStart(productID);
        }

        @Override
        public void paymentFailed(String err) {
            OnSdkPayEnd(false, err);
        }

        @Override
        public void paymentSuccess(String productID) {
            OnSdkPayEnd(true, productID);
        }

        @Override
        public void otherPaymentFinish() {
            OnSdkPayEnd(true, "");
        }
    };
}
