/*
 * Declares the custom C2D_MESSAGE permission name as a string constant.
 */
package com.quavirex.bridal.photoeditor;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.quavirex.bridal.photoeditor.permission.C2D_MESSAGE";
    }
}
