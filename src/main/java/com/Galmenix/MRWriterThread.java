/*
 * Runnable whose run body is empty, so starting it does nothing.
 */
package com.Galmenix;

public class MRWriterThread implements Runnable
{
	public void run()
	{
	}
}
