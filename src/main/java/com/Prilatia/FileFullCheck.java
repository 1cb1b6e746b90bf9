/*
 * Subclass check that returns false, replacing the base class's true result.
 */
package com.Prilatia;

/**
 * 检查数据目录容量
 */
public class FileFullCheck  extends AbstracCheck{
 
	@Override
	public boolean check() {
		return false;
	
	}

}
