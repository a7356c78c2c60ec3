package com.talvovia.tourists.entity;

import java.util.List;

/**
 * A section (spot) of a travel note. system 1 marks a spot taken from the trip, whose name is not edited.
 */
public class TravelDiaryScenicEntity {

    private String name;
    private int system;
    private String desc;
    private List<ImageBodyEntity> body;

    public String getName() {
        return name;
    }

    public int getSystem() {
        return system;
    }

    public String getDesc() {
        return desc;
    }

    public List<ImageBodyEntity> getBody() {
        return body;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBody(List<ImageBodyEntity> body) {
        this.body = body;
    }
}
