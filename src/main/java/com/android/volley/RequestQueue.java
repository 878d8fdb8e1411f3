/*
 * Accepts requests and hands them to worker threads. add tags each request with this queue and a
 * rising sequence number, records it in a shared set, and puts it on the cache queue or the
 * network queue. start builds one cache dispatcher and a fixed array of network dispatchers. All
 * of them read the same two priority queues and share the cache, network and delivery objects, so
 * queued requests are only processed after start has run. finish takes a request out of the
 * tracked set.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue
{
    private CacheDispatcher cacheDispatcher;
    private final Cache cache;
    private final ResponseDelivery delivery;
    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    private final Set currentRequests = new HashSet();
    private final PriorityBlockingQueue cacheQueue = new PriorityBlockingQueue();
    private final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue();
    private final Network network;
    private final NetworkDispatcher networkDispatchers[];

    private RequestQueue(Cache cache, Network network, int dispatcherCount, ResponseDelivery delivery)
    {
        this.cache = cache;
        this.network = network;
        networkDispatchers = new NetworkDispatcher[dispatcherCount];
        this.delivery = delivery;
    }

    private RequestQueue(Cache cache, Network network, int dispatcherCount)
    {
        // The Handler is bound to the main looper, so responses are delivered on the UI thread.
        this(cache, network, dispatcherCount, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(Cache cache, Network network)
    {
        this(cache, network, 4);
    }

    public final void start()
    {
        // Quitting any existing dispatchers first lets start be called again without old threads
        // still reading the same queues.
        if (cacheDispatcher != null)
        {
            cacheDispatcher.quit();
        }
        for (NetworkDispatcher dispatcher : networkDispatchers)
        {
            if (dispatcher != null)
            {
                dispatcher.quit();
            }
        }

        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start();
        for (int i = 0; i < networkDispatchers.length; i++)
        {
            NetworkDispatcher newDispatcher = new NetworkDispatcher(networkQueue, network, cache, delivery);
            networkDispatchers[i] = newDispatcher;
            newDispatcher.start();
        }
    }

    public final Request add(Request request)
    {
        request.setRequestQueue(this);
        synchronized (currentRequests)
        {
            currentRequests.add(request);
        }
        request.setSequence(sequenceGenerator.incrementAndGet());
        request.addMarker("add-to-queue");
        // Requests for which shouldCache() is false skip the cache queue.
        if (!request.shouldCache())
        {
            networkQueue.add(request);
            return request;
        } else
        {
            cacheQueue.add(request);
        }
        return request;
    }

    final void finish(Request request)
    {
        // Synchronized like add, because HashSet is not thread-safe and the two may be called from
        // different threads.
        synchronized (currentRequests)
        {
            currentRequests.remove(request);
        }
    }


}
