package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.Network;
import net.ResponseDelivery;

/**
 * A request dispatch queue with a thread pool of dispatchers.
 */
public class RequestQueue {

    /**
     * Used for generating monotonically-increasing sequence numbers for requests.
     */
    private final AtomicInteger sequenceGenerator = new AtomicInteger();

    /** The set of all requests currently being processed by this RequestQueue. */
    private final Set currentRequests = new HashSet();

    /** The cache triage queue. */
    private final PriorityBlockingQueue cacheQueue =
        new PriorityBlockingQueue();

    /** The queue of requests that are actually going out to the network. */
    private final PriorityBlockingQueue networkQueue =
        new PriorityBlockingQueue();

    /** Callers to be notified when a request has been finished. */
    private final List finishedListeners =
            new ArrayList();

    /** Callers who are notified of the various events for a request */
    private final List eventListeners =
            new ArrayList();

    /** Number of network request dispatcher threads to start. */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /** Cache interface for retrieving and storing responses. */
    private final Cache cache;

    /** Network interface for performing requests. */
    private final Network network;

    /** Response delivery mechanism. */
    private final ResponseDelivery delivery;

    /** The network dispatchers. */
    private final NetworkDispatcher[] networkDispatchers;

    /** The cache dispatcher. */
    private CacheDispatcher cacheDispatcher;

    /**
     * Creates the worker pool. Processing will not begin until start() is called.
     *
     * @param cache          A Cache to use for responses
     * @param network        A Network interface for performing requests
     * @param threadPoolSize Number of network dispatcher threads to create
     * @param delivery       A ResponseDelivery interface for posting responses and errors
     */
    public RequestQueue(Cache cache, Network network, int threadPoolSize,
            ResponseDelivery delivery) {
        // The dispatcher array is sized here but only filled by start(). A threadPoolSize of zero
        // starts no network dispatchers, and a negative size throws.
        this.cache = cache;
        this.network = network;
        this.networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    /**
     * Creates the worker pool. Processing will not begin until start() is called.
     *
     * @param cache          A Cache to use for responses
     * @param network        A Network interface for performing requests
     * @param threadPoolSize Number of network dispatcher threads to create
     */
    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        // The default delivery is built around a Handler on the main looper.
        this(cache, network, threadPoolSize,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    /**
     * Creates the worker pool. Processing will not begin until start() is called.
     *
     * @param cache   A Cache to use for responses
     * @param network A Network interface for performing requests
     */
    public RequestQueue(Cache cache, Network network) {
        this(cache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    /**
     * Adds a Request to the dispatch queue.
     * @param request The request to service
     * @return The passed-in request
     */
    public Request add(Request request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.setRequestQueue(this);
        // currentRequests is a plain HashSet, so every access to it locks on the set itself.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }

        // Assign monotonically increasing sequence number
        request.setSequence(getSequenceNumber());

        request.b("add-to-queue");

        sendRequestEvent(request, 0);

        // The sequence number is set before enqueueing, so it is already in place when a
        // dispatcher takes the request.
        enqueue(request);

        return request;
    }

    void enqueue(Request request) {
        // Requests for which O() is false skip the cache queue and go straight to the network
        // queue.
        if (!(request.O())) {
            addToNetworkQueue(request);
        } else {
            cacheQueue.add(request);
        }
    }

    /**
     * Called when a request has finished processing.
     */
    void finish(Request request) {
        // Remove from the set of requests currently being processed.
        synchronized (currentRequests) {
            // Removing a request that is not in the set has no effect.
            currentRequests.remove(request);
        }
        synchronized (finishedListeners) {
            Iterator iterator = finishedListeners.iterator();
            // Fails on the first registered listener
            if (iterator.hasNext()) {
                android.support.v4.media.session.b_2.a(iterator.next());
                throw null;
            }
        }

        sendRequestEvent(request, 5);
    }

    /**
     * @return The next unique sequence number for a request.
     */
    public int getSequenceNumber() {
        // Sequence numbers start at 1. After Integer.MAX_VALUE they wrap to negative values.
        return sequenceGenerator.incrementAndGet();
    }

    void sendRequestEvent(Request request, int event) {
        synchronized (eventListeners) {
            Iterator iterator = eventListeners.iterator();
            // Fails on the first registered listener
            if (iterator.hasNext()) {
                android.support.v4.media.session.b_2.a(iterator.next());
                throw null;
            }
        }
    }

    /**
     * Adds a request to the network queue.
     */
    void addToNetworkQueue(Request request) {
        // PriorityBlockingQueue is unbounded, so this add never blocks.
        networkQueue.add(request);
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void start() {
        // Stopping first keeps a repeated start() from leaving earlier dispatchers running next to
        // the new ones.
        stop();  // Make sure any currently running dispatchers are stopped.
        // Create the cache dispatcher and start it.
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        // The cache dispatcher is given the same networkQueue that the network dispatchers read
        // from.
        cacheDispatcher.start();

        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < networkDispatchers.length; i++) {
            // All network dispatchers share one networkQueue, so their threads take requests from
            // a single queue.
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network,
                    cache, delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public void stop() {
        // The field is read once into a local, so the null check and the call see the same
        // reference.
        CacheDispatcher cacheDispatcher = this.cacheDispatcher;
        if (cacheDispatcher != null) {
            cacheDispatcher.d();
        }
        // Slots stay null until start() fills them, so stop() before any start() skips them.
        for (NetworkDispatcher networkDispatcher : networkDispatchers) {
            if (networkDispatcher != null) {
                networkDispatcher.e();
            }
        }
    }
}
