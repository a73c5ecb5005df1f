/*
 * Mutable holder for a named entry with a finish flag, a pomodoroId, a date string, a duration and
 * a type. Values are assigned through the setters or directly through the public fields.
 */
package app.statistics;

public class Statistic 
{
  public String name;
  public boolean finish;
  public int pomodoroId;
  public String date;
  public int duration;
  public int type;

  public void setDate(String value)
  {
   date = value;
  }
  
  public void setFinish(boolean value)
  {
	  finish = value;
  }
  
  public void  setName(String value)
  {
	  name = value;
  }

public void setPomodoroId(int pomodoroId) {
	this.pomodoroId = pomodoroId;
}

public void setType(int type) {
	this.type = type;
}

/**
 * Prints only name, finish and date; pomodoroId, duration and type are left out.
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
