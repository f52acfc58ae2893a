/*
 * Resource kinds selected through ResourceInject.type, one constant per kind.
 */
package com.zalbera.service.ioc.core;

/**
 * 可注入的资源类型
 */
public enum ResourceType {
	Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize, Drawable,
	Integer, IntArray, Movie, String, StringArray, Text, TextArray, Xml
}
