/*
 * POSTs a file's raw bytes as application/octet-stream to a URL given by the caller and wraps the
 * reply bytes in a Response. Progress is reported to an optional BufferingListener. Callers can
 * add params with addParam before sending. writeBody copies the file in 8 KB chunks using
 * fixed-length streaming, and getHeaders adds the device ID and the current token. Connect and
 * read timeouts are both 60 seconds.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.media.BufferingListener;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadFileRequest extends ConnectionRequest {

	private final File file;
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private final String url;
    private final BufferingListener progressListener;

	public UploadFileRequest(String url, File file, BufferingListener listener) {
		this.file = file;
		this.url = url;
        this.progressListener = listener;
	}

    /**
     * The listener may be null; in that case reports are simply dropped.
     */
    private void reportProgress(int current, int max){
        if(progressListener != null)
            progressListener.onBufferingUpdate(current, max);
    }

	@Override
	protected Object parseResponse(int statusCode, Map headers, InputStream body) throws IOException {
        return buildResponse(statusCode, headers, body);
	}

	public void addParam(String key, String value){
		params.add(new BasicNameValuePair(key, value));
	}

	@Override
	protected void writeBody(HttpURLConnection connection) throws IOException{
        // A null or missing file still sends (-1, -1) to the listener before returning.
        if(file == null || !file.exists()) {
            reportProgress(-1, -1);
            return;
        }

        // The file length is cast to int and then used as the fixed streaming length.
        int totalByes = (int)file.length();
        connection.setFixedLengthStreamingMode(totalByes);
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // report progress roughly every 1/50 of the file
        int progress_count = totalByes >= 50 ? totalByes / 50 : 50;
        // progress_value counts the bytes sent since the last report, and value_all counts all
        // bytes sent so far.
        int progress_value = 0;
        int value_all = 0;
        byte[] buffer = new byte[8192];
        int count;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            out = new BufferedOutputStream(connection.getOutputStream());
            while ((count = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, count);
                value_all += count;
                progress_value += count;
                // For example, a 1,000,000-byte file gives a threshold of 20,000. After three
                // 8192-byte reads (24,576 bytes) a report is sent and the counter resets to 0,
                // dropping the 4,576-byte excess, so the next report comes at 49,152. Files under
                // 50 bytes never reach their threshold of 50 inside the loop.
                if(progress_value >= progress_count) {
                    reportProgress(value_all, totalByes);
                    progress_value = 0;
                }
            }
            out.flush();
            in.close();
        }
        finally {
            try {
                // Close failures are ignored. If opening the file failed, in is still null, and
                // the exception that close then throws is swallowed too.
                in.close();
            } catch (Exception ex){}
            try {
                out.close();
            } catch (Exception ex){}
            // Runs after success and after an exception alike, so every writeBody call on an
            // existing file ends by reporting (-1, -1).
            reportProgress(-1, -1);
        }
    }

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

    /**
     * The whole reply stream is read into memory before the Response is built.
     */
    protected Response buildResponse(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException {
        return new Response(statusCode, readBytes(body));
    }

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	protected List<NameValuePair> getParams()  {
		return params;
	}

    @Override
    protected int getConnectTimeout() {
        return 60000;
    }

    @Override
    protected int getReadTimeout() {
        return 60000;
    }

    @Override
    protected String getContentType() {
        return "application/octet-stream";
    }

    @Override
    public List<NameValuePair> getHeaders() {
        List<NameValuePair> headers = super.getHeaders();
        headers.add(new BasicNameValuePair("DeviceID", DeviceInfo.getAndroidId()));
        headers.add(new BasicNameValuePair("Authorization", Authorizer.getServerInfo().getToken()));
        return headers;
    }
}
