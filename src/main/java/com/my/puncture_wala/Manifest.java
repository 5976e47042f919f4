/*
 * Declares one string constant naming the app's map permission.
 */
package com.my.puncture_wala;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.my.puncture_wala.permission.MAPS_RECEIVE";
    }
}
