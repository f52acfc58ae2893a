// Stand-in for the speech-assessment SDK (OffLineSourceEnum): the offline resource sets an
// offline-resource archive can hold, each with the resource files (paths beginning with "/") it is
// checked for after unzipping. The stand-in engine itself evaluates without them.
package com.constraint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum OffLineSourceEnum {
    SOURCE_EN("/en.res"),
    SOURCE_CN("/cn.res"),
    SOURCE_BOTH("/en.res", "/cn.res");

    private final List<String> resourcePaths;

    OffLineSourceEnum(String... resourcePaths) {
        this.resourcePaths = Collections.unmodifiableList(Arrays.asList(resourcePaths));
    }

    public List<String> getResourcePaths() {
        return resourcePaths;
    }
}
