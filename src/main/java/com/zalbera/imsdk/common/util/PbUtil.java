/*
 * Converts objects to and from protobuf bytes through protostuff runtime schemas, which getSchema
 * builds once per class and keeps in a shared concurrent map used by the encoder and both
 * decoders.
 */
package com.zalbera.imsdk.common.util;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PbUtil {

    static Map<Class<?>, Schema<?>> map = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T decode(byte[] buffer, Class<T> clazz) {
        try {
            // The class needs an accessible no-argument constructor; if creating it or decoding
            // fails, the stack trace is printed and null is returned, so callers must check for
            // null.
            T t = clazz.newInstance();
            ProtobufIOUtil.mergeFrom(buffer, t, (Schema<T>) getSchema(clazz));
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> byte[] encode(T t){
        // The schema is looked up by the object's runtime class; the 512-byte buffer is only the
        // first chunk and grows for larger messages.
        return ProtobufIOUtil.toByteArray(t, (Schema<T>) getSchema(t.getClass()),LinkedBuffer.allocate(512));
    }

    /**
     * On a miss the schema is built and stored, so later calls for the same class read it straight
     * from the map.
     */
    private static Schema<?> getSchema(Class<?> clazz) {
        Schema<?> schema = map.get(clazz);
        if (schema == null) {
            synchronized (PbUtil.class) {
                if (schema == null) {
                    schema = RuntimeSchema.getSchema(clazz);
                    map.put(clazz, schema);
                }
            }
        }
        return schema;
    }

    @SuppressWarnings("unchecked")
    public static <T> T decode(byte[] buffer, int srcOffset, int length, Class<T> clazz) {
        try {
            T t = clazz.newInstance();
            // Only length bytes starting at srcOffset are decoded, so a body can be read from
            // inside a larger frame without copying it.
            ProtobufIOUtil.mergeFrom(buffer, srcOffset, length, t, (Schema<T>) getSchema(clazz));
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
