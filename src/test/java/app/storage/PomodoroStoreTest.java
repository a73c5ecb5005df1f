/*
 * Tests PomodoroStore against a fresh database. They cover its seeded contents, whether a task
 * written by insertPomodoro reads back field by field through the store's queries, and how the
 * date and pomodoro lookups filter. Reads go through the Helpers cursor mappers, so a column name
 * that differs between the writer and the reader fails here.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.base.BaseApplication;
import app.statistics.Counter;
import app.statistics.Record;
import app.statistics.Statistic;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.beans.Pomodoro;

import app.util.Helpers;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class PomodoroStoreTest extends AppTestBase {

    private final PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);

    @Test
    public void freshDatabaseHoldsDefaultGroupAndPresets() {
        // A fresh database already holds one group, id 1, titled 默认; the task test below puts its
        // task in that group.
        List<Record> groups = store.getAllGroups();
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).id);
        assertEquals("默认", groups.get(0).title);

        Cursor cursor = store.getDatabase().rawQuery("select * from pomodorotime order by id", null);
        // Expected {workTime, breakTime} pairs in id order: 25/3, 40/8 and 60/12.
        int[][] presets = {{25, 3}, {40, 8}, {60, 12}};
        assertEquals(3, cursor.getCount());
        for (int[] preset : presets) {
            // The cursor starts before the first row, so it is moved before each read.
            cursor.moveToNext();
            Counter time = Helpers.toPomodoroTime(cursor);
            assertEquals(preset[0], time.workTime);
            assertEquals(preset[1], time.breakTime);
        }
        cursor.close();
        // Ids are passed as strings; id 2 is the second preset, with 40 work minutes.
        assertEquals(40, store.getTimesById("2").get(0).workTime);
    }

    @Test
    public void pomodoroReadsBackWithEveryField() {
        Pomodoro pomodoro = new Pomodoro();
        pomodoro.setType(1);
        pomodoro.setTitle("Read");
        pomodoro.setNote("chapter 3");
        pomodoro.setDuration(25);
        pomodoro.setDefaultBreak(5);
        pomodoro.setDeadline("2026-12-20");
        pomodoro.setRepeat(true);
        pomodoro.setImportant(true);
        pomodoro.setUrgent(false);
        pomodoro.setDate("2026-12-15 08:00:00");
        // Gives "0101000": Monday and Wednesday, counting from Sunday at index 0.
        pomodoro.setWeekday(Helpers.weekdayText(new int[]{0, 1, 0, 1, 0, 0, 0}));
        pomodoro.setGroupId(1);
        int id = store.insertPomodoro(pomodoro);
        assertTrue(id > 0);

        assertSameTask(pomodoro, id, store.getPomodoroById(String.valueOf(id)).get(0));
        List<Pomodoro> inGroup = store.getPomodorosByGroup("1");
        assertEquals(1, inGroup.size());
        assertSameTask(pomodoro, id, inGroup.get(0));
        // A group holding no tasks gives an empty list.
        assertEquals(0, store.getPomodorosByGroup("2").size());

        Calendar today = Calendar.getInstance();
        // The task isn't returned for today while it's open. Once updatePomodoro stores it as
        // completed with a last finish time of now, it is returned, with that time read back
        // unchanged.
        assertEquals(0, store.getPomodorosByDate(today).size());
        // updatePomodoro finds the row by taskId, so the inserted id is set first; the expected 1
        // is the number of rows changed.
        pomodoro.taskId = id;
        pomodoro.setCompleted(true);
        pomodoro.lastFinishDate = Helpers.now();
        assertEquals(1, store.updatePomodoro(pomodoro));
        List<Pomodoro> done = store.getPomodorosByDate(today);
        assertEquals(1, done.size());
        assertTrue(done.get(0).completed);
        assertEquals(pomodoro.lastFinishDate, done.get(0).lastFinishDate);
    }

    /**
     * lastFinishDate isn't compared here; the test checks it after the update.
     */
    private static void assertSameTask(Pomodoro expected, int id, Pomodoro actual) {
        assertEquals(id, actual.taskId);
        assertEquals(expected.type, actual.type);
        assertEquals(expected.title, actual.title);
        assertEquals(expected.note, actual.note);
        assertEquals(expected.duration, actual.duration);
        assertEquals(expected.defaultBreak, actual.defaultBreak);
        assertEquals(expected.deadline, actual.deadline);
        assertEquals(expected.completed, actual.completed);
        assertEquals(expected.repeat, actual.repeat);
        assertEquals(expected.important, actual.important);
        assertEquals(expected.urgent, actual.urgent);
        assertEquals(expected.date, actual.date);
        assertEquals(expected.weekday, actual.weekday);
        assertEquals(expected.groupId, actual.groupId);
    }

    @Test
    public void statisticInsertedTodayIsFoundByItsPomodoro() {
        Statistic today = new Statistic();
        today.setName("Read");
        today.setType(1);
        today.duration = 25;
        today.setFinish(true);
        today.setDate(Helpers.now());
        today.setPomodoroId(7);
        store.insertStatistic(today);
        // Same pomodoro id but an old date. The lookup below returns only the statistic dated
        // today, so it filters by day as well as by pomodoro.
        Statistic yesterday = new Statistic();
        yesterday.setName("Read");
        yesterday.setDate("2000-01-01 10:00:00");
        yesterday.setPomodoroId(7);
        store.insertStatistic(yesterday);

        List<Statistic> found = store.getStatisticsByPomodoro("7");
        assertEquals(1, found.size());
        Statistic statistic = found.get(0);
        assertEquals("Read", statistic.name);
        assertEquals(1, statistic.type);
        assertEquals(25, statistic.duration);
        assertTrue(statistic.finish);
        assertEquals(7, statistic.pomodoroId);
        // An id with no statistics gives an empty list.
        assertEquals(0, store.getStatisticsByPomodoro("8").size());
    }
}
