/*
 * Binds the fragment_test layout, which has no views exposed and no variables. The inflate
 * overloads and bind all delegate to DataBindingUtil, with the short inflate using a null parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import mok.android.R;

/** The binding of {@code R.layout.fragment_test}. */
public class FragmentTestBinding extends SimpleBinding {

    public FragmentTestBinding(View root) {
        super(root);
    }

    public static FragmentTestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_test, parent, attachToParent);
    }

    public static FragmentTestBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
