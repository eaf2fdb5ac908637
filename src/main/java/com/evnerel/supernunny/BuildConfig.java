package com.evnerel.supernunny;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
