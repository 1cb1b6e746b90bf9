/*
 * Checks that distance returns metres, about 111195 for one degree along the equator or a
 * meridian. It also checks that the bearing from the first point to the second goes into
 * dAngle[0]: 90 for east, 0 for north and 180 for south.
 */
package com.Public;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CMapLonLatTest {

	@Test
	public void distanceIsInMetresAndAngleIsTheBearing() {
		CMapLonLat pMapLon = new CMapLonLat();
		CMapLonLat.TJWD pJwd1 = pMapLon.CreateJwd(0, 0);
		CMapLonLat.TJWD pJwd2 = pMapLon.CreateJwd(1, 0);
		double[] dAngle = new double[1];
		assertEquals(111195, pMapLon.distance(pJwd1, pJwd2, dAngle), 1);
		assertEquals(90, dAngle[0], 1e-6);
		pJwd2.SetPoint(0, 1);
		assertEquals(111195, pMapLon.distance(pJwd1, pJwd2, dAngle), 1);
		assertEquals(0, dAngle[0], 1e-6);
		assertEquals(111195, pMapLon.distance(pJwd2, pJwd1, dAngle), 1);
		assertEquals(180, dAngle[0], 1e-6);
	}
}
