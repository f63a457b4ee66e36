package mok.android.common

import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/** The app under Robolectric: each test gets a new Application, so Koin is stopped after each. */
class TestMainApplication : MainApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method?) {}
    override fun prepareTest(test: Any?) {}
    override fun afterTest(method: Method?) {
        stopKoin()
    }
}
