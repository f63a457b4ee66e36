/*
 * Binds fragment_basecompose through DataBindingUtil and exposes its composeView. The one-argument
 * inflate uses no parent and does not attach, and bind wraps an existing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.compose.ui.platform.ComposeView;

import mok.android.R;

/** The binding of {@code R.layout.fragment_basecompose}. */
public class FragmentBasecomposeBinding extends SimpleBinding {
    public final ComposeView composeView;

    public FragmentBasecomposeBinding(View root) {
        super(root);
        // composeView is looked up by id once, at construction; findViewById gives null if the
        // layout has no view with that id.
        composeView = root.findViewById(R.id.composeView);
    }

    public static FragmentBasecomposeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBasecomposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_basecompose, parent, attachToParent);
    }

    public static FragmentBasecomposeBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
