package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding2.CalendarRelativeBinding;
import app.databinding2.ConstraintButtonsAltBinding;
import app.databinding2.ConstraintButtonsBinding;
import app.databinding2.ConstraintTextBinding;
import app.databinding2.MainBinding;
import app.databinding2.MainRemarkBinding;
import app.databinding2.MessageBinding;
import app.databinding2.PomodoroBinding;
import app.databinding2.PomodoroLandBinding;
import app.databinding2.ReceiveDataBinding;
import app.databinding2.RelativeToolbarBinding;
import app.databinding2.RemarkBinding;
import app.databinding2.ScrollFormBinding;
import app.databinding2.StatisticBinding;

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

        RuntimeEnvironment.setQualifiers("+land");
        Context landscape = Robolectric.setupActivity(AppCompatActivity.class);
        assertBinds(landscape, R.layout.activity_pomordo, PomodoroLandBinding.class);
        assertBinds(landscape, R.layout.activity_timing, ConstraintButtonsAltBinding.class);
    }

    /** Inflates the layout through DataBindingUtil and checks every view field the binding exposes. */
    private static void assertBinds(Context context, int layout, Class<?> bindingClass) throws Exception {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
        assertEquals(bindingClass, binding.getClass());
        for (Field field : bindingClass.getFields()) {
            if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                assertNotNull(bindingClass.getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
    }
}
