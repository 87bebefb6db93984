/*
 * POSTs a byte array supplied by the caller to either the speed-test or the latency-test URL,
 * chosen by the TransferGoal. writeBody streams the array in 8 KB chunks with a fixed length.
 * buildResponse reads the whole reply stream into bytes and hands them to
 * UploadBytesResponse.parse.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.model.TransferGoal;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.UploadBytesResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class UploadBytesRequest extends ConnectionRequest {

	private final TransferGoal type;
	private final byte[] body;
	private ServiceEndpoints config;

	public UploadBytesRequest(ServiceEndpoints config, TransferGoal type, byte[] body) {
		this.type = type;
		this.body = body;
		this.config = config;
	}

	@Override
	protected Object parseResponse(int statusCode, Map headers, InputStream body) throws IOException {
        return buildResponse(statusCode, headers, body);
	}

	@Override
	protected void writeBody(HttpURLConnection connection) throws IOException {
		// A null array sends nothing and also skips setting the fixed length.
		if(body == null)
			return;

		// The fixed length equals the array size exactly. For example, 20,000 bytes are sent as
		// reads of 8192, 8192 and 3616.
		connection.setFixedLengthStreamingMode(body.length);
		BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(body));
		BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
		byte[] buffer = new byte[8192];
		int count;
		// For an empty array, read returns -1 at once, so zero bytes are written.
		while ((count = in.read(buffer, 0, buffer.length)) > 0)
			out.write(buffer, 0, count);
		out.flush();
		in.close();
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

    protected UploadBytesResponse buildResponse(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException {
        return UploadBytesResponse.parse(statusCode, readBytes(body));
    }

	@Override
	public String getUrl() {
		// Any goal other than SPEED or LATENCY gives a null URL.
		switch (type) {
			case SPEED:
				return config.getTestSpeedUrl();
			case LATENCY:
				return config.getTestLatencyUrl();
			default:
				return null;
		}
	}

	@Override
	protected List<NameValuePair> getParams()  {
		return null;
	}

    @Override
    protected String getContentType(){
        // Returns an empty string rather than null.
        return "";
    }

}
