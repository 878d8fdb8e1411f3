/*
 * Holds the outcome of one request: either a result with its cache entry, or an error. The two
 * private constructors keep these cases apart, so callers build a response only through the
 * success and error factories, and isSuccess tells them which one they got. The nested interfaces
 * receive each kind of outcome.
 */
package com.android.volley;

public final class Response<T>
{

    private Response(T result, Cache.Entry entry)
    {
        this.result = result;
        cacheEntry = entry;
        error = null;
    }

    private Response(VolleyError volleyError)
    {
        result = null;
        cacheEntry = null;
        error = volleyError;
    }

    public static <T> Response<T> error(VolleyError volleyError)
    {
        return new Response<T>(volleyError);
    }

    public static <T> Response<T> success(T result, Cache.Entry entry)
    {
        return new Response<T>(result, entry);
    }

    public final Cache.Entry cacheEntry;
    public final VolleyError error;
    public boolean intermediate = false;
    public final T result;

    public boolean isSuccess()
    {
        return error == null;
    }

    public interface Listener<T>
    {

        public abstract void onResponse(T response);

    }

    public interface ErrorListener
    {

        public abstract void onErrorResponse(VolleyError volleyError);
    }

}
