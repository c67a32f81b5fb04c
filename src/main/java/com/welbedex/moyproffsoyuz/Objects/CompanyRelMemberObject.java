/*
 * Pairs a company name with the position held there. The name is fixed at construction, while the
 * position can be replaced through setPosition.
 */
package com.welbedex.moyproffsoyuz.Objects;

public class CompanyRelMemberObject {
    private String company_name;
    private String position;

    public CompanyRelMemberObject(String company_name, String position) {
        this.company_name = company_name;
        this.position = position;
    }

    public String getCompany_name() {
        return company_name;
    }


    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
