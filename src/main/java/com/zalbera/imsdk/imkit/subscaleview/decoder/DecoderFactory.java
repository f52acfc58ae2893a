package com.zalbera.imsdk.imkit.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

/**
 * Factory that creates decoder instances for bitmaps and regions.
 */
public interface DecoderFactory<T> {

    /**
     * Each call builds a new instance; the checked exceptions are the reflective ones, so an
     * implementation may create the decoder through reflection.
     */
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
