/*
 * Robolectric tests of the backup and import round trip. fillStore writes two tasks with one
 * statistic each. backup runs a BackupTask on the store's database, and importFile runs an
 * ImportTask that writes through the provider's content URIs. Both tasks report through the
 * listener into the shared finished field, which each helper reads after get() returns and the
 * main looper is idled. Rows are compared as strings of every column, so ids must survive the trip
 * too.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.backup.io.BackupConfig;
import app.backup.io.BackupTask;
import app.base.BaseApplication;
import app.core.main.backup.restore.ImportRequest;
import app.core.main.backup.restore.ImportTask;
import app.statistics.Statistic;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.PomodoroContentProvider;
import com.obvotec.nexttime.beans.Pomodoro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class BackupImportTest extends AppTestBase {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
    private final File dir = activity.getFilesDir();
    /**
     * Null until a task reports, then the success flag of the latest run.
     */
    private Boolean finished;

    private BackupListener listener() {
        return new BackupListener() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onFinished(boolean success) {
                finished = success;
            }
        };
    }

    private void fillStore() {
        // One ASCII title and one non-ASCII title, so the backup has to carry text beyond ASCII;
        // the XML test looks for the second one.
        for (String title : new String[]{"Read", "读书"}) {
            Pomodoro pomodoro = new Pomodoro();
            pomodoro.setTitle(title);
            pomodoro.setDuration(25);
            int id = store.insertPomodoro(pomodoro);
            Statistic statistic = new Statistic();
            statistic.name = title;
            statistic.duration = 25;
            statistic.pomodoroId = id;
            statistic.finish = true;
            // The new pomodoro's id fills the day digit, so ids 1 and 2 give two different days.
            statistic.date = "2026-01-0" + id + " 08:00:00";
            store.insertStatistic(statistic);
        }
    }

    private Boolean backup(BackupConfig.BackupFormat format) throws Exception {
        // get() blocks until the background work is done. Idling the main looper afterwards runs
        // anything posted back to it, such as the listener callback, before finished is read.
        new BackupTask(listener()).execute(new BackupConfig(store.getDatabase(), "xiaoxi(1).backup", "zhaoxi", dir, format)).get();
        ShadowLooper.idleMainLooper();
        return finished;
    }

    private Boolean importFile(File file) throws Exception {
        ImportRequest request = new ImportRequest("zhaoxi", file);
        // The import reaches tables only through these URIs, keyed by table name, so the provider
        // has to be registered under this authority before any import.
        request.contentUris.put("pomodoro", Uri.parse("content://com.obvotec.nexttime.pomodorocontentprovider/pomodoro"));
        request.contentUris.put("statistic", Uri.parse("content://com.obvotec.nexttime.pomodorocontentprovider/statistic"));
        new ImportTask(listener()).execute(request).get();
        ShadowLooper.idleMainLooper();
        return finished;
    }

    private List<String> rows(String table) {
        List<String> rows = new ArrayList<>();
        // Ordered by id, with every column written as column=value;, so two lists are equal only
        // when ids and all values match.
        Cursor cursor = store.getDatabase().query(table, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(';');
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    @Test
    public void backupImportedIntoAFreshDatabaseGivesTheSameRows() throws Exception {
        fillStore();
        List<String> pomodoros = rows("pomodoro");
        List<String> statistics = rows("statistic");
        assertEquals(2, pomodoros.size());

        assertTrue(backup(BackupConfig.BackupFormat.JSON));
        // The store is closed before its database is deleted. The row count then confirms the
        // database starts empty, and the store is closed again before the provider is set up.
        store.close();
        activity.deleteDatabase("zhaoxi");
        assertEquals(0, rows("pomodoro").size());
        store.close();

        // The provider is registered only after the database is gone, so the import writes into a
        // freshly created database.
        Robolectric.setupContentProvider(PomodoroContentProvider.class, "com.obvotec.nexttime.pomodorocontentprovider");
        assertTrue(importFile(new File(dir, "xiaoxi(1).backup")));
        assertEquals(pomodoros, rows("pomodoro"));
        assertEquals(statistics, rows("statistic"));
    }

    @Test
    public void xmlBackupHoldsTheRowsAsElements() throws Exception {
        fillStore();
        assertTrue(backup(BackupConfig.BackupFormat.XML));
        String xml = new String(Files.readAllBytes(new File(dir, "xiaoxi(1).backup").toPath()), "UTF-8");
        assertTrue(xml.contains("<zhaoxi>"));
        assertTrue(xml.contains("<name>读书</name>"));
        // pomodorotime is never filled by fillStore, so its element shows that every table is
        // exported. SQLite's internal sqlite_sequence table is left out.
        assertTrue(xml.contains("<pomodorotime>"));
        assertFalse(xml.contains("sqlite_sequence"));
    }

    @Test
    public void fileThatIsNoBackupFailsAndInsertsNothing() throws Exception {
        Robolectric.setupContentProvider(PomodoroContentProvider.class, "com.obvotec.nexttime.pomodorocontentprovider");
        File file = new File(dir, "import");
        // Three bad inputs: text that isn't JSON, JSON whose top key isn't the database name, and
        // the right key with a statistic value that isn't a list. The last one holds a usable
        // pomodoro row, yet the final counts show none of it was kept.
        String[] contents = {"not a backup", "{\"jdoe\":{}}",
                "{\"zhaoxi\":{\"pomodoro\":[{\"name\":\"Read\"}],\"statistic\":\"none\"}}"};
        for (String content : contents) {
            try (FileWriter out = new FileWriter(file)) {
                out.write(content);
            }
            assertFalse(importFile(file));
        }
        // A null file also reports failure instead of throwing.
        assertFalse(importFile(null));
        assertEquals(0, rows("pomodoro").size());
        assertEquals(0, rows("statistic").size());
    }
}
