/*
 * Gson target for a server reply. The header carries status and message, and the payload stays an
 * untyped JsonObject under response.result for each caller to read field by field.
 * ValidatePhoneNumActivity and MsgFragment treat status "1" as success; otherwise they hand the
 * whole object to an error handler or ignore it.
 */
package com.zalvivel.youzi.model.base;

import com.google.gson.JsonObject;

/**
 * 服务器返回数据的统一格式
 * {"header":{"status":"1","message":"..."},"response":{"result":{...}}}
 */
public class ResponseData {

	private Header header;
	private Response response;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * 返回头，status为"1"表示请求成功，否则message为失败原因
	 */
	public static class Header {
		/**
		 * A string, not a number, so callers compare with "1".equals(...), which also copes with a
		 * missing status.
		 */
		private String status;
		private String message;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

	/**
	 * 返回内容，result保持原始的json对象，由调用者自己解析
	 */
	public static class Response {
		/**
		 * A raw tree lets each endpoint return its own shape, such as "exist" or "kfList", without
		 * a model class for each one.
		 */
		private JsonObject result;

		public JsonObject getResult() {
			return result;
		}

		public void setResult(JsonObject result) {
			this.result = result;
		}
	}
}
