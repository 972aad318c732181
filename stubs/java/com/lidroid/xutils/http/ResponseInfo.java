// Stand-in for the xUtils library: the answer handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	// the response body
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
