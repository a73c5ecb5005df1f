package app.statistics;

/**
 * A pomodorotime row: a preset of work and break minutes under its id.
 */
public class Counter 
{
	public int id;
	public int workTime;
	public int breakTime;

	public int getBreakTime() {
		return breakTime;
	}

	public int getWorkTime() {
		return workTime;
	}
}
