/*
 * Builds the app component on first use and keeps that one for the application.
 */
package org.galletro.ayammerol

import android.app.Application
import di.AppComponent
import di.DaggerAppComponent

class App : Application() {
    val appComponent: AppComponent by lazy { DaggerAppComponent(this) }
}
