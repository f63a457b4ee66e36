/*
 * Binds fragment_product by hand rather than through DataBindingUtil. inflate builds the root with
 * LayoutInflater and bind wraps a given view. Each path constructs a new binding that finds
 * composeView by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import mok.android.R;

/** The binding of {@code R.layout.fragment_product}. */
public class FragmentProductBinding extends SimpleBinding {
    public final ComposeView composeView;

    public FragmentProductBinding(View root) {
        super(root);
        composeView = root.findViewById(R.id.composeView);
    }

    public static FragmentProductBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // DataBinderMapperImpl does not list this layout, so the binding is built here.
        View root = inflater.inflate(R.layout.fragment_product, parent, false);
        // Inflating with attachToRoot false and then calling addView means the parent's layout
        // params apply either way. Attaching happens only on request.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentProductBinding(root);
    }

    public static FragmentProductBinding bind(View view) {
        return new FragmentProductBinding(view);
    }
}
