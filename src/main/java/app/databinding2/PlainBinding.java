package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * What ViewDataBinding asks of every binding that these hand-written ones don't use: they have no
 * variables and observe no fields.
 */
public abstract class PlainBinding extends ViewDataBinding {

    public PlainBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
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
