/*
 * Adds and removes named web message listeners on a WebView through the webcompat and webfeature
 * helpers.
 */
package com.iab.omid.library.ironsrc.utils;

import webfeature.FeatureSupport;
import webfeature.ProviderHolder;

import android.webkit.WebView;

import java.util.Set;

import webcompat.MessageListener;
import webcompat.WebMessageSupport;

public class i_2
{
    /**
     * When the message-listener feature is unsupported, this throws the exception FeatureSupport
     * builds before anything is removed.
     */
    public void a(final WebView webView, final String s) {
        int ignored = WebMessageSupport.state;
        if (!FeatureSupport.messageListener.isSupported()) {
            throw FeatureSupport.unsupportedOperation();
        }
        ProviderHolder.factory.createWebView(webView).removeWebMessageListener(s);
    }

    /**
     * Registration goes straight to WebMessageSupport with the given name, string set and
     * listener; this method makes no support check of its own.
     */
    public void a(final WebView webView, final String s, final Set<String> set, final MessageListener listener) {
        WebMessageSupport.addWebMessageListener(webView, s, set, listener);
    }
}
