package zenlavia.wom.downjoy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
