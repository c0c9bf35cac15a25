package esf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform SDK's registry of listeners. QuatetiaSDK calls onLoginSuccess and
 * onEnterGame.
 */
public class u6139u8527u7686u5638u560fu84fdu688cu83c9 {

	private static final u6139u8527u7686u5638u560fu84fdu688cu83c9 sInstance = new u6139u8527u7686u5638u560fu84fdu688cu83c9();

	private final List<u7e5au6f6fu9362u9aacu84c0u4e56u9851u6f7d> mListeners = new CopyOnWriteArrayList<>();
	private final List<u63b3u8fe0u754c> mOtherListeners = new CopyOnWriteArrayList<>();

	public static u6139u8527u7686u5638u560fu84fdu688cu83c9 肌緭() {
		return sInstance;
	}

	public void 肌緭(u7e5au6f6fu9362u9aacu84c0u4e56u9851u6f7d listener) {
		mListeners.add(listener);
	}

	public void 肌緭(u63b3u8fe0u754c listener) {
		mOtherListeners.add(listener);
	}

	public void onLoginSuccess() {
		for (u7e5au6f6fu9362u9aacu84c0u4e56u9851u6f7d listener : mListeners) {
			listener.肌緭();
		}
	}

	public void onEnterGame() {
		for (u7e5au6f6fu9362u9aacu84c0u4e56u9851u6f7d listener : mListeners) {
			listener.刻槒唱镧詴();
		}
	}
}
