/*
 * Sends a zipped log in one blocking HttpURLConnection POST and reports the outcome through both
 * the optional UploadCallback and the return value. The body is one hand-built multipart part: the
 * opening boundary with headers, the zip's raw bytes, then the closing boundary. Only an HTTP 200
 * whose JSON code equals TjConstants.RESULT_CODE.SUCCESS counts. Any other status, code or
 * exception reaches the failure path after the connection is closed.
 */
package mobi.zendanix.tj.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 统计日志压缩包上传
 */
public class UploadListeners {

    public interface UploadCallback {
        void onUploadSuccess();

        void onUploadFail();
    }

    /**
     * Must match the boundary named in the Content-Type header; each part line puts "--" before
     * it, and the terminator also adds "--" after it.
     */
    private static final String BOUNDARY = "----ZendaNixTjBoundary";

    /**
     * Posts the zip as multipart/form-data field "file". The reply is
     * {"code":1,"message":"","data":{"url":""}}; code 1 counts as success. On success the raw log
     * and the zip are deleted, so their records are not sent again, and data.url is returned. On
     * failure both files are kept and null is returned. Runs on the calling thread.
     */
    public static String upload(File srcFile, File zipFile, String uploadUrl, UploadCallback callback) {
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(uploadUrl).openConnection();
            // Both limits are 15 seconds, so a stalled server ends in a timeout exception and the
            // failure callback instead of blocking the caller indefinitely.
            http.setConnectTimeout(1000 * 15);
            http.setReadTimeout(1000 * 15);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("User-Agent", "Android-vendor-tj");
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            OutputStream out = http.getOutputStream();
            out.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + zipFile.getName() + "\"\r\n"
                    + "Content-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(zipFile);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally, so the zip's file handle is released even when writing to the
                // connection fails.
                in.close();
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();

            int status = http.getResponseCode();
            // A non-200 status skips straight to the failure callback without reading the body.
            if (status == HttpURLConnection.HTTP_OK) {
                String response = readAll(http.getInputStream());
                TjLog.logDebug("upload response:" + response);
                JSONObject json = new JSONObject(response);
                if (json.optInt("code") == TjConstants.RESULT_CODE.SUCCESS) {
                    String fileUrl = "";
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // A success reply without data or url returns an empty string, which still
                        // differs from the null returned on failure.
                        fileUrl = data.optString("url");
                    }
                    srcFile.delete();
                    zipFile.delete();
                    if (callback != null) {
                        callback.onUploadSuccess();
                    }
                    return fileUrl;
                }
            }
        } catch (Exception e) {
            TjLog.logException(e);
        } finally {
            if (http != null) {
                // Runs on both the success return and the failure path.
                http.disconnect();
            }
        }
        if (callback != null) {
            callback.onUploadFail();
        }
        return null;
    }

    /**
     * Reads the stream to its end, closes it and decodes the bytes as UTF-8.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
