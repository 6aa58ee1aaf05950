/*
 * Interprets JSON replies from the update service. Status 1000, 2000 or 3000 counts as success. On
 * success, handleResponse stores the raw reply in preferences, then parseConfig copies the
 * version, release-notes, policy and safe sections into the VersionInfo and UpdateStatus
 * singletons. parseStatus pulls out status and message, and stamps the current time in preferences
 * when the status is 4000.
 */
package net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.info.PolicyMapInfo;
import app.info.UpdateStatus;
import app.info.VersionInfo;

public class ResponseParser {

	/**
	 * 解析服务器返回json中的状态码和消息
	 */
	public static Map<Integer, String> parseStatus(Context context, String json) {
		// Defaults of -1 and "" remain when the keys are absent. A parse failure replaces only the
		// message.
		int status = -1;
		String msg = "";
		Map<Integer, String> statusInfo = new HashMap<Integer, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("status")) {
				status = jsonObject.getInt("status");

				if (status == 4000) {
					// 禁止多次连续访问服务器， 通过保存时间到SP {self_check_version_time}
					PrefsUtil.putLong(context, "self_check_version_time", System.currentTimeMillis());
				}
			}
			if (jsonObject.has("msg")) {
				msg = jsonObject.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg = "json异常";
		}
		// The result always holds exactly one entry, keyed by the status.
		statusInfo.put(status, msg);
		return statusInfo;
	}

	// 解析"config"格式
	public static void parseConfig(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content);
		// 解析version部分
		if (jsonObject.has("version")) {
			JSONObject version = new JSONObject(jsonObject.getString("version"));
			if (version.has("versionName")) {
				VersionInfo.getInstance().versionName = version.getString("versionName");
			}
			if (version.has("fileSize")) {
				VersionInfo.getInstance().fileSize = version.getInt("fileSize");
			}
			if (version.has("deltaID")) {
				VersionInfo.getInstance().deltaId = version.getString("deltaID");
			}
			if (version.has("md5sum")) {
				String md5sum = version.getString("md5sum");
				// Left-pads with zeros to 32 characters, so "abc" gets 29 zeros in front. Strings
				// of 32 characters or longer make padLength zero or negative and are kept
				// unchanged.
				int padLength = 32 - md5sum.length();
				for (int i = 0; i < padLength; i++) {
					md5sum = "0" + md5sum;
				}
				VersionInfo.getInstance().md5sum = md5sum;
			}
			if (version.has("deltaUrl")) {
				VersionInfo.getInstance().deltaUrl = version.getString("deltaUrl");
			}
		}
		// 解析releaseNotes部分
		if (jsonObject.has("releaseNotes")) {
			JSONObject releaseNotes = new JSONObject(jsonObject.getString("releaseNotes"));
			// The release notes are parsed after the version section, so their version overwrites
			// versionName set above.
			if (releaseNotes.has("version")) {
				VersionInfo.getInstance().versionName = releaseNotes.getString("version");
			}
			if (releaseNotes.has("publishDate")) {
				VersionInfo.getInstance().publishDate = releaseNotes.getString("publishDate");
			}
			if (releaseNotes.has("content")) {
				VersionInfo.getInstance().content = releaseNotes.getString("content");
			}
		}
		// 解析policy部分
		if (jsonObject.has("policy")) {
			JSONObject policy = new JSONObject(jsonObject.getString("policy"));
			if (policy.has("download")) {
				String download = policy.getString("download");
				parseKeyList(download, "download");

			}
			if (policy.has("notification")) {
				String notification = policy.getString("notification");
				parseKeyList(notification, "notification");

			}
			if (policy.has("install")) {
				String install = policy.getString("install");
				parseKeyList(install, "install");

			}
			if (policy.has("check")) {
				String check = policy.getString("check");
				parseKeyList(check, "check");

			}
		}
		// 解析safe相关部分
		if (jsonObject.has("safe")) {
			JSONObject safe = new JSONObject(jsonObject.getString("safe"));
			if (safe.has("isEncrypt")) {
				int isEncrypt = safe.getInt("isEncrypt");
				// The encryption flag and key are stored in UpdateStatus's general statusCode and
				// statusMessage fields.
				UpdateStatus.getInstance().statusCode = isEncrypt;
			}
			if (safe.has("encKey")) {
				String rsakey = safe.getString("encKey");
				UpdateStatus.getInstance().statusMessage = rsakey;
			}
		}
	}

	/**
	 * Returns the reply's status, or 1102 when there is no status or anything throws. The
	 * preference is written before parseConfig runs, so a later parse error still leaves the reply
	 * stored and returns 1102.
	 */
	public static int handleResponse(Context context, String result) {
		try {
			JSONObject jo = new JSONObject(result);
			if (jo.has("status")) {
				int status = jo.getInt("status");
				
				if (isSuccessStatus(status)) {
					PrefsUtil.putString(context, PrefsUtil.KEY_VERSION_RESULT, result);
					parseConfig(result);
				} else {
					PrefsUtil.putString(context, PrefsUtil.KEY_VERSION_RESULT, "");
				}
				return status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1102;
	}

	/**
	 * 解析数据，存储到policyMap
	 */
	public static void parseKeyList(String json, String type) {
		try {
			JSONArray jsonArray = new JSONArray((json));
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				PolicyMapInfo policyMapInfo = new PolicyMapInfo();
				if (jsonObject.has("key_name")) {
					policyMapInfo.keyName = jsonObject.getString("key_name");
				}
				if (jsonObject.has("key_value")) {
					policyMapInfo.keyValue = jsonObject.getString("key_value");
				}
				if (jsonObject.has("key_message")) {
					policyMapInfo.keyMessage = jsonObject.getString("key_message");
				}
				VersionInfo.getInstance().policyMap.put(type + "_" + policyMapInfo.keyName, policyMapInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean isSuccessStatus(int status) {
		return (status == 1000
				|| status == 2000
				|| status == 3000);
	}

	/**
	 * False for malformed JSON, a missing status, or any status other than 1000, 2000 or 3000.
	 */
	public static boolean isSuccess(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			if (jo.has("status")) {
				int status = jo.getInt("status");
				return isSuccessStatus(status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
