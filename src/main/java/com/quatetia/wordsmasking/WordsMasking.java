/*
 * Routes chat messages to one of two callbacks supplied by the host and keeps a word list file up
 * to date. A static initializer registers handlers with u6139u8527u7686u5638u560fu84fdu688cu83c9.
 * One handler requests the CSAMessageWord endpoint and downloads words_mask.txt when the reported
 * version differs; the other shows a toast unless callbacks have been set. chatMessageMasking
 * reports each message, passes it through u7367u9538u7822u812eu9280u6b8du6911 and picks the shield
 * or filter callback from the static blocked flag. setChatMessageMaskingCallback should run before
 * chatMessageMasking, since both callbacks are read without a null check.
 */
package com.quatetia.wordsmasking;

import android.text.TextUtils;
import android.widget.Toast;

import com.quatetia.sdk.network.HttpRequest;

import esf.u4e06u52a3u8711u7bdeu77b4;
import esf.u5aa5u55c5u8d8e;
import esf.u6139u8527u7686u5638u560fu84fdu688cu83c9;
import esf.u63b3u8fe0u754c;
import esf.u72e2u6a5eu518du6b20;
import esf.u7367u9538u7822u812eu9280u6b8du6911;
import esf.u7e5au6f6fu9362u9aacu84c0u4e56u9851u6f7d;
import esf.u831eu6e77u94ccu9633u9d4bu93fau9613u72beu8315u5e0du8f7du66c0;
import esf.u848eu9b8bu95efu5241u7c2bu5236u7746u82b8u69e3u9900u9c9au5054;
import esf.u93a1u6fddu9784u9ac4u967eu7ce2u786c;
import esf.u9f39u78b9u68f2u627du7193u93c4;

import java.io.File;

import org.json.JSONObject;

/**
 * @anchor 1.Set Chat word masking callback
 *         WordsMasking.setChatMessageMaskingCallback(ChatMaskingFilterCallback
 *         chatMaskingFilterCallback, ChatMaskingShieldCallback
 *         chatMaskingShieldCallback);
 * 
 * @anchor 2.Mask a chat message; if blocked the shield callback receives it
 *         else the filter callback receives it
 *         WordsMasking.chatMessageMasking(String playerMessage);
 *
 */
public class WordsMasking {

	/**
	 * Starts false and is written only by a report response in chatMessageMasking; it keeps its
	 * last value across messages, so one response with disable 1 affects later calls until a valid
	 * response with another value arrives.
	 */
	private static boolean blocked;
	private static ChatMaskingFilterCallback chatMaskingFilterCallback;
	private static ChatMaskingShieldCallback chatMaskingShieldCallback;
	/**
	 * Set true by setChatMessageMaskingCallback; while it is false, the registered handler shows
	 * the reminder toast.
	 */
	public static boolean isSetChatMasking;
	static {
		u6139u8527u7686u5638u560fu84fdu688cu83c9.肌緭().肌緭(new u7e5au6f6fu9362u9aacu84c0u4e56u9851u6f7d() {
			@Override
			public void 肌緭() {
				u93a1u6fddu9784u9ac4u967eu7ce2u786c.肌緭("Start download word mask json file");
				// Stops quietly when the two-argument call with a null default returns null, so no
				// request is made without this key.
				if (u4e06u52a3u8711u7bdeu77b4.刻槒唱镧詴("CSAMessageWord", null) == null)
					return;
				String url = u4e06u52a3u8711u7bdeu77b4.刻槒唱镧詴("CSAMessageWord");
				// Only values beginning with http are requested; an empty value ends here.
				if (TextUtils.isEmpty(url) || !url.startsWith("http"))
					return;
				HttpRequest request = u848eu9b8bu95efu5241u7c2bu5236u7746u82b8u69e3u9900u9c9au5054.刻槒唱镧詴(url);
				request.肌緭(new u72e2u6a5eu518du6b20() {
					@Override
					public void 肌緭(HttpRequest request) {
					}

					@Override
					public void 肌緭(HttpRequest request, JSONObject jsonObject) {
						// A reply counts only with resultCode 200 and a data object; anything else
						// is logged and ignored.
						if (jsonObject.optInt("resultCode") != 200 || jsonObject.optJSONObject("data") == null) {
							u93a1u6fddu9784u9ac4u967eu7ce2u786c.肌緭("error getting chat mask words info");
							return;
						}
						JSONObject data = jsonObject.optJSONObject("data");
						String urlJsonFile = data.optString("url");
						String version = data.optString("version");
						// Downloads only when the data version differs from the value read under
						// downloadMaskWorkJsonVersion.
						if (!u4e06u52a3u8711u7bdeu77b4.刻槒唱镧詴("downloadMaskWorkJsonVersion", "").equals(version)) {
							downloadFile(urlJsonFile, version);
						}
					}

					@Override
					public void 肌緭(HttpRequest request, Exception exception) {
					}
				});

				request.start();
			}

			@Override
			public void 刻槒唱镧詴() {
				// Once callbacks are set, the toast is skipped.
				if (isSetChatMasking) {
					return;
				}
				// The toast is posted as a Runnable through
				// u831eu6e77u94ccu9633u9d4bu93fau9613u72beu8315u5e0du8f7du66c0 rather than shown
				// directly.
				u831eu6e77u94ccu9633u9d4bu93fau9613u72beu8315u5e0du8f7du66c0.肌緭(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(u9f39u78b9u68f2u627du7193u93c4.葋申湋骶映鍮秄憁鎓羭(), "请注意，没有接入屏蔽词功能。集成屏蔽词后此通知即消失",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		u6139u8527u7686u5638u560fu84fdu688cu83c9.肌緭().肌緭(new u63b3u8fe0u754c() {
		});
		isSetChatMasking = false;
	}

	private static void downloadFile(String urlJsonFile, final String version) {

		// Targets words_mask.txt in the application cache directory, the same name for every
		// download.
		u5aa5u55c5u8d8e.肌緭().肌緭(urlJsonFile, u9f39u78b9u68f2u627du7193u93c4.葋申湋骶映鍮秄憁鎓羭().getCacheDir().getAbsolutePath(),
				"words_mask.txt", new u5aa5u55c5u8d8e.u808cu7ded() {
					@Override
					public void 肌緭(File file) {
						u93a1u6fddu9784u9ac4u967eu7ce2u786c.肌緭("Download work mask json file success");
						// The version is passed under downloadMaskWorkJsonVersion only on success,
						// the key the response handler compares, so after a failure the versions
						// still differ and a later response tries again.
						u4e06u52a3u8711u7bdeu77b4.肌緭("downloadMaskWorkJsonVersion", version);
					}

					@Override
					public void 肌緭(Exception e) {
						u93a1u6fddu9784u9ac4u967eu7ce2u786c.肌緭("Download work mask json file unsuccessfully： " + e.getMessage());
					}

					@Override
					public void 肌緭(int percent) {
					}
				});
	}

	/**
	 * Set Chat message blocked callback
	 * 
	 * @param chatMaskingFilterCallback
	 *            : Chat message is filtered
	 * @param chatMaskingShieldCallback
	 *            : Chat message is blocked
	 */
	public static void setChatMessageMaskingCallback(ChatMaskingFilterCallback chatMaskingFilterCallback,
			ChatMaskingShieldCallback chatMaskingShieldCallback) {
		// Both callbacks are static, so one pair serves the whole process, and a later call
		// replaces them.
		isSetChatMasking = true;
		WordsMasking.chatMaskingFilterCallback = chatMaskingFilterCallback;
		WordsMasking.chatMaskingShieldCallback = chatMaskingShieldCallback;
	}

	/**
	 * @param chatMessage
	 *            : chat message to mask
	 */
	public static void chatMessageMasking(String chatMessage) {
		// Reporting is skipped when no CSAMessageReport value exists; the masking below still
		// runs.
		String reportUrl = u4e06u52a3u8711u7bdeu77b4.刻槒唱镧詴("CSAMessageReport");
		if (!TextUtils.isEmpty(reportUrl)) {
			// The request carries the raw message, not the masked text.
			HttpRequest request = u848eu9b8bu95efu5241u7c2bu5236u7746u82b8u69e3u9900u9c9au5054.肌緭(reportUrl, chatMessage);
			request.肌緭(new u72e2u6a5eu518du6b20() {
				@Override
				public void 肌緭(HttpRequest request) {
				}

				@Override
				public void 肌緭(HttpRequest request, JSONObject jsonObject) {
					if (jsonObject.optInt("resultCode") != 200 || jsonObject.optJSONObject("data") == null) {
						return;
					}
					// disable 1 sets blocked and any other value clears it; a reply that fails the
					// check above leaves it unchanged.
					blocked = jsonObject.optJSONObject("data").optInt("disable") == 1;
				}

				@Override
				public void 肌緭(HttpRequest request, Exception exception) {
				}
			});
			request.start();
		}
		// Both callbacks receive the result of this call, never chatMessage itself.
		String shieldedWords = u7367u9538u7822u812eu9280u6b8du6911.肌緭().肌緭(chatMessage);
		// Reads blocked as it stands now, which the request just started may not have set yet.
		if (blocked) {
			chatMaskingShieldCallback.OnShielded(shieldedWords);
		} else {
			chatMaskingFilterCallback.OnFiltered(shieldedWords);
		}
	}
}
