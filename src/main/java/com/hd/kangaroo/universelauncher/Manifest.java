package com.hd.kangaroo.universelauncher;

/**
 * Permission names as full strings, the exact values a caller declares or checks.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Allows an application to install a shortcut in Launcher.
     */
    public static final String INSTALL_SHORTCUT="com.android.launcher.permission.INSTALL_SHORTCUT";
    /**
     * Allows an application to preload the workspace.
     */
    public static final String PRELOAD_WORKSPACE="com.android.launcher.permission.PRELOAD_WORKSPACE";
    public static final String READ_SETTINGS="com.android.launcher.permission.READ_SETTINGS";
    /**
     * Allows an application to uninstall a shortcut in Launcher.
     */
    public static final String UNINSTALL_SHORTCUT="com.android.launcher.permission.UNINSTALL_SHORTCUT";
    public static final String WRITE_SETTINGS="com.android.launcher.permission.WRITE_SETTINGS";
  }
}
