/*
 * Sends the device's update requests as HTTPS POSTs and returns the response body as a string.
 * Building the singleton installs a process-wide default SSL socket factory from a BKS key store
 * resource, plus a default hostname verifier, so getInstance should run before requests that
 * depend on them. Each endpoint method fills a parameter map and passes it to doPost2 as a
 * URL-encoded form, or to postFile as multipart when a log file exists. Both record the outcome in
 * the shared static lastRequestFailed flag.
 */
package net;

import android.text.TextUtils;

import com.beltefen.iport.utils.JniUtils;

import app.codes.ParamKeys;
import app.info.DeviceInfo2;
import app.info.DownloadReport;
import app.info.UpgradeParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HttpClient {
	private static final String CHARSET = "UTF-8";
	public static HttpClient instance;
	/**
	 * Endpoint names are appended directly, so this value must end with a slash.
	 */
	public static String baseUrl = "https://fota.vendor.example/ota/open/";
	/**
	 * doPost2 and postFile set this true on a non-200 reply, and false on 200. doPost2 also sets
	 * it true on an IO or URL error. postFile leaves it unchanged when it throws. It holds only
	 * the latest outcome across all callers.
	 */
	public static boolean lastRequestFailed;

	/**
	 * Failures during SSL setup are printed and swallowed, so the instance is still created with
	 * whatever defaults were already installed.
	 */
	public HttpClient() {
		try {
			setupSsl(JniUtils.getStrM("param"), "/assets/adcn.bks");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The double check under the class lock lets only the first caller construct the instance, and
	 * so run SSL setup once.
	 */
	public static HttpClient getInstance() {
		if (instance == null) {
			synchronized (HttpClient.class) {
				if (instance == null) {
					instance = new HttpClient();
				}
			}
		}
		return instance;
	}
	/**
	 * 注册设备
	 */
	public String register(DeviceInfo2 deviceInfo2) {
		String url = baseUrl + "register";
		Map<String, String> params = new HashMap<>();
		params.put(ParamKeys.midKey, deviceInfo2.mid);
		params.put(ParamKeys.oemKey, deviceInfo2.oem);
		params.put(ParamKeys.modelsKey, deviceInfo2.models);
		params.put(ParamKeys.tokenKey, deviceInfo2.token);
		params.put(ParamKeys.versionKey, deviceInfo2.version);
		params.put(ParamKeys.platformKey, deviceInfo2.platform);
		params.put(ParamKeys.deviceTypeKey, deviceInfo2.deviceType);

		LogUtil.log("HttpTools", "url: " + url + " ?sdkVerCode: 3.0"
				+ " param: " + deviceInfo2.toString() + " sdk version = 3.1.2");
		// Returns null when doPost2 fails or gets a non-200 reply.
		return doPost2(url, params);
	}
	/**
	 * 上传下载结果
	 */
	public String reportDownResult(DownloadReport downloadReport) {
		String url = baseUrl + "reportDownResult";
		// The logged string comes from buildParams, but the body actually sent is the map built
		// below from the individual fields.
		LogUtil.log("HttpTools", "url = " + url + " params = " + downloadReport.buildParams());
		Map<String, String> params = new HashMap<>();
		params.put(ParamKeys.midKey, downloadReport.mid);
		params.put(ParamKeys.tokenKey, downloadReport.token);
		params.put("deltaID", downloadReport.deltaId);
		params.put("downloadStatus", downloadReport.downloadStatus);
		params.put("downStart", downloadReport.downStart);
		params.put("downEnd", downloadReport.downEnd);
		return doPost2(url, params);
	}
	/**
	 * 检测升级，返回服务器的响应
	 */
	public String checkVersion(DeviceInfo2 deviceInfo2) {
		String url = baseUrl + "checkVersion";
		Map<String, String> params = new HashMap<>();
		params.put(ParamKeys.midKey, deviceInfo2.mid);
		params.put(ParamKeys.versionKey, deviceInfo2.version);
		params.put(ParamKeys.oemKey, deviceInfo2.oem);
		params.put(ParamKeys.modelsKey, deviceInfo2.models);
		params.put(ParamKeys.tokenKey, deviceInfo2.token);
		params.put(ParamKeys.platformKey, deviceInfo2.platform);
		params.put(ParamKeys.deviceTypeKey, deviceInfo2.deviceType);
		// mac is sent only when known; sdkVerCode is always the fixed "3.0".
		if (deviceInfo2.mac != null) {
			params.put("mac", deviceInfo2.mac);
		}
		params.put("sdkVerCode", "3.0");
		LogUtil.log("HttpTools", "url: " + url + " ?sdkVerCode: 3.0"
				+ " param: " + deviceInfo2.toString() + " sdk version = 3.1.2");
		return doPost2(url, params);
	}

	/**
	 * 上传升级结果
	 */
	public String reportUpgradeResult(UpgradeParams upgradeParams, String filepath) {
		LogUtil.log("HttpTools", "doPostUpgradeResult() .start");
		// An exception yields "", while a failed doPost2 yields null, so callers can receive
		// either on failure.
		String result = "";
		String mid = upgradeParams.mid;
		String token = upgradeParams.token;
		String deltaId = upgradeParams.deltaId;
		String updateStatus = upgradeParams.updateStatus;
		// 封装需要发送的数据
		Map<String, String> params = new HashMap<>();
		params.put("mid", mid);
		params.put("token", token);
		params.put("deltaID", deltaId);
		params.put("updateStatus", updateStatus);
		// 封装请求地址
		String url = baseUrl + "reportUpgradeResult";
		LogUtil.log("HttpTools", "url " + url + " params: " + upgradeParams.toString());
		// A multipart upload is used only when the path is non-empty and the file exists;
		// otherwise the same four fields go as a plain form post.
		try {
			// 处理文件（如果有）
			if (!TextUtils.isEmpty(filepath) && new File(filepath).exists()) {
				// 文件存在时同时上传请求参数和日志文件
				result = postFile(filepath, url, params);
			} else {
				result = doPost2(url, params);
			}
		} catch (Exception e) {
			LogUtil.log("HttpTools", "doPostUpgradeResult() exception:" + e.toString());
			e.printStackTrace();
			return "";
		}
		LogUtil.log("HttpTools", "doPostUpgradeResult() result." + result);
		return result;
	}

	/**
	 * 上报自身更新结果
	 */
	public String postSelfUpdate(String deviceInfo, int apkVersionCode) {
		// The deviceInfo argument is used as the target URL. The device fields themselves come
		// from the DeviceInfo2 singleton.
		Map<String, String> params = new HashMap<>();
		// 取DeviceInfo实例
		DeviceInfo2 deviceInfo2 = DeviceInfo2.getInstance();
		LogUtil.log("HttpTools", "doPostSelfUpdate() deviceInfo = " + deviceInfo2);
		params.put(ParamKeys.midKey, deviceInfo2.mid);
		params.put(ParamKeys.versionKey, deviceInfo2.version);
		params.put(ParamKeys.oemKey, deviceInfo2.oem);
		params.put(ParamKeys.modelsKey, deviceInfo2.models);
		params.put(ParamKeys.tokenKey, deviceInfo2.token);
		params.put(ParamKeys.platformKey, deviceInfo2.platform);
		params.put(ParamKeys.deviceTypeKey, deviceInfo2.deviceType);
		params.put("apkVerCode", String.valueOf(apkVersionCode));
		LogUtil.log("HttpTools", "url: " + deviceInfo + " apkVerCode: " + apkVersionCode + " sdk version = 3.1.2");
		return doPost2(deviceInfo, params);
	}

	/**
	 * Writes the file as a part named errorLog, then one text part per parameter, then the closing
	 * delimiter. Connection and IO errors are thrown to the caller. The result is null unless the
	 * server answers 200.
	 */
	public final String postFile(String filepath, String actionUrl, Map<String, String> params) throws Exception {
		LogUtil.log("HttpTools", "doPostFile() start. filepath:" + filepath);
		String result = null;
		File file = new File(filepath);
		// 每次请求随机生成分隔符
		String boundary = String.valueOf(new Random().nextInt()).substring(2);
		// Delimiter placed before each parameter part; the file part writes the same text inline.
		String endLine = "--" + boundary + "\r\n";
		OutputStream outputStream = null;
		HttpsURLConnection conn;

		URL uri = new URL(actionUrl);
		conn = (HttpsURLConnection) uri.openConnection();
		conn.setConnectTimeout(5000/* 毫秒 */);
		conn.setRequestMethod("POST"); // 请求方式
		conn.setDoInput(true);
		conn.setDoOutput(true);// 设置允许输出
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.connect();

		outputStream = conn.getOutputStream();
		StringBuilder sb = new StringBuilder();
		sb.append("--");
		sb.append(boundary);
		sb.append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"").append("errorLog").append("\"; filename=\"")
				.append(file.getName()).append("\"\r\n");
		sb.append("Content-Type: ").append("application/octet-stream").append("\r\n\r\n");

		outputStream.write(sb.toString().getBytes(CHARSET));
		// The file bytes go straight onto the connection stream. The CRLF written next ends the
		// file part before the first parameter delimiter.
		FileCopier.copyFile(filepath, outputStream);

		outputStream.write("\r\n".getBytes(CHARSET));
		// 对参数进行循环写入
		for (Map.Entry<String, String> param : params.entrySet()) {
			sb = new StringBuilder();
			sb.append(endLine);
			sb.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"\r\n");
			sb.append("Content-Type: text/plain;").append("charset=").append(CHARSET).append("\r\n\r\n");
			sb.append(param.getValue()).append("\r\n");
			outputStream.write(sb.toString().getBytes(CHARSET));
		}
		// 写入参数结束标识
		outputStream.write(("--" + boundary + "--").getBytes(CHARSET));
		// Asking for the response code completes the upload and reads the status line; a second
		// call on failure returns the cached code.
		if (200 == conn.getResponseCode()) {
			InputStream inputStream = conn.getInputStream();
			result = readString(inputStream, CHARSET);
			lastRequestFailed = false;
			LogUtil.log("HttpTools", "doPostFile() .success");
		} else {
			LogUtil.log("HttpTools", "Connection failed: " + conn.getResponseCode());
			lastRequestFailed = true;
		}
		return result;
	}

	/**
	 * Static, so it relies on the default SSL factory and verifier installed by setupSsl. Every
	 * failure path returns null, and the connection is always disconnected in finally.
	 */
	public static String doPost2(String url, Map<String, String> params) {
		HttpsURLConnection conn = null;
		String result = null;
		try {
			LogUtil.log("HttpTools", "doPost() .start,url:" + url);
			URL mURL = new URL(url);
			conn = (HttpsURLConnection) mURL.openConnection();
			conn.setConnectTimeout(5000/* 毫秒 */);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);// 设置从主机读取数据
			conn.setDoOutput(true);// 设置输出
			byte[] data = buildParamsData(params);
			conn.setRequestProperty("Content-Type", getFormContentType());
			// A null or empty map gives null data, so no body or Content-Length is sent.
			if (data != null) {
				// Fixed-length mode streams the body without buffering and must match the bytes
				// written exactly.
				conn.setFixedLengthStreamingMode(data.length);
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(data);
			}
			// Reading the response code is what actually sends the request and waits for the
			// reply.
			int responseCode = conn.getResponseCode();
			LogUtil.log("HttpTools", "doPost() responseCode:" + responseCode);
			if (200 == responseCode) {
				InputStream inputStream = conn.getInputStream();
				result = readString(inputStream, charsetName());
				lastRequestFailed = false;
			} else {
				LogUtil.log("HttpTools", "Connection failed: " + conn.getResponseCode());
				lastRequestFailed = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			LogUtil.log("HttpTools", "doPost() exception:" + e.toString());
			lastRequestFailed = true;
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.log("HttpTools", "doPost() exception:" + e.toString());
			lastRequestFailed = true;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		LogUtil.log("HttpTools", "doPost() result:" + result);
		return result;
	}

	/**
	 * 获取post请求的上传参数数据
	 */
	public static byte[] buildParamsData(Map<String, String> params) {
		// Returns a "key=value&key=value" body with values URL-encoded and keys left as they are.
		// For example, {a="x y"} gives "a=x+y". The order follows HashMap iteration. A null or
		// empty map, or an unsupported charset, gives null.
		LogUtil.log("HttpTools", "getParamsData() start.");
		byte[] postParamData = null;
		if (params != null && !params.isEmpty()) {
			try {
				StringBuffer parambuffer = new StringBuffer();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					parambuffer.append(entry.getKey());
					parambuffer.append("=");
					parambuffer.append(URLEncoder.encode(entry.getValue(), charsetName()));
					parambuffer.append("&");
				}

				// The map is non-empty here, so at least one trailing '&' exists to remove.
				parambuffer.deleteCharAt(parambuffer.length() - 1); // 去掉那个&
				postParamData = parambuffer.toString().getBytes(charsetName());
			} catch (UnsupportedEncodingException e) {
				LogUtil.log("HttpTools", "getParamsData() exception:" + e.toString());
				e.printStackTrace();
			}
		}

		return postParamData;
	}

	public static String getFormContentType() {
		return "application/x-www-form-urlencoded; charset=" + charsetName();
	}

	public static String charsetName() {
		return CHARSET;
	}

	/**
	 * Reads the stream to its end in 1 KiB chunks and decodes the whole buffer at once, so
	 * multibyte characters split across chunks stay intact. A null stream or an IOException yields
	 * "". The stream is not closed here.
	 */
	public static String readString(InputStream inputStream, String charsetName) {
		String result = "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			if (inputStream != null) {
				while ((len = inputStream.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				byte[] data = bos.toByteArray();
				result = new String(data, charsetName);
			}
		} catch (IOException e) {
			LogUtil.log("HttpTools", "getResultString() exception:" + e.toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * If building the context throws a GeneralSecurityException, the default factory is left
	 * unchanged but the verifier is still installed. Any other exception propagates before the
	 * verifier is set.
	 */
	public void setupSsl(String password, String cert) throws Exception {
		// Created before the default is replaced, so it captures the verifier in place at this
		// moment.
		HostnameVerifier myVerifier = new ServerHostnameVerifier();
		SSLContext ctx = null;
		try {
			ctx = createSslContext(password, cert);
		} catch(GeneralSecurityException e) {
			e.printStackTrace();
		}
		if(ctx != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		}
		HttpsURLConnection.setDefaultHostnameVerifier(myVerifier);
	}

	/**
	 * The same key store supplies both the client key material and the trust anchors, and one
	 * password unlocks both the store and its keys.
	 */
	public SSLContext createSslContext(String password, String certPath) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		KeyStore keyStore = loadKeyStore(password, certPath);

		kmf.init(keyStore, password.toCharArray());

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);

		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return sslContext;
	}

	public KeyStore loadKeyStore(String password, String certPath) throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
			IOException {

		KeyStore keyStore = KeyStore.getInstance("BKS");
		// The leading slash makes the path relative to the classpath root rather than this
		// package.
		InputStream inputStream = HttpClient.class.getResourceAsStream(certPath);
		keyStore.load(inputStream, password.toCharArray());
		inputStream.close();

		return keyStore;
	}
	/**
	 * Joins oem, models, platform and deviceType with underscores after turning spaces into
	 * hyphens. For example, "Acme Co", "X 1", "p", "tv" gives "Acme-Co_X-1_p_tv".
	 */
	public final String appendDeviceInfo2() {
		DeviceInfo2 deviceInfo2 = DeviceInfo2.getInstance();
		String oem = deviceInfo2.oem;
		String models = deviceInfo2.models;
		String platform = deviceInfo2.platform;
		String deviceType = deviceInfo2.deviceType;
		String deviceInfo = oem.replace(" ", "-")
				+ "_" + models.replace(" ", "-")
				+ "_" + platform.replace(" ", "-")
				+ "_" + deviceType.replace(" ", "-");
		LogUtil.log("HttpTools", "appendDeviceInfo() deviceInfo:" + deviceInfo);
		return deviceInfo;
	}
	public String fetchSdkInfo() {
		Map<String, String> params = new HashMap<>();
		params.put("projectCode", appendDeviceInfo2());
		params.put("line", "sdk");
		// The trailing "?" is part of the URL; the parameters still go in the POST body.
		return doPost2("https://delta.vendor.example/fota-security/sdk.do?", params);
	}
}
