package com.welbedex.moyproffsoyuz.Abstract;

public interface EntityView {

    /**
     * The flag corresponds to clearHistory in the base classes' detouchFragment helpers.
     */
    void  detouchFragment(boolean clearHistory);
}
