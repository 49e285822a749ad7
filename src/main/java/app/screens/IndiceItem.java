/*
 * A DatabaseHelper subclass whose toString returns one fixed literal string.
 */
package app.screens;

import app.orm.DatabaseHelper;

public final class IndiceItem extends DatabaseHelper {

	@Override
	public String toString()
	{
		return "Indice{nome='null', info1='null', info2='null'}";
	}
}
