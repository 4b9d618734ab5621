/*
 * Set-up shared by the tests that build the real graph on a plain Application (so that no other
 * graph shares their preferences): the stand-in market server, and graphs on their own scopes,
 * cancelled after each test.
 */
package app

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.MarketServer
import viewmodel.AppViewModelHolder

@Config(application = Application::class)
abstract class GraphTest {
    protected val context: Context = RuntimeEnvironment.getApplication()
    protected val scopes = ArrayList<CoroutineScope>()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            MarketServer.start()
        }
    }

    protected fun graph(): AppViewModelHolder =
        AppViewModelHolder(context, CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scopes.add(it) })

    @After
    fun stop() = scopes.forEach { it.cancel() }
}
