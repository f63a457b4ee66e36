/*
 * Pairs a name with a Date, printed through the inherited reflective toString.
 */
package app.model;

import java.util.Date;

public final class DatedEntry extends ReflectiveStringBase
{
	public String name;
	public Date date;
}
