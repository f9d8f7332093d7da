package zenlavia.wom.cmge;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
