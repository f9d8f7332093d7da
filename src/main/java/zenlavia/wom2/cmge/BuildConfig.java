package zenlavia.wom2.cmge;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
