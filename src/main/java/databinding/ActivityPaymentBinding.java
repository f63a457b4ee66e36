/*
 * Binds the activity_payment layout, which has no variables. Inflation is delegated to
 * DataBindingUtil, with the short overload defaulting to a null parent and no attaching. bind
 * reuses a view that is already inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import mok.android.R;

/** The binding of {@code R.layout.activity_payment}. */
public class ActivityPaymentBinding extends SimpleBinding {

    public ActivityPaymentBinding(View root) {
        super(root);
    }

    public static ActivityPaymentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_payment, parent, attachToParent);
    }

    public static ActivityPaymentBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
