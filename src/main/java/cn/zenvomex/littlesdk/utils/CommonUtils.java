/*
 * Keeps one process-wide application context and checks connectivity with it. `init` must run
 * first, since every other method uses that context.
 */
package cn.zenvomex.littlesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {
    private static final CommonUtils INSTANCE = new CommonUtils();

    private Context context;

    public static CommonUtils instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept, not the passed one, so the static instance never holds
        // an activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public boolean isNetWorkActive() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
