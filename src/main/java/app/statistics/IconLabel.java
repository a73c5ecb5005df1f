/*
 * Holds a label string, set once in the constructor and public afterward.
 */
package app.statistics;

import android.graphics.drawable.Drawable;

public class IconLabel
{
	public String label;
	
	public IconLabel(Drawable icon,String label)
	{
		this.label = label;
	}
}
