package cn.zenvomex.littlesdk;

import static cn.zenvomex.littlesdk.LittleSDK.*;
import static cn.zenvomex.littlesdk.imp.middle.common.Constants.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.*;
import android.widget.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LittleSDKTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final Bundle metaData = new Bundle();
    private final Intent order = new Intent().putExtra(USER_ID, "u1").putExtra(ACCESS_TOKEN, "t1")
            .putExtra(PRODUCT_ID, "p1").putExtra(PRODUCT_NAME, "金币").putExtra(APP_ORDER_ID, "o1");
    /**
     * Static, so the server's stored passwords and verified tokens are shared by every test in the
     * class.
     */
    private static PlatformServer server;
    /**
     * Holds a `String` from `onSuccess` or an `Integer` from `onFailed`; null means no answer yet.
     */
    private Object answer;
    private final IFlashCallback callback = new IFlashCallback() {
        public void onSuccess(String result) {
            answer = result;
        }

        public void onFailed(int code) {
            answer = code;
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        server = new PlatformServer();
    }

    // init as a game calls it, then the endpoints on the stand-in
    @Before
    public void setUp() throws Exception {
        // Stored as an int, so the `getAppId` assertion checks its conversion to "10001".
        metaData.putInt(GGOD_APPID, 10001);
        // Puts the bundle where `getApplicationInfo` with `GET_META_DATA` finds it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        setDebugMode(true);
        init(activity, false, callback);
        assertEquals("", answer());
        // Assigned after `init`, and all three point at the server root, so the endpoint path
        // decides each answer.
        SERVER_URL_USE = SJWYPAY_URL_USE = SJHY_USERCENTER_URL_USE = server.url();
        JH_FCM_URL_USE = server.url() + "anti_addiction/package_id/";
    }

    private Object answer() throws Exception {
        // Waits up to 500 rounds of 10 ms, about 5 seconds, idling the main looper so posted
        // callbacks run. It returns null on timeout.
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object result = answer;
        // Cleared so the next wait needs a fresh answer.
        answer = null;
        return result;
    }

    private Object data(String name) throws Exception {
        // Casts to `String`, so a failed call, which stores an `Integer`, throws here.
        return new JSONObject((String) answer()).opt(name);
    }

    // Types into the latest dialog and confirms it, as a player would
    private static void fill(String... texts) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < texts.length; i++) {
            ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(i)).setText(texts[i]);
        }
        // Clicking runs the `Confirm` code. Calling with no texts keeps the prefilled values.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void initReadsTheMetaDataThatLoadingNeeds() throws Exception {
        assertEquals("10001", getAppId());
        assertEquals(getImei(), getImei());
        loading(callback);
        assertEquals("", answer());
        metaData.remove(GGOD_APPID);
        init(activity, false, callback);
        assertEquals(-2, answer());
        loading(callback);
        assertEquals(-2, answer());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        init(activity, false, callback);
        assertEquals(-1000, answer());
    }

    @Test
    public void loginSavesTheAccountThatLogoutForgets() throws Exception {
        login(activity, true, callback);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        fill("alice", "secret");
        answer();
        login(activity, true, callback);
        // Confirms the prefilled saved account. 36 is the length of the UUID text the server
        // returns as token.
        fill();
        assertEquals(36, data("token").toString().length());
        login(activity, true, callback);
        // A wrong password answers 2, and the saved "secret" stays because the editor applies only
        // on code 0.
        fill("alice", "guess");
        assertEquals(2, answer());
        logout("alice", callback);
        assertEquals("alice", answer());
        login(activity, true, callback);
        // With the password cleared, its field is empty, and the server rejects empty fields with
        // code 1.
        fill();
        assertEquals(1, answer());
    }

    @Test
    public void payAndPagesOpened() throws Exception {
        pay(activity, order, callback);
        assertEquals(3, answer());
        WY_pay(activity, order, callback);
        // The answered URL must equal the data of the intent the activity started.
        assertEquals(answer(), shadowOf(activity).getNextStartedActivity().getDataString());
        order.putExtra(FUNCTION_CODE, FUNC_CODE_SJHY_USERCENTER);
        execute(activity, order, callback);
        assertEquals(server.url() + "?token=t1", answer());
        order.putExtra(FUNCTION_CODE, FUNC_CODE_PAY);
        execute(activity, order, callback);
        // `execute` handles no pay code, so it fails with that code itself.
        assertEquals(FUNC_CODE_PAY, answer());
    }

    @Test
    public void realNameVerifiesTheTokenForTheAntiAddictionCheck() throws Exception {
        showShiMingRenZhengView(activity, 1, "t1", callback);
        fill("张三", "110101199001011234");
        assertEquals("张三", data("name"));
        // The token "t1" recorded by real-name verification is the one in `order`, so the check
        // reports verified.
        identity(activity, order, callback);
        assertEquals(true, data("verified"));
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        bindPhone(activity, order, callback);
        fill("13800000000");
        assertEquals("13800000000", data("phone"));
        createRole("u1", "r1", "1", "s1", callback);
        assertEquals("r1", data("roleId"));
        rolelogin("u1", "r1", "2", "s1", callback);
        assertEquals("2", data("roleLevel"));
        dataLogout("u1", "s1", callback);
        assertEquals("s1", data("serverId"));
        level("u1", "r1", "hero", "s1", "one", "3", callback);
        assertEquals("hero", data("roleName"));
        error(activity, "boom", callback);
        assertEquals("boom", data("msg"));
        checkUpdate(activity, callback);
        assertEquals(true, data("update"));
        // An empty base leaves a URL with no scheme, which throws in `post` and answers -1.
        SERVER_URL_USE = "";
        checkUpdate(activity, callback);
        assertEquals(-1, answer());
    }

    @Test
    public void activeReportsOnceAndDebugModeOffLogsNothing() throws Exception {
        active();
        // Waits for the request and answer lines that `active` logs in debug mode.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag(LOG_TAG).size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        active();
        setDebugMode(false);
        checkUpdate(activity, callback);
        answer();
        // Only `active`'s two lines remain: the second `active` posts nothing, and `checkUpdate`
        // with debug mode off logs nothing.
        assertEquals(2, ShadowLog.getLogsForTag(LOG_TAG).size());
    }
}
