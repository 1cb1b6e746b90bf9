/*
 * Computes the great-circle distance in metres between two longitude/latitude points on a
 * spherical earth, using the haversine formula, and can also return the initial bearing; CreateJwd
 * builds the points that distance takes.
 */
package com.Public;

/**
 * 经纬度计算：两点间地表距离(米)及方位角
 */
public class CMapLonLat {
	/** 地球平均半径(米) */
	public final static double Con_EarthRadius = 6371008.8;

	/** 经纬度点 */
	public static class TJWD {
		public double m_dLon;	//经度
		public double m_dLat;	//纬度

		public void SetPoint(double dLon, double dLat) {
			m_dLon = dLon;
			m_dLat = dLat;
		}
	}

	public TJWD CreateJwd(double dLon, double dLat) {
		TJWD pJwd = new TJWD();
		pJwd.SetPoint(dLon, dLat);
		return pJwd;
	}

	/**
	 * 两点间大圆距离(米)
	 * @param dAngle dAngle[0]返回从第一点到第二点的方位角(度，正北为0，顺时针)
	 */
	public double distance(TJWD pJwd1, TJWD pJwd2, double[] dAngle) {
		double dLat1 = Math.toRadians(pJwd1.m_dLat);
		double dLat2 = Math.toRadians(pJwd2.m_dLat);
		double dDLat = dLat2 - dLat1;
		double dDLon = Math.toRadians(pJwd2.m_dLon - pJwd1.m_dLon);

		double dA = Math.sin(dDLat / 2) * Math.sin(dDLat / 2)
				+ Math.cos(dLat1) * Math.cos(dLat2) * Math.sin(dDLon / 2) * Math.sin(dDLon / 2);
		// Central angle is 2·atan2(√a, √(1−a)), and multiplying by the radius gives metres; one
		// degree of latitude along a meridian gives about 111195 m.
		double dDis = 2 * Con_EarthRadius * Math.atan2(Math.sqrt(dA), Math.sqrt(1 - dA));

		// The bearing is computed only when a non-empty array is passed; null skips it.
		if (dAngle != null && dAngle.length > 0) {
			double dY = Math.sin(dDLon) * Math.cos(dLat2);
			double dX = Math.cos(dLat1) * Math.sin(dLat2) - Math.sin(dLat1) * Math.cos(dLat2) * Math.cos(dDLon);
			// atan2 returns −180..180, so adding 360 and taking mod 360 maps it to [0,360), e.g.
			// −90 (due west) becomes 270.
			dAngle[0] = (Math.toDegrees(Math.atan2(dY, dX)) + 360) % 360;
		}
		return dDis;
	}
}
