package net.obsatix.game.coloringpages;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a small data file in the background, trying a second address if the first gives nothing.
 */
final class DataDownloadTask extends AsyncTask<String, Void, Integer> {
	byte[] data;

	final OpenActivity activity;

	DataDownloadTask(OpenActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the content of the url into data when it is shorter than 100
	 * bytes and returns the number of bytes read
	 */
	private long downloadData(String url) {
		long readBytes = 0;
		BufferedInputStream bis = null;
		URL u = null;
		try {
			u = new URL(url);
			URLConnection c = u.openConnection();
			c.connect();
			int size = c.getContentLength();
			// Only bodies shorter than 100 bytes are read, whole even when they come in several
			// chunks; with no length given (-1), a body of 100 bytes or more counts as none. The
			// result is 0 on any exception.
			if (size < 100) {
				bis = new BufferedInputStream(u.openStream());
				data = new byte[size < 0 ? 100 : size];
				int tempRead;
				while (readBytes < data.length && (tempRead = bis.read(data, (int) readBytes,
						data.length - (int) readBytes)) != -1) {
					readBytes += tempRead;
				}
				if (readBytes == 100) {
					readBytes = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return readBytes;
	}

	@Override
	protected Integer doInBackground(String... args) {
		activity.startNewActivity();
		long ret = downloadData("http://content.example/ColoringPages.dat");
		// Zero bytes, whether from failure, empty content or a body too large, makes it try the
		// second address.
		if (ret == 0) {
			ret = downloadData("https://mirror.example/ColoringPages.dat");			
		}
		// Returns 1 whatever either download returned.
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
	}
}
