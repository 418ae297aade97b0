/*
 * Fixed build constants for the library: a release build with debugging off, no flavor, version
 * name 4.3.1 and version code 53.
 */
package com.netease.mobsec;

public final class SdkBuildConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.netease.mobsec";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 53;

    public static final String VERSION_NAME = "4.3.1";

}
