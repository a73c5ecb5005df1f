/*
 * A plain data holder with public mutable fields and no checks; whatever fills it decides what
 * state and priority hold.
 */
package app.statistics;

/**
 * A row of the main list: the task's id, title, deadline, creation date and quadrant flags,
 * and today's finished pomodoro (type 1) and stopwatch (type 2) counts.
 */
public class PomodoroItem {
    public int taskId;
    public String title;
    public String deadline;
    public String date;
    public boolean urgent;
    public boolean important;
    public int state;
    public int priority;
    public int pomodoroCount;
    public int stopwatchCount;
}
