/*
 * Exposes the application-scoped custom permission name as a string constant.
 */
package com.ib.xmlshop;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.mainapp.halyalmeat.permission.C2D_MESSAGE";
    }
}
