package databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * What the data-binding compiler writes into every binding of a layout without variables or
 * expressions: nothing to bind, so each binding here only finds its views.
 */
public abstract class SimpleBinding extends ViewDataBinding {

    protected SimpleBinding(View root) {
        super(DataBindingUtil.getDefaultComponent(), root, 0);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
