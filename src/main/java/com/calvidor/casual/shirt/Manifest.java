/*
 * Holds the app-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.calvidor.casual.shirt;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.calvidor.casual.shirt.permission.C2D_MESSAGE";
    }

}
