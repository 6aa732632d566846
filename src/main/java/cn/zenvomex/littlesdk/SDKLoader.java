package cn.zenvomex.littlesdk;

import cn.zenvomex.littlesdk.imp.middle.MiddleSDK;

/**
 * Creates the SDK once and hands it to LittleSDK.
 */
public class SDKLoader {
    private static final SDKLoader INSTANCE = new SDKLoader();

    private final MiddleSDK sdk = new MiddleSDK();

    public static SDKLoader instance() {
        return INSTANCE;
    }

    public MiddleSDK getSDK() {
        return sdk;
    }
}
