package com.android.volley;

/**
 * Holds either a success, with result and cache entry, or a failure, with error; the other case's
 * fields are null. Only intermediate can change after creation.
 */
public final class Response
{

    private Response(Object obj, Cache.Entry entry)
    {
        result = obj;
        cacheEntry = entry;
        error = null;
    }

    private Response(VolleyError volleyError)
    {
        result = null;
        cacheEntry = null;
        error = volleyError;
    }

    public static Response error(VolleyError volleyError)
    {
        return new Response(volleyError);
    }

    public static Response success(Object obj, Cache.Entry entry)
    {
        return new Response(obj, entry);
    }

    public final Cache.Entry cacheEntry;
    public final VolleyError error;
    public boolean intermediate = false;
    public final Object result;

    public interface Listener
    {

        public abstract void onResponse(Object obj);
    }

    public interface ErrorListener
    {

        public abstract void onErrorResponse(VolleyError volleyError);
    }

}
