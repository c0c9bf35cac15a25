/*
 * Passes the two earliest app callbacks to the quatetiaSdkExchange singleton, each after the
 * framework's own step. The SDK thus sees the base context first and then the created Application,
 * before any activity starts.
 */
package platform.quatetia.android;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: starts the platform SDK before any activity exists.
 */
public class quatetiaApplication extends Application
{
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // super first, because the Application has no working context until the base context is
        // attached.
        quatetiaSdkExchange.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        quatetiaSdkExchange.getInstance().initApplication(this);
    }
}
