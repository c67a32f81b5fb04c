package com.welbedex.moyproffsoyuz.Abstract;

public interface EntityView {

    /**
     * The flag corresponds to deleteBackStackO in the base classes' detouchFragment helpers.
     */
    void  detouchFragment(boolean deleteBackStackO);
}
