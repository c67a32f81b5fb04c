/*
 * Holds one subscription of a member to a program, with a deleted flag. Only program_id and
 * deleted have setters, so id and member_id stay null unless reflection fills them, as a JSON
 * mapper does.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class SubscribeToProgram {
   private Integer id;
   private Integer program_id;
   private Integer member_id;
   private Integer deleted;

   public Integer getProgram_id() {
      return program_id;
   }

   public void setProgram_id(Integer program_id) {
      this.program_id = program_id;
   }

   public Integer getDeleted() {
      return deleted;
   }

   public void setDeleted(Integer deleted) {
      this.deleted = deleted;
   }

   public Integer getMember_id() {
      return member_id;
   }

   public Integer getId() {
      return id;
   }
}
