package com.talvovia.tourists.entity;

/**
 * A country, city or area: name for the overseas areas, cname/ename and code for destinations.
 */
public class AreaEntity {

    private String id;
    private String name;
    private String cname;
    private String ename;
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }

    public String getCode() {
        return code;
    }
}
