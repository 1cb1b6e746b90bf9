/*
 * Declares a single boolean check method for implementers to supply.
 */
package com.Prilatia;

public interface Checkimpl {

	/**
	 *  检查接口方法
	 */
	public boolean check();
}
