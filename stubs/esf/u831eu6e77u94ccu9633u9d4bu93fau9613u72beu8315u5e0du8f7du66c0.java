package esf;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the platform SDK's runner on the main thread.
 */
public class u831eu6e77u94ccu9633u9d4bu93fau9613u72beu8315u5e0du8f7du66c0 {

	public static void 肌緭(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
