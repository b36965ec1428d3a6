package net.tsz.afinal.http;

/**
 * Stand-in for afinal's request callback (net.tsz.afinal.http.AjaxCallBack): FinalHttp calls these on
 * the main thread while a download runs and when it ends.
 */
public abstract class AjaxCallBack<T> {

    /** count is the total size in bytes (-1 if unknown), current the bytes held so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of a refused request, 0 for a transport error. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
