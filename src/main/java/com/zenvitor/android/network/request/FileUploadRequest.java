/*
 * Uploads a raw byte array as an octet-stream body to the file-upload speed URL and adds the
 * caller's hash to the inherited parameters. writeBody streams the bytes into the connection. The
 * reply is read in full and wrapped in a plain Response with its status code.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.net.response.Response;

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

public class FileUploadRequest extends UploadFileRequest {
	private final byte[] fileBytes;
	private List<NameValuePair> params2 = new ArrayList<NameValuePair>();
	private final ServiceEndpoints urlProvider;
	private final String hash;
	
	public FileUploadRequest(ServiceEndpoints urlProvider, byte[] fileBytes, String hash) {
		super("", null, null);
		this.fileBytes = fileBytes;
		this.hash = hash;
		this.urlProvider = urlProvider;
	}

	@Override
	protected List<NameValuePair> getParams() {
		// Appends to the list the parent builds, so the parent's parameters come first and "hash"
		// comes last.
		List<NameValuePair> res = super.getParams();
		res.add(new BasicNameValuePair("hash", hash));
		return res;
	}	
	
	@Override
	protected String getContentType() {
		return "application/octet-stream";
	}

	@Override
	protected Response buildResponse(int code, Map<String, List<String>> headers, InputStream stream) throws IOException {
		byte[] response = read(stream);
		return new Response(code, response);
	}
	
	@Override
	protected Object readResponse(int code, Map map, InputStream inputstream) throws IOException {
		return buildResponse(code, map, inputstream);
	}

	
	@Override
	protected void writeBody(HttpURLConnection connection) throws IOException {
		// With null bytes nothing is written and no fixed length is set.
		if (fileBytes == null)
			return;
		
		// HttpURLConnection accepts the fixed length only before the connection opens, so this
		// call must come before getOutputStream. It also pins the body size to exactly
		// fileBytes.length.
		connection.setFixedLengthStreamingMode(fileBytes.length);
		BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(fileBytes));
		BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
		// Bytes are copied in 8 KiB chunks, so 20000 bytes go out as 8192, 8192 and 3616. An empty
		// array sets length 0 and the loop never runs.
		byte[] buf = new byte[8 * 1024];
		int cnt = 0;
		while ((cnt = in.read(buf, 0, buf.length)) > 0) {		
			out.write(buf, 0, cnt);
		}

		// Flushing pushes the last buffered chunk into the connection stream; without it, up to 8
		// KiB could stay in the BufferedOutputStream.
		out.flush();
		in.close();
	}
	
	@Override
	public String getUrl() {
		return urlProvider.getFileUploadSpeedUrl();
	}	
	
}
