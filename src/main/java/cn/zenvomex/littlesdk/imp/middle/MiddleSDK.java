/*
 * Holds the SDK's work: it reads app settings from the manifest meta-data once `initialize` runs,
 * and keeps the device id and saved account in shared preferences. Most calls end in `post`.
 * `post` sends `appid`, `imei` and the given name/value pairs as a form body on a new thread. It
 * then parses the JSON answer and, on the main thread, applies an optional preferences editor and
 * calls the callback. `dialog` collects player input before posting, and `open` hands a URL to the
 * system viewer. `CommonUtils.instance().init` must run before any call that touches preferences,
 * and `initialize` before the app id can be read.
 */
package cn.zenvomex.littlesdk.imp.middle;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.util.Log;
import android.widget.*;

import org.json.JSONObject;

import java.net.*;
import java.util.*;

import cn.zenvomex.littlesdk.IFlashCallback;
import cn.zenvomex.littlesdk.LittleSDK;
import cn.zenvomex.littlesdk.utils.CommonUtils;

import static cn.zenvomex.littlesdk.imp.middle.common.Constants.*;

/**
 * The SDK behind LittleSDK, created by SDKLoader.
 */
public class MiddleSDK {
    /**
     * Stays null until `initialize` succeeds, and is set back to null when the package lookup
     * fails. `text` then gives null, so `initialize` and `loading` answer -2.
     */
    private Bundle metaData;

    public String getVersion() {
        return VERSION;
    }

    public String getAppId() {
        return text(GGOD_APPID);
    }

    public String getAppKey() {
        return text(GGOD_APPKEY);
    }

    public String getAppPrivateKey() {
        return text(GGOD_PRIVATEKEY);
    }

    public String getAppChannel() {
        return text(GGOD_CHANNEL);
    }

    public String getImei() {
        // The first call creates a random UUID as the default and stores it, so every later call
        // returns that same value. The write repeats on each call.
        String imei = prefs().getString(GGOD_IMEI, UUID.randomUUID().toString());
        prefs().edit().putString(GGOD_IMEI, imei).apply();
        return imei;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public int initialize(Activity activity) {
        try {
            // `ApplicationInfo.metaData` is null when the manifest declares no meta-data. That
            // case is handled the same as a failed lookup.
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
        // 0 only when the app id entry exists; any other meta-data is not checked here.
        return getAppId() != null ? 0 : -2;
    }

    /**
     * Makes no network call: it only checks the meta-data read by `initialize`.
     */
    public void loading(IFlashCallback callback) {
        if (getAppId() != null)
            callback.onSuccess("");
        else
            callback.onFailed(-2);
    }

    public void login(Activity activity, boolean isLandScape, IFlashCallback callback) {
        activity.setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The orientation is set before the dialog opens. The dialog is prefilled with the saved
        // account. The editor saving the typed username and password is applied only on a code 0
        // answer, so a failed login leaves the earlier account saved.
        dialog(activity, "登录", texts -> post(SERVER_URL_USE + "login",
                prefs().edit().putString(INNER_USERNAME, texts[0]).putString(INNER_PASSWORD, texts[1]), callback,
                "username", texts[0], "password", texts[1]), "账号", prefs().getString(INNER_USERNAME, ""), "密码", prefs().getString(INNER_PASSWORD, ""));
    }

    public void logout(String username, IFlashCallback callback) {
        // `username` must not be null. Only the password is removed, so the next login dialog
        // still offers the username. Success is reported with no server call, even when the name
        // does not match.
        if (username.equals(prefs().getString(INNER_USERNAME, null)))
            prefs().edit().remove(INNER_PASSWORD).apply();
        callback.onSuccess(username);
    }

    public void logout(String userID, String serverID, IFlashCallback callback) {
        // Passes no editor, since role logout changes nothing saved locally.
        post(SERVER_URL_USE + "roleLogout", null, callback, "userId", userID, "serverId", serverID);
    }

    public void pay(Context context, Intent intent, IFlashCallback callback) {
        post(SERVER_URL_USE + "pay", null, callback, order(intent));
    }

    public void wyPay(Context context, Intent intent, IFlashCallback callback) {
        // Uses the same fields as `pay`, but in a URL opened in a viewer. Success means only that
        // the activity was started, not that payment happened.
        open(context, SJWYPAY_URL_USE + "?" + query(order(intent)), callback);
    }

    public void bindPhone(Activity activity, Intent intent, IFlashCallback callback) {
        dialog(activity, "绑定手机", texts -> post(SERVER_URL_USE + "bindPhone", null, callback, "userId",
                intent.getStringExtra(USER_ID), "token", intent.getStringExtra(ACCESS_TOKEN), "phone", texts[0]), "手机号", "");
    }

    public void showShiMingRenZhengView(Context context, int flag, String accessToken, IFlashCallback callback) {
        dialog(context, "实名认证", texts -> post(SERVER_URL_USE + "realName", null, callback, "token", accessToken,
                "flag", String.valueOf(flag), "name", texts[0], "idCard", texts[1]), "姓名", "", "身份证号", "");
    }

    // 防沉迷
    public void checkFcm(Activity activity, Intent intent, IFlashCallback callback) {
        post(JH_FCM_URL_USE + activity.getPackageName(), null, callback, "token", intent.getStringExtra(ACCESS_TOKEN));
    }

    public void execute(Activity activity, Intent extraIntent, IFlashCallback callback) {
        // A missing extra reads as 0. Any code not handled below, 0 included, is passed back
        // through `onFailed`.
        int code = extraIntent.getIntExtra(FUNCTION_CODE, 0);
        if (code == FUNC_CODE_SJXY_WEBVIEW)
            open(activity, SJXY_URL, callback);
        else if (code == FUNC_CODE_SJHY_USERCENTER)
            open(activity, SJHY_USERCENTER_URL_USE + "?token=" + Uri.encode(extraIntent.getStringExtra(ACCESS_TOKEN)), callback);
        else
            callback.onFailed(code);
    }

    public void active() {
        // The installed flag is saved only when the server answers 0. A failed report is therefore
        // sent again on a later call, and calls made before the first answer all post. There is no
        // callback, so the answer is only logged.
        if (!prefs().getBoolean(GGOD_INSTALLED, false))
            post(SERVER_URL_USE + "active", prefs().edit().putBoolean(GGOD_INSTALLED, true), null, "model", getModel(), "os", getOS());
    }

    public void createRole(String userID, String roleID, String roleLevel, String serverID, IFlashCallback callback) {
        post(SERVER_URL_USE + "createRole", null, callback, "userId", userID, "roleId", roleID, "roleLevel", roleLevel, "serverId", serverID);
    }

    public void rolelogin(String userID, String roleID, String roleLevel, String serverID, IFlashCallback callback) {
        post(SERVER_URL_USE + "roleLogin", null, callback, "userId", userID, "roleId", roleID, "roleLevel", roleLevel, "serverId", serverID);
    }

    public void level(String userID, String roleID, String roleName, String serverID, String serverName, String level, IFlashCallback callback) {
        post(SERVER_URL_USE + "level", null, callback, "userId", userID, "roleId", roleID, "roleName", roleName,
                "serverId", serverID, "serverName", serverName, "level", level);
    }

    public void error(Context context, String exceptionMsg, IFlashCallback callback) {
        post(SERVER_URL_USE + "error", null, callback, "msg", exceptionMsg, "version", VERSION, "model", getModel(), "os", getOS());
    }

    public void checkUpdate(Context context, IFlashCallback callback) {
        post(SERVER_URL_USE + "checkUpdate", null, callback, "version", VERSION);
    }

    private SharedPreferences prefs() {
        // The file is named by `LOG_TAG`. This throws if `CommonUtils` was never initialised,
        // because its context is still null.
        return CommonUtils.instance().getContext().getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
    }

    // 10001 arrives as an Integer
    private String text(String key) {
        // `Objects.toString` turns any stored type into text, e.g. an int 10001 into "10001". An
        // absent key gives null.
        return metaData == null ? null : Objects.toString(metaData.get(key), null);
    }

    private String[] order(Intent intent) {
        // Five name/value pairs. Missing extras come through as null and are sent as empty values
        // by `query`.
        return new String[]{"userId", intent.getStringExtra(USER_ID), "token", intent.getStringExtra(ACCESS_TOKEN),
                "productId", intent.getStringExtra(PRODUCT_ID), "productName", intent.getStringExtra(PRODUCT_NAME),
                "appOrderId", intent.getStringExtra(APP_ORDER_ID)};
    }

    // appid, imei and the names and values given
    private String query(String... fields) {
        // `fields` must alternate name and value. An odd count makes `fields[i + 1]` run past the
        // end. For example, `("phone", "138")` gives "appid=…&imei=…&phone=138", percent-encoded
        // and without a leading '?'.
        Uri.Builder query = new Uri.Builder().appendQueryParameter("appid", getAppId()).appendQueryParameter("imei", getImei());
        for (int i = 0; i < fields.length; i += 2)
            query.appendQueryParameter(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        return query.build().getEncodedQuery();
    }

    private void open(Context context, String url, IFlashCallback callback) {
        // `FLAG_ACTIVITY_NEW_TASK` lets this start from a context that is not an `Activity`. If no
        // app handles the URL, `startActivity` throws and the callback is never called.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        callback.onSuccess(url);
    }

    // Code 0 of the answer {"code", "msg", "data"} applies saved and gives onSuccess(data), on the main thread
    private void post(String url, SharedPreferences.Editor saved, IFlashCallback callback, String... fields) {
        // Built on the caller's thread, because `getImei` reads and writes preferences.
        String query = query(fields);
        if (LittleSDK.DEBUG_MODE)
            Log.d(LOG_TAG, url + " <- " + query);
        // The request runs off the main thread, where Android forbids network access.
        new Thread(() -> {
            // Starts empty, so any failure below ends as code -1 through the `optInt` default.
            JSONObject answer = new JSONObject();
            try {
                URLConnection connection = new URL(url).openConnection();
                // On an `HttpURLConnection` this makes the request a POST carrying the form body.
                connection.setDoOutput(true);
                connection.getOutputStream().write(query.getBytes("UTF-8"));
                // The "\\A" delimiter makes `next()` return the whole body. An empty body throws
                // inside the try and becomes code -1.
                answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                // no answer, or none readable
            }
            JSONObject result = answer;
            // Moves the result to the main looper, so preferences and callbacks are touched on the
            // UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (LittleSDK.DEBUG_MODE)
                    Log.d(LOG_TAG, url + " -> " + result);
                int code = result.optInt("code", -1);
                // Applied before the callback runs, so a callback that reads preferences already
                // sees the new values.
                if (code == 0 && saved != null)
                    saved.apply();
                if (callback == null)
                    return;
                // On success the callback gets the "data" value as text, e.g. a JSON object string
                // that callers can parse.
                if (code == 0)
                    callback.onSuccess(result.optString("data"));
                else
                    callback.onFailed(code);
            });
        }).start();
    }

    /**
     * Receives the typed texts in the same order as the hints given to `dialog`.
     */
    private interface Confirm {
        void onConfirm(String[] texts);
    }

    // An EditText per hint and text; 确定 hands on the texts
    private void dialog(Context context, String title, Confirm confirm, String... hintsAndTexts) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Integer division pairs hint with text. Login's four strings give two fields.
        EditText[] edits = new EditText[hintsAndTexts.length / 2];
        for (int i = 0; i < edits.length; i++) {
            edits[i] = new EditText(context);
            edits[i].setHint(hintsAndTexts[2 * i]);
            edits[i].setText(hintsAndTexts[2 * i + 1]);
            layout.addView(edits[i]);
        }
        // Only a positive button exists. Dismissing the dialog calls nothing, so the callback
        // never hears back.
        new AlertDialog.Builder(context).setTitle(title).setView(layout).setPositiveButton("确定", (dialog, which) -> {
            String[] texts = new String[edits.length];
            for (int i = 0; i < edits.length; i++)
                texts[i] = edits[i].getText().toString();
            confirm.onConfirm(texts);
        }).show();
    }
}
