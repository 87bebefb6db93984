/*
 * Posts a raw payload to one of two device test paths, chosen by the TransferGoal, and wraps the
 * full reply bytes in a BytesResponse. The request has no name–value parameters and an empty
 * content type. writeBody streams the payload in fixed-length mode.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.DeviceEndpoints;
import com.zenvitor.android.model.TransferGoal;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.BytesResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SpeedTestUploadRequest extends ConnectionRequest {
	private DeviceEndpoints urlProvider;
	private final TransferGoal type;
	private final byte[] payload;

	public SpeedTestUploadRequest(DeviceEndpoints urlProvider, TransferGoal type, byte[] payload) {
		this.urlProvider = urlProvider;
		this.type = type;
		this.payload = payload;
	}
		
	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public String getUrl() {
		String path = null;
		// SPEED maps to the speed path and LATENCY to the latency path; any other value leaves
		// path null.
		switch (type) {
		case SPEED:	path = urlProvider.getTestSpeedPath(); break;
		case LATENCY:	path = urlProvider.getTestLatencyPath(); break;
		}
		return path;
	}

	@Override
	protected List<NameValuePair> buildParams() {
		return null;
	}
	
	@Override
	protected String getContentType() {
		return "";
	}
	
	protected BytesResponse buildResponse(int code, Map<String, List<String>> headers, InputStream stream) throws IOException {
		byte[] response = read(stream);
		return BytesResponse.parse(code, response);
	}
	
	@Override
	protected Object readResponse(int code, Map<String, List<String>> headers, InputStream stream) throws IOException {
		return buildResponse(code, headers, stream);
	}

	@Override
	protected void writeBody(HttpURLConnection connection) throws IOException {
		// A null payload sends no body and sets no fixed length.
		if (payload == null)
			return;
		
		// Fixed-length mode must be set before getOutputStream opens the connection; it pins the
		// body to exactly payload.length bytes.
		connection.setFixedLengthStreamingMode(payload.length);
		BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(payload));
		BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
		// The payload is copied in 8 KiB chunks, so a 10000-byte payload is written as 8192 and
		// then 1808 bytes.
		byte[] buf = new byte[8 * 1024];
		int cnt = 0;
		while ((cnt = in.read(buf, 0, buf.length)) > 0) {		
			out.write(buf, 0, cnt);
		}

		// Flushing moves the final partial chunk out of the buffer and into the connection.
		out.flush();
		in.close();
	}
}
