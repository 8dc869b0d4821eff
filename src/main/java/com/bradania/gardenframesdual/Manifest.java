/*
 * Holds the name of the app's C2D_MESSAGE permission as a string constant.
 */
package com.bradania.gardenframesdual;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.bradania.gardenframesdual.permission.C2D_MESSAGE";
    }
}
