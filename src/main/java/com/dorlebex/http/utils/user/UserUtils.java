/*
 * Each public method builds a parameter map and picks an ApiService call. It then passes that
 * call, the expected reply class and the ResultCallback to the inherited request. Maps start from
 * params, which always holds the appId. profile adds the user id, and in its long form the shared
 * profile fields. Every partial profile change goes through setUserFields to /user/set. Many
 * public methods are other names that forward unchanged to another method.
 */
package com.dorlebex.http.utils.user;

import android.content.Context;

import com.dorlebex.http.utils.user.entity.FamilyList;
import com.dorlebex.http.utils.user.entity.UserExistEntity;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;

import app.device.DeviceInfo2;
import app.http.ApiClient;
import app.http.ServerConfig;
import app.http2.ApiRequester;
import app.network.model.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests: sign-up, e-mail codes, sign-in, guest accounts, password reset, the profile
 * (user/set takes the id and the fields to change, named as UserLoginData names them) and family
 * members. Passwords arrive here already hashed by the caller.
 */
public class UserUtils extends ApiRequester {

    /**
     * appId is read from ServerConfig on every call, so it follows the current setting. A null
     * account leaves the key out, which the id-keyed profile requests rely on.
     */
    private Map<String, Object> params(String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", ServerConfig.getInstance().getAppId());
        if (account != null) params.put("account", account);
        return params;
    }

    private Map<String, Object> profile(int id) {
        Map<String, Object> params = params(null);
        params.put("id", id);
        return params;
    }

    private Map<String, Object> profile(int id, String birth, String headUrl, String gender, int height, float weight,
                                        String lastName, String relation) {
        // Builds on profile(id), so appId and id are always present.
        Map<String, Object> params = profile(id);
        params.put("birth", birth);
        params.put("headUrl", headUrl);
        params.put("gender", gender);
        // height and weight go as strings: 170 and 65.5f become "170" and "65.5". The progress,
        // projectId and parentId values put elsewhere stay numbers.
        params.put("height", String.valueOf(height));
        params.put("weight", String.valueOf(weight));
        params.put("lastName", lastName);
        params.put("relation", relation);
        return params;
    }

    /**
     * Every profile change, whatever fields it carries, posts to /user/set and expects a plain
     * ApiResponse. Only appId, id and the keys the caller put are sent.
     */
    private void setUserFields(Map<String, Object> params, ResultCallback callback) {
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().setUserInfo(params, ApiClient.getInstance().buildHeaders("/user/set")));
    }

    /** Signs in with account and password; a guest signs in with its account and an empty password. */
    public void login(String account, String password, Context context, ResultCallback callback) {
        Map<String, Object> params = params(account);
        params.put("password", password);
        // appVer is the app's version name, read through the given Context.
        params.put("appVer", DeviceInfo2.getVersionName(context));
        request(callback, UserLoginEntity.class,
                ApiClient.getInstance().getApiService().loginByPassword(params, ApiClient.getInstance().buildHeaders("/user/login/passwd")));
    }

    /** Makes a guest account on the server. */
    public void registerTourist(Context context, ResultCallback callback) {
        Map<String, Object> params = params(null);
        // A guest account is requested with the device model and app version only, with no account
        // or password.
        params.put("phoneName", DeviceInfo2.getDeviceModel());
        params.put("appVer", DeviceInfo2.getVersionName(context));
        request(callback, UserLoginEntity.class,
                ApiClient.getInstance().getApiService().registerTourist(params, ApiClient.getInstance().buildHeaders("/user/registerTourist")));
    }

    /** A guest signs in again with its account (the welcome screen's call form of login). */
    public void getPostTourist(String account, String password, Context context, ResultCallback callback) {
        login(account, password, context, callback);
    }

    /** The welcome screen's call form of registerTourist. */
    public void postTourist(Context context, ResultCallback callback) {
        registerTourist(context, callback);
    }

    /** data is true when the account is taken. */
    public void checkUserExists(String account, ResultCallback callback) {
        request(callback, UserExistEntity.class,
                ApiClient.getInstance().getApiService().checkUserExist(params(account), ApiClient.getInstance().buildHeaders("/user/exist")));
    }

    /**
     * Sends the same fields as login, but to the registration endpoint, and likewise expects a
     * UserLoginEntity.
     */
    public void register(String account, String password, Context context, ResultCallback callback) {
        Map<String, Object> params = params(account);
        params.put("password", password);
        params.put("appVer", DeviceInfo2.getVersionName(context));
        request(callback, UserLoginEntity.class,
                ApiClient.getInstance().getApiService().registerUser(params, ApiClient.getInstance().buildHeaders("/user/register")));
    }

    public void getUserInfo(int id, ResultCallback callback) {
        // The reply is parsed as UserLoginEntity, the same type that login returns.
        request(callback, UserLoginEntity.class,
                ApiClient.getInstance().getApiService().getUser(id, ApiClient.getInstance().buildHeaders("/user/get")));
    }

    /** Confirms the e-mail with the code that was mailed to it. */
    public void verifyEmailCode(String account, String code, ResultCallback callback) {
        // Unlike the other requests, the arguments go separately rather than in a map, and appId
        // is still read from ServerConfig.
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().verifyUser(account, ServerConfig.getInstance().getAppId(), code,
                        ApiClient.getInstance().buildHeaders("/user/verify")));
    }

    /** Mails a code that confirms the e-mail of an existing account. */
    public void sendVerifyEmail(String email, Context context, ResultCallback callback) {
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().sendVerifyMessage(params(email), ApiClient.getInstance().buildHeaders("/user/sendVerify")));
    }

    public void sendEmailVerification(String email, Context context, ResultCallback callback) {
        sendVerifyEmail(email, context, callback);
    }

    /** Mails a sign-up code to an address that has no account yet. */
    public void sendVerifyCode(String email, Context context, ResultCallback callback) {
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().sendSmsCode(params(email), ApiClient.getInstance().buildHeaders("/user2/sendCode")));
    }

    public void sendResetEmail(String email, Context context, ResultCallback callback) {
        // params(email) sends the address under the key account.
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().sendResetPassword(params(email), ApiClient.getInstance().buildHeaders("/user/sendResetPasswd")));
    }

    public void updateEmail(String email, int id, Context context, ResultCallback callback) {
        Map<String, Object> params = profile(id);
        // profile(id) carries no account, so this put sets the new address as the account.
        params.put("account", email);
        setUserFields(params, callback);
    }

    public void updatePassword(String password, int id, Context context, ResultCallback callback) {
        Map<String, Object> params = profile(id);
        params.put("password", password);
        setUserFields(params, callback);
    }

    /** birth is yyyy-MM-dd, gender "1" male / "2" female, metric "2" metric / "1" imperial. */
    public void setUser(Context context, int id, String birth, String headUrl, String gender, int height, float weight,
                        String lastName, String relation, String metric, String country, ResultCallback callback) {
        // metric and country are added to the shared profile fields, so this form sends all of
        // them at once. The two forwarders below take the same arguments in the same order.
        Map<String, Object> params = profile(id, birth, headUrl, gender, height, weight, lastName, relation);
        params.put("metric", metric);
        params.put("country", country);
        setUserFields(params, callback);
    }

    public void setUserInBackground(Context context, int id, String birth, String headUrl, String gender, int height, float weight,
                                    String lastName, String relation, String metric, String country, ResultCallback callback) {
        setUser(context, id, birth, headUrl, gender, height, weight, lastName, relation, metric, country, callback);
    }

    public void updateUserInfo(Context context, int id, String birth, String headUrl, String gender, int height, float weight,
                               String lastName, String relation, String metric, String country, ResultCallback callback) {
        setUser(context, id, birth, headUrl, gender, height, weight, lastName, relation, metric, country, callback);
    }

    /**
     * Overloads the twelve-argument updateUserInfo. This form starts with a String and an int and
     * sends only lastName, progress and country.
     */
    public void updateUserInfo(String lastName, int id, int progress, String country, Context context, ResultCallback callback) {
        Map<String, Object> params = profile(id);
        params.put("lastName", lastName);
        params.put("progress", progress);
        params.put("country", country);
        setUserFields(params, callback);
    }

    public void updateUserProgress(int id, int progress, Context context, ResultCallback callback) {
        Map<String, Object> params = profile(id);
        params.put("progress", progress);
        setUserFields(params, callback);
    }

    public void updateCountry(int id, String country, Context context, ResultCallback callback) {
        Map<String, Object> params = profile(id);
        params.put("country", country);
        setUserFields(params, callback);
    }

    /**
     * Sends metric and tempUnit together; updateMetricUnit and updateTempUnit below each send one
     * of them.
     */
    public void updateUnits(String metric, String tempUnit, int id, Context context, ResultCallback callback) {
        Map<String, Object> params = profile(id);
        params.put("metric", metric);
        params.put("tempUnit", tempUnit);
        setUserFields(params, callback);
    }

    public void updateMetricUnit(String metric, int id, Context context, ResultCallback callback) {
        Map<String, Object> params = profile(id);
        params.put("metric", metric);
        setUserFields(params, callback);
    }

    public void updateTempUnit(String tempUnit, int id, Context context, ResultCallback callback) {
        Map<String, Object> params = profile(id);
        params.put("tempUnit", tempUnit);
        setUserFields(params, callback);
    }

    /** Records the watch that the user bound: its project and MAC address. */
    public void uploadDeviceInfo(int projectId, int id, String mac, String country, Context context, ResultCallback callback) {
        // Binding a watch is stored as a profile change: projectId, macAddr and country go through
        // /user/set with the user id.
        Map<String, Object> params = profile(id);
        params.put("projectId", projectId);
        params.put("macAddr", mac);
        params.put("country", country);
        setUserFields(params, callback);
    }

    /** Deletes the account with its family members. */
    public void deleteAccount(int id, ResultCallback callback) {
        // Sends the same request as deleteFamilyMember: a familyDel call with this id.
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().deleteFamilyMember(id, ApiClient.getInstance().buildHeaders("/user/familyDel")));
    }

    /** Adds a family member under parentId; the reply holds the new member's record. */
    public void addFamilyMember(Context context, int id, String birth, String headUrl, String gender, int height, float weight,
                                String lastName, int parentId, String relation, ResultCallback callback) {
        // id is sent as well as parentId, and the shared profile fields come from profile.
        Map<String, Object> params = profile(id, birth, headUrl, gender, height, weight, lastName, relation);
        params.put("parentId", parentId);
        // Unlike the profile updates, this posts to familyAdd and parses the reply as
        // UserLoginEntity.
        request(callback, UserLoginEntity.class,
                ApiClient.getInstance().getApiService().addFamilyMember(params, ApiClient.getInstance().buildHeaders("/user/familyAdd")));
    }

    public void updateFamilyMember(Context context, int id, String birth, String headUrl, String gender, int height, float weight,
                                   String lastName, int parentId, String relation, String metric, ResultCallback callback) {
        // Edits a member through the same /user/set call as the user's own profile, adding
        // parentId and metric.
        Map<String, Object> params = profile(id, birth, headUrl, gender, height, weight, lastName, relation);
        params.put("parentId", parentId);
        params.put("metric", metric);
        setUserFields(params, callback);
    }

    public void deleteFamilyMember(int id, ResultCallback callback) {
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().deleteFamilyMember(id, ApiClient.getInstance().buildHeaders("/user/familyDel")));
    }

    public void queryFamilyList(int id, ResultCallback callback) {
        // Fetches the list for the given id and parses it as FamilyList.
        request(callback, FamilyList.class,
                ApiClient.getInstance().getApiService().getFamilyList(id, ApiClient.getInstance().buildHeaders("/user/familyList")));
    }
}
