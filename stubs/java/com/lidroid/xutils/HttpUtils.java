// Stand-in for xUtils 2 HttpUtils (not served): real HTTP through Apache HttpClient, one thread per request.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

import java.io.File;

public class HttpUtils {

	/** POST is the only method; the result is the response body. */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		// The method argument is ignored and a POST is always sent, whereas xUtils builds the
		// request for the given method.
		HttpPost post = new HttpPost(url);
		post.setEntity(params.getEntity());
		return new HttpHandler<T>(callBack).start(post, null, false);
	}

	/** GET into target; the result is that file (autoRename is not applied: callers read the file at target). */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return new HttpHandler<File>(callBack).start(new HttpGet(url), target, autoResume);
	}
}
