/*
 * Default check returning true, which subclasses such as FileFullCheck override.
 */
package com.Prilatia;

/**
 * 由具体实现类继承
 */
public class AbstracCheck {

	public boolean check() {
		
		return true;
	}

	
	    
}
