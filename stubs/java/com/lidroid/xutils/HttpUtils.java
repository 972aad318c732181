// Stand-in for the xUtils library: HttpUtils, which sends a request on a background thread
// through one Apache client (it honours the JVM proxy setting and keeps cookies) and posts the
// outcome to the main thread.
package com.lidroid.xutils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	// The connection manager is made here because the one SystemDefaultHttpClient makes calls an
	// SSLSocketFactory method that the older org.apache.http classes inside android-all lack.
	private final AbstractHttpClient httpClient = new SystemDefaultHttpClient() {
		@Override
		protected ClientConnectionManager createClientConnectionManager() {
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager(SchemeRegistryFactory.createDefault());
			manager.setDefaultMaxPerRoute(5);
			return manager;
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * This returns nothing in this stub, while the library's send returns an HttpHandler through
	 * which the request can be cancelled.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		callBack.onStart();
		EXECUTOR.execute(() -> {
			try {
				String body = execute(method, url, params != null ? params : new RequestParams(), callBack);
				@SuppressWarnings("unchecked")
				ResponseInfo<T> info = new ResponseInfo<T>((T) body);
				handler.post(() -> callBack.onSuccess(info));
			} catch (HttpException e) {
				handler.post(() -> callBack.onFailure(e, e.getMessage()));
			} catch (Throwable e) {
				handler.post(() -> callBack.onFailure(new HttpException(e), String.valueOf(e)));
			}
		});
	}

	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<?> callBack)
			throws IOException, HttpException {
		HttpRequestBase request;
		if (method == HttpRequest.HttpMethod.GET) {
			String query = params.getQueryString();
			request = new HttpGet(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
		} else {
			HttpPost post = new HttpPost(url);
			HttpEntity entity = params.getEntity();
			post.setEntity(params.hasFiles() ? new ProgressEntity(entity, callBack) : entity);
			request = post;
		}
		for (Header header : params.getHeaders()) {
			request.addHeader(header);
		}
		HttpResponse response = httpClient.execute(request);
		int status = response.getStatusLine().getStatusCode();
		if (status < 200 || status >= 300) {
			EntityUtils.consume(response.getEntity());
			throw new HttpException(response.getStatusLine().toString());
		}
		HttpEntity entity = response.getEntity();
		return entity == null ? "" : EntityUtils.toString(entity, params.getCharset());
	}

	// reports the bytes written of an upload through onLoading, on the main thread
	private class ProgressEntity extends HttpEntityWrapper {
		private final RequestCallBack<?> callBack;

		ProgressEntity(HttpEntity entity, RequestCallBack<?> callBack) {
			super(entity);
			this.callBack = callBack;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// Progress is reported here only for uploads that carry a file, while the library also
			// reports download progress, with isUploading false.
			final long total = getContentLength();
			super.writeTo(new FilterOutputStream(out) {
				private long current;
				private long reported = -1;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
					current += len;
					// at most about a hundred reports per upload
					if (current - reported >= Math.max(1, total / 100) || current == total) {
						reported = current;
						final long now = current;
						handler.post(() -> callBack.onLoading(total, now, true));
					}
				}

				@Override
				public void write(int b) throws IOException {
					write(new byte[] { (byte) b }, 0, 1);
				}
			});
		}
	}
}
