/*
 * Contract for posting a request's response or error back to its caller; one overload also takes a
 * Runnable.
 */
package com.android.volley;

public interface ResponseDelivery
{

    public abstract void postError(Request request, VolleyError volleyError);

    public abstract void postResponse(Request request, Response response);

    public abstract void postResponse(Request request, Response response, Runnable runnable);
}
