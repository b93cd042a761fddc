/*
 * Wraps HttpURLConnection for three kinds of request: a GET of text, a GET of an image and a
 * multipart POST. doGet and uploadForm pass a 200 reply to readResponse, which unwraps gzip or
 * deflate, decodes the body as UTF-8 and disconnects. Any other status disconnects and returns
 * null, so callers must treat null as a failed request, while network and stream errors surface as
 * IOException.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * The plain HTTP calls the request tasks share: reading a reply (gzip or deflate as the server
 * sends it, since the tasks accept both), a GET, an image download and a multipart form upload.
 */
public class HttpHelper {

	public static String readResponse(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		String encoding = connection.getContentEncoding();
		// Content-Encoding picks the wrapper, compared without regard to case; an absent or other
		// encoding reads the stream as it is.
		if ("gzip".equalsIgnoreCase(encoding)) {
			in = new GZIPInputStream(in);
		} else if ("deflate".equalsIgnoreCase(encoding)) {
			in = new InflaterInputStream(in);
		}
		// The finally closes the stream and disconnects even when reading or decoding throws.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Bytes are gathered first and decoded only at the end, so a multi-byte UTF-8
			// character split across two 4096-byte reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
			connection.disconnect();
		}
	}

	public static String doGet(Context context, String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// The encodings offered here are the two that readResponse can unwrap.
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		connection.setRequestProperty("User-Agent", "Android ZendanixSDK");
		// getResponseCode sends the request and waits for the status; only exactly 200 counts, so
		// 201 or 204 also return null.
		if (connection.getResponseCode() != 200) {
			connection.disconnect();
			return null;
		}
		return readResponse(connection);
	}

	public static Bitmap downloadBitmap(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		if (connection.getResponseCode() != 200) {
			connection.disconnect();
			return null;
		}
		InputStream in = connection.getInputStream();
		try {
			// decodeStream returns null when the bytes are not an image, so null here means either
			// a non-200 reply or undecodable data.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
			connection.disconnect();
		}
	}

	/**
	 * Sends the text fields and the bitmaps (as PNG files named after their keys) as one
	 * multipart/form-data body.
	 */
	public static String uploadForm(String url, Map<String, String> fields,
			Map<String, Bitmap> bitmaps) throws IOException {
		// A random UUID is used as the boundary so it is unlikely to occur inside the field values
		// or PNG bytes it separates.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("User-Agent", "Android ZendanixSDK");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		if (fields != null) {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		if (bitmaps != null) {
			for (Map.Entry<String, Bitmap> image : bitmaps.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ image.getKey() + "\"; filename=\"" + image.getKey()
						+ ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				// PNG is lossless, so the quality argument of 100 has no effect; the compressed
				// bytes go straight into the request body.
				image.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		// The boundary followed by two dashes ends the body; the stream is flushed and closed
		// before getResponseCode reads the reply.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();
		if (connection.getResponseCode() != 200) {
			connection.disconnect();
			return null;
		}
		return readResponse(connection);
	}
}
