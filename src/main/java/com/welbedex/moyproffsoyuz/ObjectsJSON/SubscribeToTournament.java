/*
 * Holds one subscription of a member to a tournament. The tournament id is read and written
 * through getProgram_id and setProgram_id, the same accessor names that the program subscription
 * class uses.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class SubscribeToTournament {
   private Integer id;
   private Integer tournament_id;
   private Integer member_id;
   private Integer deleted;

   public Integer getProgram_id() {
      return tournament_id;
   }

   public void setProgram_id(Integer program_id) {
      tournament_id = program_id;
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
