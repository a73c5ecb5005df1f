package app.statistics;

/**
 * Plain mutable holder. Title stays null and code stays 0 until they are assigned.
 */
public class Record 
{
	public String title;
	public int code;
	
	public String getTitle()
	{
		return title;
	}
}
