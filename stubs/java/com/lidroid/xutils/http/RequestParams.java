// Stand-in for the xUtils library: RequestParams, the body and headers of an HttpUtils request.
package com.lidroid.xutils.http;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private final String charset;
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();
	private final List<Header> headers = new ArrayList<Header>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	public String getCharset() {
		return charset;
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	// the string params as a query string, for GET
	public String getQueryString() {
		// GET requests here carry the body parameters in the query string, while the library keeps
		// query parameters in a separate list, filled by addQueryStringParameter, for that
		// purpose.
		return URLEncodedUtils.format(bodyParams, charset);
	}

	// multipart/form-data when there is a file, else form-encoded
	public HttpEntity getEntity() {
		if (!hasFiles()) {
			return new UrlEncodedFormEntity(bodyParams, Charset.forName(charset));
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName(charset));
		ContentType text = ContentType.create("text/plain", charset);
		for (NameValuePair pair : bodyParams) {
			builder.addTextBody(pair.getName(), pair.getValue(), text);
		}
		for (Object[] file : fileParams) {
			builder.addBinaryBody((String) file[0], (File) file[1]);
		}
		return builder.build();
	}
}
