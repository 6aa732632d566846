package cn.zenvomex.littlesdk;

/**
 * The answer to a game's call.
 */
public interface IFlashCallback {
    void onSuccess(String result);

    void onFailed(int code);
}
