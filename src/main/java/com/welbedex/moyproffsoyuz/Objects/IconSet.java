/*
 * Names an icon set and records two fixed boolean flags about it, icon_do_color and icon_type.
 * Only the name can be changed after construction.
 */
package com.welbedex.moyproffsoyuz.Objects;

public class IconSet {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIcon_do_color() {
        return icon_do_color;
    }

    public boolean isIcon_type() {
        return icon_type;
    }

    private boolean icon_do_color;
    private boolean icon_type;

    public IconSet(String name, boolean icon_do_color, boolean icon_type) {
        this.name = name;
        this.icon_do_color = icon_do_color;
        this.icon_type = icon_type;
    }
}
