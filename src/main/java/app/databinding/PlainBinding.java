/*
 * Gives every binding a pending flag in place of real binding work. bound marks a pass as pending
 * and asks ViewDataBinding to schedule it, and executeBindings only clears the flag. pendingFlags
 * is read and written only while holding this object's lock.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.obvotec.nexttime.R;

/**
 * What ViewDataBinding asks of every binding, in the plainest form: these hand-written bindings have
 * no variables and observe no fields, so there is nothing to bind beyond the views they map.
 */
public abstract class PlainBinding extends ViewDataBinding {

    /**
     * Starts at -1, so hasPendingBindings already reports true before bound runs.
     */
    public long pendingFlags = -1L;

    public PlainBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** Called once the views are mapped: tags the root with this binding and asks for a first pass. */
    protected void bound(View root) {
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }
}
