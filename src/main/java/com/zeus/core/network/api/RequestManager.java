/*
 * Holds the process-wide Volley request queue that network requests are submitted into. initQueue
 * must run first: it builds an SSL socket factory whose trust store holds just the certificate
 * from CaCertificateProvider, then creates the queue over SslHttpStack. Until then addRequest and
 * cancelRequests do nothing. Every added request is tagged with TAG, which lets cancelAllRequests
 * cancel them as a group.
 */
package com.zeus.core.network.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.tools.InnerTools;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class RequestManager {

    private static final String TAG = "com.zeus.core.network.api.RequestManager";
    private static final Object LOCK = new Object();
    /**
     * Created lazily by getInstance; the second check inside LOCK keeps concurrent first calls
     * from creating two instances.
     */
    private static RequestManager instance = null;
    /**
     * Stays null until initQueue runs.
     */
    private RequestQueue requestQueue = null;

    private RequestManager() {

    }

    public static RequestManager getInstance() {

        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    private SSLSocketFactory createSslSocketFactory() {
        try {
            InputStream caInput = CaCertificateProvider.getCertificateInputStream();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null arguments initializes an empty keystore, so the single certificate
            // entry can be added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();

        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:", e);
            // AssertionError is unchecked, so a certificate or TLS setup failure escapes initQueue
            // and leaves requestQueue unassigned.
            throw new AssertionError(e);
        }
    }

    public void cancelAllRequests() {
        cancelRequests(TAG);
    }

    /**
     * Calling this again replaces the queue; requests already in the old queue are not cancelled
     * here.
     */
    public void initQueue(Context cx) {
        SSLSocketFactory sslSocketFactory = createSslSocketFactory();
        requestQueue = Volley.newRequestQueue(cx, new SslHttpStack(cx, sslSocketFactory));
    }

    public <T> void addRequest(Request<T> req) {
        // Overwrites any tag the caller set, so cancelling by any tag other than TAG matches
        // nothing added here.
        req.setTag(TAG);
        InnerTools.reset();
        // Requests added before initQueue are dropped with no error and no callback.
        if (requestQueue != null) {
            requestQueue.add(req);
        }
    }

    public void cancelRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

}
