package com.aldabex;

public class AldabexMain {

	public AldabexMain() {
		super();
	}

	public static void main(String[] args) {
	}

}
