package com.Util;

public class UtilFace {

	public UtilFace() {
		super();
	}
	
	/**
	 * Returns 0 when arg is null or not a valid int, after printing the stack trace.
	 */
	public static int parseInt(String arg){
		int ret=0;
		try{
			ret= Integer.parseInt(arg);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}

	public static void main(String[] args) {
	}

}
