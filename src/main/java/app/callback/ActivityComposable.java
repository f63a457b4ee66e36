package app.callback;

import androidx.compose.ui.platform.ComposeView;

import mok.android.ui.activity.main.MainActivity;

/**
 * The main activity's banner (binding.composeBanner): ActionScreen on a Surface. Its first action
 * asks for the notification permission (MainUiAction 5), its second fades the banner out
 * (MainUiAction 6).
 */
public final class ActivityComposable {

    public final MainActivity activity;

    public ActivityComposable(MainActivity activity) {
        this.activity = activity;
    }

    public final void setContent(ComposeView view) {
        MainContentKt.setActionScreen(view, new MainUiAction(activity, 5), new MainUiAction(activity, 6));
    }
}
