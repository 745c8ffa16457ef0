/*
 * Hosts the web wallet in a WebView with JavaScript on. canGoBack and goBack let the host activity
 * send Back into the page history first, and both do nothing once the view is gone.
 */
package com.sr.ghostencryptedchat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.sr.ghostencryptedchat.R

class WalletFragment : Fragment() {

    // Null until the view exists, so Back before that finds no history.
    private var webView: WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_wallet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // Links open inside this WebView, so they join its history.
            webViewClient = WebViewClient()
            // Runs on each view creation, so a recreated view starts again at the wallet home with
            // fresh history.
            loadUrl("https://wallet.server.example/")
        }
    }

    fun canGoBack(): Boolean = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference makes canGoBack return false and stops holding the old view.
        webView = null
    }
}
