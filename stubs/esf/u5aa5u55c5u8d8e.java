package esf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the platform SDK's downloader: saves a URL to a folder under a file name,
 * replacing an earlier copy, on a thread of its own.
 */
public class u5aa5u55c5u8d8e {

	/** Answers: the saved file, the exception, the progress in percent. */
	public interface u808cu7ded {
		void 肌緭(File file);

		void 肌緭(Exception e);

		void 肌緭(int percent);
	}

	private static final u5aa5u55c5u8d8e sInstance = new u5aa5u55c5u8d8e();

	public static u5aa5u55c5u8d8e 肌緭() {
		return sInstance;
	}

	public void 肌緭(final String url, final String folder, final String fileName, final u808cu7ded listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					listener.肌緭(download(url, new File(folder, fileName), listener));
				} catch (Exception e) {
					listener.肌緭(e);
				}
			}
		}).start();
	}

	private static File download(String url, File file, u808cu7ded listener) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		File part = new File(file.getPath() + ".part");
		try {
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			long total = connection.getContentLengthLong();
			long done = 0;
			byte[] buffer = new byte[8192];
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						listener.肌緭((int) (done * 100 / total));
					}
				}
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot replace " + file);
			}
			return file;
		} finally {
			part.delete();
			connection.disconnect();
		}
	}
}
