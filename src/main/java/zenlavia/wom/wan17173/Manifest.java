/*
 * Exposes one permission name constant, prefixed with this package name, for JPUSH messages.
 */
package zenlavia.wom.wan17173;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="zenlavia.wom.wan17173.permission.JPUSH_MESSAGE";
    }
}
