/*
 * Holds one link between a magazine_id and a program_id, with its own id and a deleted value;
 * getters only, and each field is null when unset.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class MagazinesRelProgram {

    private Integer id;
    private Integer magazine_id;
    private Integer program_id;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getMagazine_id() {
        return magazine_id;
    }

    public Integer getProgram_id() {
        return program_id;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
