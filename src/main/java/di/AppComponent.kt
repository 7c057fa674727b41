/*
 * Holds the application context and makes each screen's builder. Only the addon builder does work
 * here: view and inflater are set through chained calls that return the builder, and build yields
 * a component that gives the injected fragment a new presenter. The main, instruction and splash
 * builders declare only fields.
 */
package di

import addon.AddonComponent
import addon.AddonComponentBuilder
import addon.AddonPresenter
import addon.AddonView
import android.content.Context
import android.view.LayoutInflater
import instruction.InstructionComponentBuilder
import instruction.InstructionView
import mainscreen.MainComponentBuilder
import mainscreen.MainView
import splash.SplashComponentBuilder
import splash.SplashView
import util.AsyncTaskRunner

/** The app's component: its context, and a builder for each screen's parts. */
abstract class AppComponent(val context: Context) {
    inner class MainComponentBuilderImpl : MainComponentBuilder {
        lateinit var fragment: MainView
        lateinit var inflater: LayoutInflater
        val appComponent = this@AppComponent
    }

    inner class InstructionComponentBuilderImpl : InstructionComponentBuilder {
        lateinit var fragment: InstructionView
        lateinit var inflater: LayoutInflater
        val appComponent = this@AppComponent
    }

    inner class AddonComponentBuilderImpl : AddonComponentBuilder {
        lateinit var view: AddonView
        lateinit var inflater: LayoutInflater

        override fun view(view: AddonView) = apply { this.view = view }

        override fun inflater(inflater: LayoutInflater) = apply { this.inflater = inflater }

        /**
         * view is read when inject runs, not at build, so it must be set before then or the
         * lateinit read throws; each injected fragment gets its own presenter and runner.
         */
        override fun build() = AddonComponent { it.presenter = AddonPresenter(view, AsyncTaskRunner()) }
    }
}

class DaggerAppComponent(context: Context) : AppComponent(context) {
    inner class SplashComponentBuilderImpl : SplashComponentBuilder {
        lateinit var splashView: SplashView
        lateinit var inflater: LayoutInflater
    }
}
