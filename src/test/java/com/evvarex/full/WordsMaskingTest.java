/*
 * Tests chat masking and its word-list download against an HttpServer on the loopback address. The
 * tests set that server's replies per path and count its hits. After an info URL is set, each
 * login asks it for a version and downloads the word list only when that version changed. Masking
 * replaces listed words, and messages cause requests to a report URL whose answer turns chat off
 * or on again. Network work runs off the main thread, so results are awaited.
 */
package com.evvarex.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quatetia.wordsmasking.ChatMaskingFilterCallback;
import com.quatetia.wordsmasking.ChatMaskingShieldCallback;
import com.quatetia.wordsmasking.WordsMasking;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import esf.u4e06u52a3u8711u7bdeu77b4;
import platform.quatetia.android.quatetiaMirrorActivity;

/**
 * Chat masking and its word list, against a server of the test's own on this machine.
 */
public class WordsMaskingTest extends GameTest {

	/**
	 * Concurrent collections, because the server's handler thread reads replies and counts hits
	 * while the test thread writes and reads them.
	 */
	private final Map<String, String> replies = new ConcurrentHashMap<>();
	private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, and backlog 0 takes the default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Every request is counted per path, including paths with no reply set.
			hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
			// An unset path answers status 200 with an empty body.
			byte[] body = replies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private int hits(String path) {
		// A path never hit answers 0 without adding a map entry.
		return hits.getOrDefault(path, new AtomicInteger()).get();
	}

	@After
	public void stopServer() {
		// Stops at once, freeing the port between tests.
		server.stop(0);
	}

	private void info(String version) {
		// The info reply names this server's /words URL and a version; changing the version makes
		// the next login download again.
		replies.put("/info", "{\"resultCode\":200,\"data\":{\"url\":\"" + base + "/words\",\"version\":\"" + version + "\"}}");
	}

	@Test
	public void loginDownloadsTheWordListWhenItsVersionChanged() throws Exception {
		replies.put("/words", "[\"bad\",\"ugly\"]");
		info("1");
		quatetiaMirrorActivity.SdkLogin("");
		idle();
		Thread.sleep(200);
		// Before any info URL is set, login contacts nothing; the 200 ms sleep gives a wrong
		// request time to show up, since an absence cannot be awaited.
		assertEquals(0, hits.size());

		u4e06u52a3u8711u7bdeu77b4.肌緭("CSAMessageWord", base + "/info");
		quatetiaMirrorActivity.SdkLogin("");
		idle();
		// Waits until the value read under downloadMaskWorkJsonVersion is "1", which happens only
		// after the download.
		await(() -> "1".equals(u4e06u52a3u8711u7bdeu77b4.刻槒唱镧詴("downloadMaskWorkJsonVersion")));
		File list = new File(activity.getCacheDir(), "words_mask.txt");
		// The list is kept in the cache dir as words_mask.txt, byte for byte as served.
		assertEquals("[\"bad\",\"ugly\"]", new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));

		quatetiaMirrorActivity.SdkLogin("");
		idle();
		// The same version still asks /info again; the sleep gives a second /words fetch time to
		// appear before the count.
		await(() -> hits("/info") == 2);
		Thread.sleep(200);
		assertEquals(1, hits("/words"));

		info("2");
		quatetiaMirrorActivity.SdkLogin("");
		idle();
		await(() -> "2".equals(u4e06u52a3u8711u7bdeu77b4.刻槒唱镧詴("downloadMaskWorkJsonVersion")));
		// Version 2 fetches the list a second time.
		assertEquals(2, hits("/words"));
	}

	@Test
	public void messagesAreMaskedAndShieldedWhileTheServerDisablesChat() throws Exception {
		// Written straight to the cache file, so masking works without any download.
		Files.write(new File(activity.getCacheDir(), "words_mask.txt").toPath(),
				"[\"bad\",\"ugly\"]".getBytes(StandardCharsets.UTF_8));
		List<String> filtered = new CopyOnWriteArrayList<>();
		List<String> shielded = new CopyOnWriteArrayList<>();
		WordsMasking.setChatMessageMaskingCallback(new ChatMaskingFilterCallback() {
			@Override
			public void OnFiltered(String s) {
				filtered.add(s);
			}
		}, new ChatMaskingShieldCallback() {
			@Override
			public void OnShielded(String s) {
				shielded.add(s);
			}
		});
		WordsMasking.chatMessageMasking("a bad day");
		WordsMasking.chatMessageMasking("ugly and bad");
		// Each listed word becomes asterisks of its own length, at every place it occurs.
		assertEquals(List.of("a *** day", "**** and ***"), filtered);

		u4e06u52a3u8711u7bdeu77b4.肌緭("CSAMessageReport", base + "/report");
		replies.put("/report", "{\"resultCode\":200,\"data\":{\"disable\":1}}");
		// This message causes a report request; its disable answer applies only to later messages,
		// so the next await resends until one is shielded.
		WordsMasking.chatMessageMasking("hello");
		await(() -> hits("/report") == 1);
		// Each retry sends another message; the first shielded one is masked the same way as a
		// filtered one.
		await(() -> {
			WordsMasking.chatMessageMasking("so bad");
			return !shielded.isEmpty();
		});
		assertEquals("so ***", shielded.get(0));

		// A failed reply leaves chat disabled; the next good one enables it again.
		replies.put("/report", "{\"resultCode\":500}");
		// Counted before the next message, so the await sees the report that message causes.
		int reports = hits("/report");
		WordsMasking.chatMessageMasking("hello");
		await(() -> hits("/report") > reports);
		// The sleep gives the failed answer time to be handled; chat stays disabled, so "bad" is
		// not passed to the filter callback.
		Thread.sleep(200);
		int before = filtered.size();
		WordsMasking.chatMessageMasking("bad");
		assertEquals(before, filtered.size());
		replies.put("/report", "{\"resultCode\":200,\"data\":{\"disable\":0}}");
		// Resends until a report answering disable 0 has been handled and a message reaches the
		// filter callback again.
		await(() -> {
			WordsMasking.chatMessageMasking("bad");
			return filtered.size() > before;
		});
	}

	@Test
	public void enteringTheGameRemindsOnlyWithoutMaskingCallbacks() {
		// Cleared so the first role entry runs without masking callbacks.
		WordsMasking.isSetChatMasking = false;
		quatetiaMirrorActivity.SdkRoleCollect("2#r7#Hero#3");
		idle();
		// Entering the game, type 2, shows a toast in this state.
		assertNotNull(ShadowToast.getLatestToast());

		ShadowToast.reset();
		// After the activity has handled its SDK_INIT message, the same entry shows no toast.
		activity.SendActivityMessage(quatetiaMirrorActivity.ACTIVITY_MESSAGE_SDK_INIT);
		quatetiaMirrorActivity.SdkRoleCollect("2#r7#Hero#3");
		idle();
		assertNull(ShadowToast.getLatestToast());
	}
}
