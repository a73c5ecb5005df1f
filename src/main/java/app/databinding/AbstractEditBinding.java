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
                                  final AppCompatEditText inputBanana,
                                  final AppCompatEditText typingPear,
                                  final AppCompatEditText inputCherry,
                                  final AppCompatTextView labelLayout,
                                  final TextView switchBanana,
                                  final TextView labelBanana
    ) {
        super(bindingComponent, root, localFieldCount);

    }
}
