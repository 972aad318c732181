package com.zalvivel.youzi;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Package-qualified name of the JPush message permission.
     */
    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.zalvivel.youzi.permission.JPUSH_MESSAGE";
    }
}
