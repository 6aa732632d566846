/*
 * Shared constants for the SDK: string keys, integer codes for account types, gravity and
 * functions, and server URLs. Each URL field ending in _USE is public, non-final and stays empty
 * until initHttpsUrl copies an address into it. LittleSDK.init calls initHttpsUrl only when the
 * network is active, so with no network these fields keep their empty value.
 */
package cn.zenvomex.littlesdk.imp.middle.common;

import android.util.Log;

public class Constants {

    public static final String VERSION = "V3.6.2";

    public static final String LOG_TAG = "LittleSDK";

    public static final int USERACCOUNT = 2;
    public static final int DEFAULTACCOUNT = 1;

    /**
     * Each key's text is the same as its constant name, so keys stay unique as long as names do;
     * since all are plain strings, passing the wrong key still compiles.
     */
    public static final String GGOD_INSTALLED          = "GGOD_INSTALLED";
    public static final String GGOD_INITIALIZED        = "GGOD_INITIALIZED";
    public static final String GGOD_APPID              = "GGOD_APPID";
    public static final String GGOD_APPKEY             = "GGOD_APPKEY";
    public static final String GGOD_PRIVATEKEY         = "GGOD_PRIVATEKEY";
    public static final String GGOD_CHANNEL            = "GGOD_CHANNEL";
    public static final String GGOD_IMEI               = "GGOD_IMEI";

    public static final String INNER_USERNAME       = "INNER_USERNAME";
    public static final String INNER_PASSWORD       = "INNER_PASSWORD";

    public static final String ACCESS_TOKEN         = "ACCESS_TOKEN";
    public static final String USER_ID              = "USER_ID";
    public static final String PRODUCT_ID           = "PRODUCT_ID";
    public static final String PRODUCT_NAME         = "PRODUCT_NAME";
    public static final String APP_NAME             = "APP_NAME";
    public static final String APP_ORDER_ID         = "APP_ORDER_ID";
    public static final String FUNCTION_CODE        = "FUNCTION_CODE";
    public static final String ACCOUNT              = "ACCOUNT";

    public static final String IS_LANDSCAPE         = "IS_LANDSCAPE";
    public static final String GRAVITY              = "GRAVITY";

    public static final String GATEWAY              = "GATEWAY";

    /**
     * These are bit flags that combine with OR: TOP 1 and BOTTOM 2 give CENTER_VERTICAL 3, LEFT 4
     * and RIGHT 8 give CENTER_HORIZONTA 12, and all four give CENTER 15, so a single side can be
     * tested with a bitwise AND, for example 15 & 4 is nonzero.
     */
    public static final int GRAVITY_TOP    = 1;
    public static final int GRAVITY_BOTTOM = 2;
    public static final int GRAVITY_RIGHT  = 8;
    public static final int GRAVITY_LEFT   = 4;
    public static final int GRAVITY_CENTER_VERTICAL   = 3;
    public static final int GRAVITY_CENTER_HORIZONTA  = 12;
    public static final int GRAVITY_CENTER            = 15;

    /**
     * The codes are distinct but neither contiguous nor listed in numeric order: 6, 8 to 12, 15 to
     * 18 and 21 are not defined here, so compare codes by value rather than treating them as
     * positions.
     */
    public static final int FUNC_CODE_LOGIN                   = 1;
    public static final int FUNC_CODE_REGISTER                = 2;
    public static final int FUNC_CODE_PAY                     = 3;
    public static final int FUNC_CODE_SETTINGS                = 4;
    public static final int FUNC_CODE_NOSETTINGS              = 5;
    public static final int FUNC_CODE_FIND_PASSWORD           = 7;
    public static final int FUNC_CODE_SJXY_WEBVIEW            = 19;
    public static final int FUNC_CODE_SJXY_IDENTITY           = 20;
    public static final int FUNC_CODE_SJHY_USERCENTER         = 22;
    public static final int FUNC_CODE_QUICK_LOGIN             = 13;
    public static final int FUNC_CODE_TOURIST                 = 14;

    public static final String SJXY_URL                      = "https://www.portal.example/public/web/XY.html";

    /**
     * Public and non-final: initHttpsUrl sets it, and any other class can also replace it.
     */
    public static String SERVER_URL_USE = "";
    private static String SERVER_URL_1 = "https://www.primary-api.example/";
    private static String SERVER_URL_2 = "https://www.backup-api.example/";

    public static String SJWYPAY_URL_USE = "";
    private static String SJWYPAY_URL_1 = "https://www.primary-api.example/sanjiu/index";
    private static String SJWYPAY_URL_2 = "https://www.backup-api.example/sanjiu/index";

    public static String SJHY_USERCENTER_URL_USE = "";
    private static String SJHY_USERCENTER_URL_1 = "https://www.primary-api.example/usercenter/index";
    private static String SJHY_USERCENTER_URL_2 = "https://www.backup-api.example/usercenter/index";

    // 防沉迷
    public static String JH_FCM_URL_USE = "";
    private static String JH_FCM_URL_1 = "https://aggregate.ads-primary.example/Api/Data/anti_addiction/package_id/";
    private static String JH_FCM_URL_2 = "https://aggregate.api-backup.example/Api/Data/anti_addiction/package_id/";

    /**
     * Always selects the first address of each pair, and repeating the call gives the same result.
     * The two debug lines use the tag "kxd" rather than LOG_TAG and print the chosen server and
     * anti-addiction URLs.
     */
    public static void initHttpsUrl(){
        SERVER_URL_USE = SERVER_URL_1;
        SJWYPAY_URL_USE = SJWYPAY_URL_1;
        SJHY_USERCENTER_URL_USE = SJHY_USERCENTER_URL_1;
        JH_FCM_URL_USE = JH_FCM_URL_1;
        Log.d("kxd","2 SERVER_URL_USE = "+SERVER_URL_USE);
        Log.d("kxd","2 JH_FCM_URL_USE = "+JH_FCM_URL_USE);
    }
}
