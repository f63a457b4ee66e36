/*
 * Logs a Firebase screen view through GAUtil each time navigation lands on the fragment this
 * listener was built for.
 */
package tracking

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import com.fenvovik.semo.ui.base.BaseFragment
import com.fenvovik.semo.utils.GAUtil
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends a screen view with the fragment's screen name whenever the fragment's destination is shown. */
class ScreenTrackingListener(private val fragment: BaseFragment) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // The listener sees every destination change on the controller. Destinations that are not
        // fragments fail the safe cast, and any fragment destination whose class name differs from
        // this fragment's is skipped.
        if ((destination as? FragmentNavigator.Destination)?.className != fragment.javaClass.name) return
        // The name is read on each visit, so it can change between visits; the class sent
        // alongside it is the simple class name.
        val screenName = fragment.getScreenName()
        GAUtil.sendGaLogEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_CLASS, fragment.javaClass.simpleName) },
            screenName
        )
    }
}
