package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.model.TransferGoal;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.ByteResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the raw byte body as a POST to measure speed or latency. The test type decides both the
 * URL and the "method" parameter.
 */
public class SpeedTestRequest extends ConnectionRequest {

	private final ChatEndpoints _session;
	private final TransferGoal _testType;
	private final byte[] _body;

	public SpeedTestRequest(ChatEndpoints session, TransferGoal testType, byte[] body) {
		super();
		_session = session;
		_testType = testType;
		_body = body;
	}

	@Override
	public String getUrl() {
		String url = null;
		// SPEED uses the message URL and LATENCY the poll URL. Any other test type leaves the URL
		// null.
		switch (_testType) {
		case SPEED:
			url = _session.getMessageUrl();
			break;
		case LATENCY:
			url = _session.getPollUrl();
			break;
		}
		return url;
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			InputStream body) throws IOException {
		return parseResult(statusCode, headers, body);
	}

	protected ByteResponse parseResult(int statusCode,
			Map<String, List<String>> headers, InputStream body) throws IOException {
		return ByteResponse.parse(statusCode, readStream(body));
	}
	
	@Override
	protected void writeBody(HttpURLConnection connection)
			throws IOException {
		if (_body != null) {
			// Fixed-length mode sends Content-Length equal to the array size and streams without
			// buffering the whole body. It has to be set before getOutputStream().
			connection.setFixedLengthStreamingMode(_body.length);
			BufferedInputStream bi = new BufferedInputStream(
					new ByteArrayInputStream(_body));

			BufferedOutputStream output = new BufferedOutputStream(connection.getOutputStream());

			byte[] buffer = new byte[8 * 1024];
			int bytesRead;

			// Copies in 8 KB chunks until read() returns -1. A 20000-byte body goes out as 8192 +
			// 8192 + 3616.
			while ((bytesRead = bi.read(buffer, 0, buffer.length)) > 0)
				output.write(buffer, 0, bytesRead);

			// The flush pushes out bytes still held in the BufferedOutputStream. The connection's
			// stream is not closed here.
			output.flush();
			bi.close();
		}
	}
	
	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String methodName = "";
		// Any test type other than SPEED or LATENCY sends an empty "method" value.
		switch (_testType) {
		case SPEED:
			methodName = "testspeed";
			break;
		case LATENCY:
			methodName = "testlatency";
			break;
		}
		
		params.add(new BasicNameValuePair("method", methodName));
		return params;
	}
	
	@Override
	protected String getContentType() {
		return "";
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}
}
