package com.welbedex.moyproffsoyuz.Objects;

/**
 * A company: the same name and id pair as CategoryObject, read under the company names.
 */
public class CompanyObject extends CategoryObject {

    public CompanyObject(String company_name, Integer company_id) {
        super(company_name, company_id);
    }

    public String getCompany_name() {
        return getCategory_name();
    }

    public Integer getCompany_id() {
        return getCategory_id();
    }
}
