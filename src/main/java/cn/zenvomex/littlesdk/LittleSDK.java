/*
 * Static facade over the object returned by SDKLoader.instance().getSDK(): each public method
 * forwards its arguments to the matching method on that object, and outcomes come back through
 * IFlashCallback rather than return values. init is the step that sets up CommonUtils, checks
 * connectivity and fills the URL fields in Constants before asking that object to initialize. The
 * action methods other than init, logout and active skip the call when getSDK() returns null,
 * while the getters read from it directly.
 */
package cn.zenvomex.littlesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.zenvomex.littlesdk.imp.middle.common.Constants;
import cn.zenvomex.littlesdk.utils.CommonUtils;

public class LittleSDK {
    /**
     * Mutable process-wide flag that starts true; setDebugMode is the only writer in this class.
     */
    public static boolean DEBUG_MODE = true;

    public static void setDebugMode(boolean enable) {
        DEBUG_MODE = enable;
    }

    /**
     * Reads straight from the SDK object with no null check, unlike the action methods below; the
     * getters that follow work the same way.
     */
    public static String getVersion(){
        return SDKLoader.instance().getSDK().getVersion();
    }

    public static String getAppId(){
        return SDKLoader.instance().getSDK().getAppId();
    }

    public static String getAppKey(){
        return SDKLoader.instance().getSDK().getAppKey();
    }

    public static String getAppPrivateKey(){
        return SDKLoader.instance().getSDK().getAppPrivateKey();
    }

    public static String getAppChannel(){
        return SDKLoader.instance().getSDK().getAppChannel();
    }

    public static String getImei(){
        return SDKLoader.instance().getSDK().getImei();
    }

    public static String getModel(){
        return SDKLoader.instance().getSDK().getModel();
    }

    public static String getOS(){
        return SDKLoader.instance().getSDK().getOS();
    }

    public static void resume(Activity activity) {

    }

    public static void pause(Activity activity) {

    }

    /**
     * CommonUtils is set up with the activity first, and the network check is then made on it.
     * With a network, Constants.initHttpsUrl runs before initialize, so the URL fields are already
     * filled when the SDK initializes; the int result then picks the callback: 0 gives onSuccess
     * with an empty string, while any other code, for example 3, is passed unchanged as
     * onFailed(3). Without a network initialize is never called and onFailed gets -1000. Each path
     * calls the callback once.
     */
    public static void init(Activity activity , boolean isLandScape, IFlashCallback callback) {
        CommonUtils.instance().init(activity);
        if(CommonUtils.instance().isNetWorkActive()) {
            Constants.initHttpsUrl();
            int result = SDKLoader.instance().getSDK().initialize(activity);
            // 0 means the SDK initialized successfully
            if (result != 0) {
                callback.onFailed(result);
            } else {
                callback.onSuccess("");
            }
        }else {
            // no network connection
            callback.onFailed(-1000);
        }

    }

    /**
     * This two-argument form takes only a username and calls the SDK's two-argument logout,
     * without the null check the other actions use.
     */
    public static void logout(String username,IFlashCallback callback) {
        SDKLoader.instance().getSDK().logout(username,callback);
    }

    public static void login(Activity activity,boolean isLandScape,IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().login(activity,isLandScape,callback);
    }

    public static void pay(Context context, Intent intent, IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().pay(context,intent,callback);
    }

    /**
     * Routes to the SDK method wyPay, not pay; context, intent and callback pass through
     * unchanged.
     */
    public static void WY_pay(Context context, Intent intent, IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().wyPay(context,intent,callback);
    }

    public static void bindPhone(Activity activity, Intent intent, IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().bindPhone(activity,intent,callback);
    }

    /**
     * Forwards to checkFcm on the SDK object.
     */
    public static void identity(Activity activity, Intent intent, IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().checkFcm(activity,intent,callback);
    }

    public static void execute(Activity activity,Intent extraIntent,IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().execute(activity,extraIntent,callback);
    }

    public static void loading(IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().loading(callback);
        }
    }

    public static void active() {
        SDKLoader.instance().getSDK().active();
    }

    public static void createRole(String userID,String roleID,String roleLevel,String serverID,IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().createRole(userID,roleID,roleLevel,serverID,callback);
        }
    }

    public static void rolelogin(String userID,String roleID,String roleLevel,String serverID,IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().rolelogin(userID, roleID, roleLevel, serverID, callback);
        }
    }

    /**
     * Calls the SDK's three-argument logout(userID, serverID, callback), a different overload from
     * the one the logout method above uses.
     */
    public static void dataLogout(String userID,String serverID,IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().logout(userID, serverID, callback);
        }
    }

    public static void level(String userID,String roleID,String roleName,String serverID,String serverName,String level,IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().level(userID, roleID, roleName, serverID, serverName, level, callback);
        }
    }

    /**
     * Unlike the other forwarders, this sets up CommonUtils with the given context itself before
     * forwarding, as init does.
     */
    public static void error(Context context, String exceptionMsg,IFlashCallback callback){
        CommonUtils.instance().init(context);
        if(SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().error(context, exceptionMsg, callback);
        }
    }

    public static void checkUpdate(Context context, IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().checkUpdate(context, callback);
        }
    }

    /**
     * flag and accessToken are passed through untouched; nothing here checks their values.
     */
    public static void showShiMingRenZhengView(Context context,int flag, String accessToken, IFlashCallback callback) {
        if(SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().showShiMingRenZhengView(context,flag,accessToken, callback);
        }
    }
}
