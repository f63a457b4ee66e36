/*
 * Binds fragment_compose without DataBindingUtil. inflate uses the plain LayoutInflater and wraps
 * the root in a new binding, while bind wraps whatever view it is given. Both find composeView by
 * id in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import mok.android.R;

/** The binding of {@code R.layout.fragment_compose}. */
public class FragmentComposeBinding extends SimpleBinding {
    public final ComposeView composeView;

    public FragmentComposeBinding(View root) {
        super(root);
        composeView = root.findViewById(R.id.composeView);
    }

    public static FragmentComposeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // DataBinderMapperImpl does not list this layout, so the binding is built here.
        View root = inflater.inflate(R.layout.fragment_compose, parent, false);
        // The root is inflated against parent for its layout params but left unattached, and it is
        // added to parent only when attachToParent is set.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentComposeBinding(root);
    }

    public static FragmentComposeBinding bind(View view) {
        return new FragmentComposeBinding(view);
    }
}
