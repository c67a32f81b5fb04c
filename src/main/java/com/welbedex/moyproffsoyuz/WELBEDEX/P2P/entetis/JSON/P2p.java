/*
 * Gson fills one conversation record from a JSON object, and the SerializedName annotations bind
 * its snake_case keys to camelCase fields. Every field is a nullable wrapper or String, so a key
 * missing from the JSON leaves its field null. Getters and setters only store and return values
 * and derive nothing.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class P2p {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("event_id")
    @Expose
    private Integer eventId;
    /**
     * The two member ids name the two sides of the record, and memberOneIsRead and memberTwoIsRead
     * hold one read flag per side. The flags are Integer rather than Boolean, so the JSON must
     * carry numbers for them, because Gson cannot read true or false into an Integer.
     */
    @SerializedName("member_one_id")
    @Expose
    private Integer memberOneId;
    @SerializedName("member_two_id")
    @Expose
    private Integer memberTwoId;
    @SerializedName("member_one_is_read")
    @Expose
    private Integer memberOneIsRead;
    @SerializedName("member_two_is_read")
    @Expose
    private Integer memberTwoIsRead;
    /**
     * Also an Integer flag, and getDeleted may return null, so comparing it to an int by unboxing
     * throws a NullPointerException when the key was absent.
     */
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    /**
     * The three time fields are kept as Strings and are not parsed here, so their format is
     * whatever the JSON sends.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * withMemberId and isRead are single values stored beside the per-member fields, and nothing
     * in this class derives them from memberOneId, memberTwoId or the per-member read flags.
     */
    @SerializedName("with_member_id")
    @Expose
    private Integer withMemberId;
    @SerializedName("is_read")
    @Expose
    private Integer isRead;

    /**
     * Explicit no-argument constructor, which Gson can use to create the instance before it sets
     * the fields.
     */
    public P2p() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getMemberOneId() {
        return memberOneId;
    }

    public void setMemberOneId(Integer memberOneId) {
        this.memberOneId = memberOneId;
    }

    public Integer getMemberTwoId() {
        return memberTwoId;
    }

    public void setMemberTwoId(Integer memberTwoId) {
        this.memberTwoId = memberTwoId;
    }

    public Integer getMemberOneIsRead() {
        return memberOneIsRead;
    }

    public void setMemberOneIsRead(Integer memberOneIsRead) {
        this.memberOneIsRead = memberOneIsRead;
    }

    public Integer getMemberTwoIsRead() {
        return memberTwoIsRead;
    }

    public void setMemberTwoIsRead(Integer memberTwoIsRead) {
        this.memberTwoIsRead = memberTwoIsRead;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getWithMemberId() {
        return withMemberId;
    }

    public void setWithMemberId(Integer withMemberId) {
        this.withMemberId = withMemberId;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
