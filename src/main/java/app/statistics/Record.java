package app.statistics;

/**
 * Plain mutable holder. Title stays null and id stays 0 until they are assigned.
 */
public class Record 
{
	public String title;
	public int id;
	
	public String getTitle()
	{
		return title;
	}
}
