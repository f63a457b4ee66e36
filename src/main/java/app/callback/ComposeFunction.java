package app.callback;

import androidx.compose.ui.platform.ComposeView;

/** The main activity's splash (binding.composeView): DefaultScreen on a Surface. */
public final class ComposeFunction {

    public static void setContent(ComposeView view) {
        MainContentKt.setDefaultScreen(view);
    }

    private ComposeFunction() {
    }
}
