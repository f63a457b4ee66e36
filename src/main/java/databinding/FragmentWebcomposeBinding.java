/*
 * Binds fragment_webcompose through DataBindingUtil and exposes its Compose host and its WebView.
 * The short inflate uses a null parent and does not attach, and bind wraps an existing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.compose.ui.platform.ComposeView;
import android.webkit.WebView;

import mok.android.R;

/** The binding of {@code R.layout.fragment_webcompose}. */
public class FragmentWebcomposeBinding extends SimpleBinding {
    public final ComposeView composeView;
    public final WebView infoWebview;

    public FragmentWebcomposeBinding(View root) {
        super(root);
        composeView = root.findViewById(R.id.composeView);
        // Both views are looked up by id once, in the constructor, and stay fixed for the
        // binding's life.
        infoWebview = root.findViewById(R.id.infoWebview);
    }

    public static FragmentWebcomposeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWebcomposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_webcompose, parent, attachToParent);
    }

    public static FragmentWebcomposeBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
