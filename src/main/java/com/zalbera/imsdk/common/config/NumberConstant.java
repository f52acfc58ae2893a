/*
 * Holds a single fixed long constant, APP_START_TIME, shared as a static value.
 */
package com.zalbera.imsdk.common.config;

/**
 * 用于标识的数值常量
 * @类名称 NumberConstant
 */
public class NumberConstant {
    public static final long APP_START_TIME = 1546290569669L;
}
