package app.statistics;

/**
 * The three counts are independent; nothing here keeps total equal to done plus pending.
 */
public class Counter 
{
	public int total;
	public int done;
	public int pending;

	public int getPending() {
		return pending;
	}

	public int getDone() {
		return done;
	}
}
