package app.statistics;

/**
 * Mutable fields with plain setters; no setter checks its input.
 */
public class Statistic 
{
  public String name;
  public boolean finish;
  public int count;
  public String date;
  public int level;
  public int rank;

  public void setDate(String str)
  {
   date = str;
  }
  
  public void setFinish(boolean value)
  {
	  finish = value;
  }
  
  public void  setName(String val)
  {
	  name = val;
  }

public void setCount(int count) {
	this.count = count;
}

public void setRank(int rank) {
	this.rank = rank;
}

/**
 * Prints only name, finish and date; count, level and rank are left out.
 */
@Override
public String toString() {
	return "Statistic{" +
			"name='" + name + '\'' +
			", finish=" + finish +
			", date='" + date + '\'' +
			'}';
}
}
