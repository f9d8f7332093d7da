/*
 * Exposes one permission name constant, prefixed with this package name, for JPUSH messages.
 */
package zenlavia.wom2.cmge;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="zenlavia.wom2.cmge.permission.JPUSH_MESSAGE";
    }
}
