/*
 * The Application: builds the app graph once, creates the `signals` notification channel, hands
 * new signals to SignalNotifier (the notification, and the sound while the app is open), reports
 * the process going to and from the foreground to the scanner, and starts the scanner.
 */
package com.smhsignalpro.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import viewmodel.AppViewModelHolder
import app.ui2.ForegroundObserver
import app.ui2.SignalAlerts
import app.ui2.SignalNotifier

class SmhApp : Application() {
    lateinit var graph: AppViewModelHolder
        private set

    override fun onCreate() {
        super.onCreate()
        graph = AppViewModelHolder(this)
        SignalAlerts.createChannel(this)
        graph.scanner.onSignal = SignalNotifier(this, 0)
        graph.scanner.onSound = SignalNotifier(this, 1)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver(this))
        graph.scanner.start()
    }
}
