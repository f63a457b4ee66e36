/*
 * Checks that under Robolectric the manifest's MainApplication becomes MainApplication.instance
 * and, as a Hilt GeneratedComponentManager, yields a generated component.
 */
package mok.android.common

import androidx.test.core.app.ApplicationProvider
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun theManifestsApplicationStartsAsHiltsRoot() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        assertSame(app, MainApplication.instance)
        assertTrue((app as GeneratedComponentManager<*>).generatedComponent() != null)
    }
}
