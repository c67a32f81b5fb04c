/*
 * Holds a category's name and numeric id. Both are fixed at construction and there are no setters.
 */
package com.welbedex.moyproffsoyuz.Objects;

public class CategoryObject {
    private String category_name;
    private Integer category_id;


    /**
     * The parameters are named company_* but fill the category fields, name first and then id.
     */
    public CategoryObject(String company_name, Integer company_id) {

        this.category_name = company_name;
        this.category_id = company_id;

    }

    public String getCategory_name() {
        return category_name;
    }

    public Integer getCategory_id() {
        return category_id;
    }
}
