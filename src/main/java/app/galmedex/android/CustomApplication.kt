/*
 * Application subclass that adds nothing and inherits all behavior from MainApplication.
 */
package app.galmedex.android

class CustomApplication : MainApplication()
