package zenlavia.wom.wan17173;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
