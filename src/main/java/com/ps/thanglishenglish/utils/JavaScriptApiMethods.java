/*
 * Exposes three language codes to JavaScript running in a WebView; each method marked
 * @JavascriptInterface returns a string resource read through the PsApp application context.
 */
package com.ps.thanglishenglish.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ps.library.PsApp;
import com.ps.thanglishenglish.R;

public class JavaScriptApiMethods {

    /**
     * The context argument is not stored; each getter gets its context from PsApp instead.
     */
    public JavaScriptApiMethods(Context context) {
    }

    @JavascriptInterface
    public String getSourceLanguage() {
        return PsApp.getAppContext().getString(R.string.source_lang_code);
    }

    @JavascriptInterface
    public String getDestinationLanguage() {
        return PsApp.getAppContext().getString(R.string.dest_lang_code);
    }

    @JavascriptInterface
    public String getTranslationLanguage() {
        return PsApp.getAppContext().getString(R.string.trans_lang_code);
    }
}
