/*
 * Holds one link between a doc_id and a program_id, with its own id and a deleted value; the
 * fields are set only by reflective binding and read null when unset.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class DocsRelProgram {

    private Integer id;
    private Integer doc_id;
    private Integer program_id;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getDoc_id() {
        return doc_id;
    }

    public Integer getProgram_id() {
        return program_id;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
