/*
 * Checks each bound layout against the binding class that data binding produces for it. Every
 * layout is inflated through DataBindingUtil, the returned object must be exactly the expected
 * class, and every public non-static View field on it must be filled. Portrait and landscape runs
 * use separate activities, because the same layout id maps to a different binding class in
 * landscape.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.CalendarRelativeBinding;
import app.databinding.ConstraintButtonsAltBinding;
import app.databinding.ConstraintButtonsBinding;
import app.databinding.ConstraintTextBinding;
import app.databinding.MainBinding;
import app.databinding.MainRemarkBinding;
import app.databinding.MessageBinding;
import app.databinding.PomodoroBinding;
import app.databinding.PomodoroLandBinding;
import app.databinding.ReceiveDataBinding;
import app.databinding.RelativeToolbarBinding;
import app.databinding.RemarkBinding;
import app.databinding.ScrollFormBinding;
import app.databinding.StatisticBinding;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BindingLayoutsTest extends AppTestBase {

    @Test
    public void everyBoundLayoutInflatesIntoItsBindingWithItsViews() throws Exception {
        // Inflated as a screen inflates them, so that layouts holding fragments find their host.
        Context portrait = Robolectric.setupActivity(AppCompatActivity.class);
        assertBinds(portrait, R.layout.activity_about, ConstraintTextBinding.class);
        assertBinds(portrait, R.layout.activity_add, ScrollFormBinding.class);
        assertBinds(portrait, R.layout.activity_done, CalendarRelativeBinding.class);
        assertBinds(portrait, R.layout.activity_main, MainBinding.class);
        assertBinds(portrait, R.layout.activity_mainremark, MainRemarkBinding.class);
        assertBinds(portrait, R.layout.activity_message, MessageBinding.class);
        assertBinds(portrait, R.layout.activity_pomordo, PomodoroBinding.class);
        assertBinds(portrait, R.layout.activity_receive_data, ReceiveDataBinding.class);
        assertBinds(portrait, R.layout.activity_remark, RemarkBinding.class);
        assertBinds(portrait, R.layout.activity_statistic, StatisticBinding.class);
        assertBinds(portrait, R.layout.activity_timeline, RelativeToolbarBinding.class);
        assertBinds(portrait, R.layout.activity_timing, ConstraintButtonsBinding.class);

        // Adds the land qualifier to the configuration so resources resolve to landscape variants.
        // The next activity is created after this, so its context carries that configuration.
        RuntimeEnvironment.setQualifiers("+land");
        Context landscape = Robolectric.setupActivity(AppCompatActivity.class);
        // The same two layout ids now inflate their landscape variants, which bind to their own
        // classes instead of the portrait ones.
        assertBinds(landscape, R.layout.activity_pomordo, PomodoroLandBinding.class);
        assertBinds(landscape, R.layout.activity_timing, ConstraintButtonsAltBinding.class);
    }

    /** Inflates the layout through DataBindingUtil and checks every view field the binding exposes. */
    private static void assertBinds(Context context, int layout, Class<?> bindingClass) throws Exception {
        // With a null parent and attachToRoot false, the root is inflated detached, so no
        // container view is needed.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
        // An exact class match, so even a subclass of the expected binding fails.
        assertEquals(bindingClass, binding.getClass());
        // getFields returns public fields, inherited ones included, so views declared on a base
        // binding are checked too. A null field means the binding declares a view that the
        // inflated layout didn't supply; the message names it as Class.field.
        for (Field field : bindingClass.getFields()) {
            if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                assertNotNull(bindingClass.getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
    }
}
