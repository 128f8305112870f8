/*
 * Holds the app's custom permission names for cloud-to-device and JPush messages as string
 * constants.
 */
package cn.com.obrafen.lohas;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cn.com.obrafen.lohas.permission.C2D_MESSAGE";

        public static final String JPUSH_MESSAGE = "cn.com.obrafen.lohas.permission.JPUSH_MESSAGE";
    }
}
