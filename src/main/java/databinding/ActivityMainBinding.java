/*
 * Binds the variable-free activity_semo_main layout. Both inflate overloads go through
 * DataBindingUtil with that layout; the one-argument form uses no parent and does not attach. bind
 * wraps an already-inflated view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import mok.android.R;

/** The binding of {@code R.layout.activity_semo_main}. */
public class ActivityMainBinding extends SimpleBinding {

    public ActivityMainBinding(View root) {
        super(root);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_semo_main, parent, attachToParent);
    }

    public static ActivityMainBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
