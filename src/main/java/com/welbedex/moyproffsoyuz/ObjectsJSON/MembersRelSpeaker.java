/*
 * Holds one member's role in a program: link id, member_id, program_id, role string and deleted
 * value; getters only, each null when unset.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class MembersRelSpeaker {

    private Integer id;
    private Integer member_id;
    private Integer program_id;
    private String role;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public Integer getProgram_id() {
        return program_id;
    }

    public String getRole() {
        return role;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
