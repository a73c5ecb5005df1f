/*
 * Checks that a row inserted through the content provider can be read back through PomodoroStore,
 * so both reach the same table.
 */
package com.obvotec.nexttime;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;

import app.base.BaseApplication;
import app.statistics.Statistic;
import app.storage.PomodoroStore;
import app.util.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PomodoroContentProviderTest extends AppTestBase {

    @Test
    public void rowInsertedThroughTheProviderLandsInItsTable() {
        // Registers the provider under the authority used in the URI below; without this the
        // resolver finds no provider to take the insert.
        Robolectric.setupContentProvider(PomodoroContentProvider.class, "com.obvotec.nexttime.pomodorocontentprovider");
        ContentValues values = new ContentValues();
        values.put("name", "Write");
        values.put("type", 2);
        values.put("duration", 12);
        values.put("finish", 1);
        values.put("date", Helpers.now());
        values.put("pomodoroid", 4);
        BaseApplication.instance.getContentResolver().insert(Uri.parse("content://com.obvotec.nexttime.pomodorocontentprovider/statistic"), values);

        // The lookup is by the pomodoroid value 4 put above, passed as a string, and exactly one
        // row must come back with the name and duration that were given.
        List<Statistic> rows = PomodoroStore.getInstance(BaseApplication.instance).getStatisticsByPomodoro("4");
        assertEquals(1, rows.size());
        assertEquals("Write", rows.get(0).name);
        assertEquals(12, rows.get(0).duration);
    }
}
