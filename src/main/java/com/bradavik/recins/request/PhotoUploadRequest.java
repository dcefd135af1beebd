/*
 * Uploads one or more files plus text fields as a single multipart POST to the SaveImage service
 * under AppConstants.baseUrl, and reports the outcome through a MessageInfo tagged with the
 * caller's tag. The work runs in doInBackground of an AsyncTask, so uploadPhoto returns at once
 * and the result reaches the caller only through postResult. A success needs HTTP 200 and a "flag"
 * of "1" in the body; the image URL is then read from the "msg" field. Exceptions are turned into
 * a JSON error by buildErrorJson and fed to checkResponseCode, and the client's connection manager
 * is shut down after every attempt.
 */
package com.bradavik.recins.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadRequest extends BaseRequest {
	/**
	 * Builds an error body from the exception class so it can go through msg.checkResponseCode
	 * like a server response, with code 1, a text message and err_no set to Integer.MAX_VALUE.
	 */
	private static String buildErrorJson(Exception e){
		String errorMsg = "";
		// Host lookup, refused connection and connect timeout all get the connectivity message,
		// while a SocketTimeoutException (read timeout) gets the timeout message.
		if (e instanceof UnknownHostException || e instanceof HttpHostConnectException
				|| e instanceof ConnectTimeoutException) {
			errorMsg = "网络不太顺畅";
		} else if (e instanceof SocketTimeoutException) {
			errorMsg = "网络超时";
		} else {
			errorMsg = "未知异常";
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("code", 1);
			jsonObject.put("err_msg", errorMsg);
			jsonObject.put("err_no", Integer.MAX_VALUE);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * Each call builds a new AsyncTask and a new DefaultHttpClient, so concurrent uploads share no
	 * connection state; tag becomes the MessageInfo id the caller matches results by.
	 */
	public void uploadPhoto(final Map<String, String> params, final String tag, final Map<String, File> files) {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				MessageInfo msg = new MessageInfo(tag);

				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BEST_MATCH);
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
				multipartEntityBuilder.setCharset(Charset.forName("utf-8"));
				// Each file entry adds a part named by its map key; mode and charset are reset on
				// every pass, which has no effect beyond the first, and an empty map sends no file
				// parts.
				for (Map.Entry<String, File> file : files.entrySet()) {
					FileBody fileBody = new FileBody(file.getValue());
					multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
							.addPart(file.getKey(), fileBody).setCharset(Charset.forName(HTTP.UTF_8));
				}
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Null or empty values are skipped, so {"id":"12","note":""} sends only the id
					// field.
					if (!TextUtils.isEmpty(entry.getValue())) {
						multipartEntityBuilder.addTextBody(entry.getKey(), entry.getValue(),
								ContentType.TEXT_PLAIN.withCharset(HTTP.UTF_8));
					}
				}
				HttpEntity entity = multipartEntityBuilder.build();

				String url =AppConstants.baseUrl+ "services/BxOrder/SaveImage";

				LogUtil.debug("PhotoUploadRequest", "图片上传" + url);
				try {
					HttpPost httppost = new HttpPost(url);
					httppost.setEntity(entity);

					HttpResponse response = httpclient.execute(httppost);

					// A status other than 200 posts a failed result without reading the body.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity res_entity = response.getEntity();
						// The body is decoded as UTF-8 before the flag and msg fields are looked
						// up in it.
						String result = EntityUtils.toString(res_entity, HTTP.UTF_8);
						LogUtil.debug("PhotoUploadRequest", result);
						if (result != null) {
							String is_success = JsonUtil.optJsonString(result, "flag");
							// Any flag value other than the string "1" counts as failure, and the
							// server's "error" field becomes the error message.
							if ("1".equals(is_success)) {
								msg.setStatus(MessageInfo.RequestStatus.REQUEST_OK);
								String info = JsonUtil.optJsonString(result, "msg");
								// The image URL is stored only when the msg text contains
								// "image_url"; otherwise the status is OK but obj stays unset.
								if (info.contains("image_url"))
									msg.setObj(JsonUtil.optJsonString(info, "image_url"));
							} else {
								msg.setStatus(MessageInfo.RequestStatus.REQUEST_FAILD);
								msg.setErrorMsg(JsonUtil.optJsonString(result, "error"));
							}

						}
						// The result is posted before the response entity is consumed, so the
						// caller is notified even if releasing the content later throws into the
						// catch below.
						postResult(msg);

						if (res_entity != null) {
							res_entity.consumeContent();
						}

					} else {
						msg.setStatus(MessageInfo.RequestStatus.REQUEST_FAILD);
						postResult(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					msg.checkResponseCode(buildErrorJson(e));
					postResult(msg);
				}

				// When HttpClient instance is no longer needed,
				// shut down the connection manager to ensure
				// immediate deallocation of all system resources
				httpclient.getConnectionManager().shutdown();

				return null;
			}

		}.execute();

	}
}
