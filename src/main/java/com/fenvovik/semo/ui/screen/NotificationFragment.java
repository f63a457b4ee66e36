package com.fenvovik.semo.ui.screen;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;

import com.fenvovik.semo.ui.base.BaseComposeFragment;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Hilt-injected fragment that shows the notices from the activity view model inside the binding's
 * compose view: a header, then the list, or an empty message when there are none. The fragment
 * reports its screen name as "notice".
 */
@AndroidEntryPoint(BaseComposeFragment.class)
public final class NotificationFragment extends Hilt_NotificationFragment {

    @Override
    public final String getScreenName() {
        return "notice";
    }

    @Override
    public final void initComposeView() {
        getActivityViewModel().loadNotifications();
        ComposeView composeView = getBinding().composeView;
        // Set before setContent so the first composition already follows this strategy.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        NotificationScreenKt.setNotificationScreen(composeView, this);
    }

    /** Back to the screen the notices were opened from. */
    public final void moveBack() {
        getNavController().popBackStack();
    }

    /** Opens a notice's landing page (its deep link in the graph). */
    public final void openNotice(int notificationCenterId, String landingPath) {
        getActivityViewModel().readNotification(notificationCenterId);
        if (!landingPath.isEmpty()) {
            navigateToUrl(landingPath);
        }
    }
}
