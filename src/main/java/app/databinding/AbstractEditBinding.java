/*
 * Defines the abstract parent of the card edit bindings. Its constructor takes a title label, a
 * divider, three edit inputs and three text views by position, but forwards only the component,
 * root and field count to PlainBinding and keeps no view. Subclasses such as CardEditBinding hold
 * their card root themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractEditBinding extends PlainBinding {

    /**
     * None of these views are stored; subclasses keep their root themselves, and the other views
     * are not kept at all.
     */
    public AbstractEditBinding(Object bindingComponent, View root,
                                  int localFieldCount,final AppCompatTextView titleLabel,
                                  final TextView titleDivider,
                                  final AppCompatEditText accountInput,
                                  final AppCompatEditText passwordInput,
                                  final AppCompatEditText codeInput,
                                  final AppCompatTextView labelText,
                                  final TextView switchText,
                                  final TextView loginLabel
    ) {
        // CardEditBinding and CardEditAltBinding both reach this call with 0 as localFieldCount.
        super(bindingComponent, root, localFieldCount);

    }
}
