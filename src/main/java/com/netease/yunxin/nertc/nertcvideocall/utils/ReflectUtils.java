package com.netease.yunxin.nertc.nertcvideocall.utils;

import com.netease.yunxin.kit.alog.ALog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Reads and writes fields by their {@link ReflectFiled} tag, not by their name.
 */
public final class ReflectUtils {

    private static final String TAG = "ReflectUtils";

    /**
     * 反射字段标记
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ReflectFiled {
        /**
         * The tag that findField compares against; it need not equal the field's name.
         */
        String value();
    }

    private ReflectUtils() {
    }

    /**
     * Null when no field carries the tag, or its value is null or not of that type.
     */
    public static <T> T getFiledFromInstance(Object instance, String tag, Class<T> clazz) {
        Field field = findField(instance, tag);
        if (field == null) {
            return null;
        }
        try {
            Object value = field.get(instance);
            // A null value, or one of another type, yields null rather than a ClassCastException.
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        } catch (Exception e) {
            ALog.e(TAG, "getFiledFromInstance " + tag, e);
            return null;
        }
    }

    /**
     * False when no field carries the tag or the value does not fit it.
     */
    public static boolean setFiledToInstance(Object instance, String tag, Object value) {
        Field field = findField(instance, tag);
        if (field == null) {
            return false;
        }
        try {
            // A value of the wrong type, or null for a primitive field, makes set throw; that is
            // logged and returned as false.
            field.set(instance, value);
            return true;
        } catch (Exception e) {
            ALog.e(TAG, "setFiledToInstance " + tag, e);
            return false;
        }
    }

    private static Field findField(Object instance, String tag) {
        if (instance == null || tag == null) {
            return null;
        }
        // Walks from the runtime class up through every superclass, so tagged fields of a parent
        // are found. A subclass match wins over a parent; within one class the order is whatever
        // getDeclaredFields returns.
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                ReflectFiled filed = field.getAnnotation(ReflectFiled.class);
                if (filed != null && tag.equals(filed.value())) {
                    // Lifts the access check so private fields can be read and written.
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
