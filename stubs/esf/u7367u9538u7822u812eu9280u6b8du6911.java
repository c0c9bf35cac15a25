package esf;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the platform SDK's masker: each word of the downloaded word list, words_mask.txt
 * in the cache dir (a JSON array of words), is replaced in a message by as many '*'.
 */
public class u7367u9538u7822u812eu9280u6b8du6911 {

	private static final u7367u9538u7822u812eu9280u6b8du6911 sInstance = new u7367u9538u7822u812eu9280u6b8du6911();

	public static u7367u9538u7822u812eu9280u6b8du6911 肌緭() {
		return sInstance;
	}

	/** The message masked; with no word list it comes back unchanged. */
	public String 肌緭(String message) {
		File list = new File(u9f39u78b9u68f2u627du7193u93c4.葋申湋骶映鍮秄憁鎓羭().getCacheDir(), "words_mask.txt");
		if (message == null || !list.isFile()) {
			return message;
		}
		try {
			JSONArray words = new JSONArray(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));
			for (int i = 0; i < words.length(); i++) {
				String word = words.optString(i);
				if (!word.isEmpty()) {
					message = message.replace(word, "*".repeat(word.length()));
				}
			}
		} catch (Exception e) {
			u93a1u6fddu9784u9ac4u967eu7ce2u786c.肌緭("words mask list unreadable: " + e.getMessage());
		}
		return message;
	}
}
