// Stand-in for the maker's base library (com.appmysite.baselibrary), which is not served anywhere:
// the logging, connectivity and language helpers that the app calls.
package com.appmysite.baselibrary.utils

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

object CommonUtils {
    fun showLogs(message: String) {
        Log.d("AMS", message)
    }

    fun showLogsError(message: String) {
        Log.e("AMS", message)
    }

    @Suppress("DEPRECATION")
    fun checkForInternet(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}

object AMSLanguageUtils {
    var downloadedLanguage: String? = null
        private set

    fun setDownloadedLanguage(language: String) {
        downloadedLanguage = language
    }
}
