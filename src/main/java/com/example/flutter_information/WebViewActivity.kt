/*
 * Shows a url in a bare WebView: start stores the url and title as intent extras, and onCreate
 * reads them back.
 */
package com.example.flutter_information

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows the web page of the url it was started with, under the given title. */
class WebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(TITLE)
        setContentView(WebView(this).apply {
            // A WebViewClient keeps followed links loading inside this view.
            webViewClient = WebViewClient()
            // The !! throws when the intent has no url extra; start always supplies one.
            loadUrl(intent.getStringExtra(URL)!!)
        })
    }

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(URL, url).putExtra(TITLE, title))
        }
    }
}
