/*
 * Static helpers that read one styled attribute (a dimension, color or boolean) from an
 * AttributeSet. Each returns the caller's default when the attribute is absent or the lookup
 * throws. Each call obtains its own TypedArray and recycles it, so callers do no cleanup of their
 * own.
 */
package com.talvovia.tourists.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class AttributeReader {

    /**
     * idx indexes into attrResIds, not into the attribute set: with attrResIds {a, b}, idx 1 reads
     * b. Any exception is printed and swallowed, leaving defaultValue as the result.
     */
    public static float readDimension(Context context, AttributeSet attrs, int[] attrResIds, int idx, float defaultValue) {
        float value = defaultValue;
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, attrResIds);
            value = typedArray.getDimension(idx, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The null check covers the case where obtainStyledAttributes threw before the array
            // was assigned.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return value;
    }

    public static int readColor(Context context, AttributeSet attrs, int[] attrResIds, int idx, int defaultValue) {
        int value = defaultValue;
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, attrResIds);
            value = typedArray.getColor(idx, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return value;
    }

    public static boolean readBoolean(Context context, AttributeSet attrs, int[] attrResIds, int idx, boolean defaultValue) {
        boolean value = defaultValue;
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, attrResIds);
            value = typedArray.getBoolean(idx, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return value;
    }

}
