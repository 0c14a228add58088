// Stand-in for xUtils 2 HttpHandler (not served): runs one request on its own thread, reports on the main thread, can be cancelled.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpHandler<T> {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private final RequestCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());
	private State state = State.WAITING;
	private HttpRequestBase request;
	private long lastLoading;

	/** A handler not sent yet stays WAITING until start. */
	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	public synchronized State getState() {
		return state;
	}

	/** Sends the request; a non-null target makes it a download into that file. */
	public HttpHandler<T> start(HttpRequestBase request, final String target, final boolean autoResume) {
		this.request = request;
		if (!move(State.STARTED)) {
			return this;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// Each request gets a new thread here, where xUtils runs a HttpHandler as a task on a
		// shared executor.
		new Thread() {
			@Override
			public void run() {
				work(target, autoResume);
			}
		}.start();
		return this;
	}

	public void cancel() {
		if (!move(State.CANCELLED)) {
			return;
		}
		if (request != null) {
			request.abort();
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onCancelled();
			}
		});
	}

	/** Changes the state unless the request has already ended. */
	private synchronized boolean move(State to) {
		if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
			return false;
		}
		state = to;
		return true;
	}

	@SuppressWarnings("unchecked")
	private void work(String target, boolean autoResume) {
		// http only: android-all's old org.apache.http.conn.ssl classes break HttpClient 4.5's SSL factory
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(
				new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
		try {
			File file = target == null ? null : new File(target);
			long done = 0;
			if (file != null && autoResume && file.exists()) {
				done = file.length();
				request.addHeader("Range", "bytes=" + done + "-");
			}
			if (request instanceof HttpEntityEnclosingRequest) {
				HttpEntityEnclosingRequest post = (HttpEntityEnclosingRequest) request;
				post.setEntity(new HttpEntityWrapper(post.getEntity()) {
					@Override
					public void writeTo(OutputStream out) throws IOException {
						final long total = getContentLength();
						super.writeTo(new FilterOutputStream(out) {
							long current;

							@Override
							public void write(byte[] b, int off, int len) throws IOException {
								out.write(b, off, len);
								current += len;
								loading(total, current, true);
							}
						});
					}
				});
			}
			CloseableHttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			Object result = file;
			if (status == 416 && done > 0) {
				// the partial file is already complete
			} else if (status >= 300) {
				fail(status, response.getStatusLine().getReasonPhrase());
				return;
			} else if (file == null) {
				result = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			} else {
				if (status != 206) {
					done = 0;
				}
				long total = done + entity.getContentLength();
				file.getAbsoluteFile().getParentFile().mkdirs();
				InputStream in = entity.getContent();
				OutputStream out = new FileOutputStream(file, done > 0);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						loading(total, done, false);
					}
				} finally {
					out.close();
					in.close();
				}
			}
			final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
			if (move(State.SUCCESS)) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(info);
					}
				});
			}
		} catch (Exception e) {
			fail(0, e.toString());
		} finally {
			// The client is built for this one request and closed here, unlike xUtils, whose
			// HttpUtils keeps one client for all of its requests.
			try {
				client.close();
			} catch (IOException e) {
				// nothing left to release
			}
		}
	}

	private void fail(int status, final String msg) {
		final HttpException error = new HttpException(status, msg);
		if (move(State.FAILURE)) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(error, msg);
				}
			});
		}
	}

	/** Reports progress at most every 200 ms, and always at the end. */
	private void loading(final long total, final long current, final boolean isUploading) {
		long now = System.currentTimeMillis();
		if (current < total && now - lastLoading < 200 || !move(State.LOADING)) {
			return;
		}
		lastLoading = now;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (getState() != State.CANCELLED) {
					callBack.onLoading(total, current, isUploading);
				}
			}
		});
	}
}
