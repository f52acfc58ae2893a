package com.zalbera.imsdk.common.util;

import java.util.ArrayList;
import java.util.List;

public class Lists {

    /**
     * Returns a new mutable, empty ArrayList on each call.
     */
    public static <V> List<V> newArrayList(){
        return new ArrayList<V>();
    }
}
