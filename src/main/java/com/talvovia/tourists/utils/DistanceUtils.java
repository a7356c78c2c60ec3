package com.talvovia.tourists.utils;

import java.text.DecimalFormat;

/**
 * Great-circle distance between two coordinates.
 */
public class DistanceUtils {

    private static final double EARTH_RADIUS_METRES = 6371000.0;

    /** One decimal, for kilometre figures. */
    public static final DecimalFormat distanceFormat = new DecimalFormat("0.0");

    /** Metres between (lat1, lon1) and (lat2, lon2), by the haversine formula. */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
