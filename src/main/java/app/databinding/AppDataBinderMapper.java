/*
 * Turns the root view of an inflated layout into its generated binding object for the data binding
 * library. A static table maps layout resource ids to small case numbers. getDataBinder looks up
 * the id, then picks the binding class from the root view's tag, which names the layout and, for
 * some layouts, a landscape variant. getLayoutId goes the other way, from a tag back to a resource
 * id. It reads resources through BaseApplication.instance, so the application's onCreate must
 * already have run.
 */
package app.databinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import android.util.SparseIntArray;
import com.obvotec.nexttime.R;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the case numbers used in getDataBinder's switch.
     * SparseIntArray.get returns 0 for an absent key, so 0 means "not in the table" and the
     * numbering starts at 1. The initial capacity of 15 matches the fifteen entries put below.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(15);

    static {
        layoutIds.put(R.layout.activity_about, 1);
        layoutIds.put(R.layout.activity_add, 2);
        layoutIds.put(R.layout.activity_done, 3);
        layoutIds.put(2131558431, 4);
        layoutIds.put(R.layout.activity_main, 5);
        layoutIds.put(R.layout.activity_mainremark, 6);
        layoutIds.put(R.layout.activity_message, 7);
        layoutIds.put(2131558437, 8);
        layoutIds.put(R.layout.activity_pomordo, 9);
        layoutIds.put(R.layout.activity_receive_data, 10);
        layoutIds.put(R.layout.activity_remark, 11);
        layoutIds.put(R.layout.activity_statistic, 12);
        layoutIds.put(R.layout.activity_timeline, 13);
        layoutIds.put(R.layout.activity_timing, 14);
        layoutIds.put(2131558564, 15);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Holds one mapper, the base adapters one, so the library consults it alongside this
        // class.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id missing from the table yields 0 here, skips the whole block and ends in the
        // null return below.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view without a tag can't be matched to any variant, so this throws at once instead
            // of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the tags it lists and throws IllegalArgumentException for
            // anything else. A known layout id with a tag from another layout is therefore an
            // error, not a null result.
            switch(localizedLayoutId) {
                case  1: {
                    if("layout/activity_about_0".equals(tag)) {
                        return new ConstraintTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/activity_add_0".equals(tag)) {
                        return new ScrollFormBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_add is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/activity_done_0".equals(tag)) {
                        return new CalendarRelativeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_done is invalid. Received: " + tag);
                }
                // This layout has two tags and two binding classes. The layout-land tag gives
                // CardEditAltBinding and the default tag gives CardEditBinding, so the same layout
                // id binds differently depending on the resource folder the view came from.
                case  4: {
                    if("layout-land/activity_login_0".equals(tag)) {
                        return new CardEditAltBinding(component, view);
                    }
                    if("layout/activity_login_0".equals(tag)) {
                        return new CardEditBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/activity_main_0".equals(tag)) {
                        return new MainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/activity_mainremark_0".equals(tag)) {
                        return new MainRemarkBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mainremark is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/activity_message_0".equals(tag)) {
                        return new MessageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/activity_opensource_0".equals(tag)) {
                        return new OpenSourceBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_opensource is invalid. Received: " + tag);
                }
                // Same pattern: the default tag gives PomodoroBinding and the layout-land tag
                // gives PomodoroLandBinding.
                case  9: {
                    if("layout/activity_pomordo_0".equals(tag)) {
                        return new PomodoroBinding(component, view);
                    }
                    if("layout-land/activity_pomordo_0".equals(tag)) {
                        return new PomodoroLandBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pomordo is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/activity_receive_data_0".equals(tag)) {
                        return new ReceiveDataBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_receive_data is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/activity_remark_0".equals(tag)) {
                        return new RemarkBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_remark is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/activity_statistic_0".equals(tag)) {
                        return new StatisticBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_statistic is invalid. Received: " + tag);
                }
                case  13: {
                    if("layout/activity_timeline_0".equals(tag)) {
                        return new RelativeToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_timeline is invalid. Received: " + tag);
                }
                // The default tag gives ConstraintButtonsBinding and the layout-land tag gives
                // ConstraintButtonsAltBinding.
                case  14: {
                    if("layout/activity_timing_0".equals(tag)) {
                        return new ConstraintButtonsBinding(component, view);
                    }
                    if("layout-land/activity_timing_0".equals(tag)) {
                        return new ConstraintButtonsAltBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_timing is invalid. Received: " + tag);
                }
                case  15: {
                    if("layout/test_0".equals(tag)) {
                        return new ConstraintListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for test is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in the table, since every case either returns or
        // throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        final int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root's tag is checked. No case here builds a binding from several
            // roots, so a known layout id with a tagged first view still ends in null, and an
            // untagged one throws.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // "layout/activity_main_0" names the layout activity_main.
        String name = tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'));
        // The name runs from just after the first '/' to just before the last '_'. So
        // "layout-land/activity_timing_0" also gives activity_timing and resolves to the same id
        // as the portrait tag. A tag with no '_' makes the end index -1, and substring throws.
        // getIdentifier returns 0 when no layout has that name.
        return BaseApplication.instance.getResources().getIdentifier(name, "layout", BaseApplication.instance.getPackageName());
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The layouts declare no variables.
        return null;
    }
}
