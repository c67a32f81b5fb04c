/*
 * Carries one set of appearance values as strings: colours for primary, text on primary, primary
 * text, icons and secondary text, plus a logo and an icon set name. Only the icon colour and the
 * logo have setters. The fields have package access, so classes in this package can also read or
 * change them directly.
 */
package com.welbedex.moyproffsoyuz.Objects;

public class ColorSettings {

    String color_primary;
    String color_text_on_primary;
    String color_primary_text;
    String color_icon;
    String color_secondary_text;
    String Logo;
    String icon_set;

    /**
     * The arguments are stored in the order they are given; logo fills the capitalised Logo field.
     */
    public ColorSettings(String color_primary, String color_text_on_primary, String color_primary_text, String color_icon, String color_secondary_text, String logo, String icon_set) {
        this.color_primary = color_primary;
        this.color_text_on_primary = color_text_on_primary;
        this.color_primary_text = color_primary_text;
        this.color_icon = color_icon;
        this.color_secondary_text = color_secondary_text;
        this.Logo = logo;
        this.icon_set = icon_set;
    }

    public String getColor_secondary_text() {
        return color_secondary_text;
    }

    public String getColor_primary() {
        return color_primary;
    }

    public String getColor_text_on_primary() {
        return color_text_on_primary;
    }

    public String getColor_primary_text() {
        return color_primary_text;
    }

    public String getColor_icon() {
        return color_icon;
    }

    public void setColor_icon(String color_icon) {
        this.color_icon = color_icon;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getIcon_set() {
        return icon_set;
    }
}
