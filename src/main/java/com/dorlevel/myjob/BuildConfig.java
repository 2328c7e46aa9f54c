package com.dorlevel.myjob;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
