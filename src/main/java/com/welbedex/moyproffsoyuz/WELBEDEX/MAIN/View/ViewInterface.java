package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.View;

import com.welbedex.moyproffsoyuz.Objects.SectionObject;

import java.util.ArrayList;

/**
 * A view that shows the sections of the current event (the drawer, the home grid).
 */
public interface ViewInterface {
    void createMenu(ArrayList<SectionObject> sectionObjects);

    void refreshMenu(ArrayList<SectionObject> sectionObjects);
}
