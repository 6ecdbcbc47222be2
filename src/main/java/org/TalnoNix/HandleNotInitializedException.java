/*
 * Checked exception that only passes a message to Exception.
 */
package org.TalnoNix;

class HandleNotInitializedException
	extends Exception
{
	HandleNotInitializedException(String msg)
	{
		super(msg);
	}
}
