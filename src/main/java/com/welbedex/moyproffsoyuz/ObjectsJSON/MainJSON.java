/*
 * Root object for one large JSON payload. It holds a few scalar values (a timestamp, the member
 * id, a push flag, a personal QR string and a current version) and one list for each kind of
 * record the payload carries. Each field is named after its JSON key, so with Gson's default
 * naming a key such as members_rel_events fills the field of the same name. The getters return the
 * stored lists themselves, so callers share this object's data and can change it. Apart from
 * setRating and the public fields, nothing in the class assigns the fields, so their contents come
 * from reflective deserialization.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import java.util.ArrayList;
import java.util.List;

public class MainJSON {
    /**
     * timestamp is kept as the raw String, not parsed into a number or a date.
     */
    private String timestamp;
    private Integer member_id;
    private Integer is_send_push;
    private String personal_qr;
    /**
     * Every list field starts as an empty ArrayList, so a list whose key is never filled during
     * deserialization stays empty instead of being null.
     */
    private List<Company> companies = new ArrayList<>();
    private List<Cards> cards = new ArrayList<>();
    private List<SubscribeToTournament> subscribe_to_tournament = new ArrayList<>();
    /**
     * tournaments, magazines_rel_program and the two quiz_image lists are public, so code outside
     * the class can read or replace them directly as well as through the getters.
     */
    public List<Tournament> tournaments = new ArrayList<>();
    public List<MagazinesRelProgram> magazines_rel_program = new ArrayList<>();

    private List<Weather> weather = new ArrayList<>();
    private List<Doc> docs = new ArrayList<>();
    private List<DocsRelProgram> docs_rel_program = new ArrayList<>();
    private List<Member> members = new ArrayList<>();
    private List<EventRelCompany> event_rel_company = new ArrayList<>();
    private List<Event> events = new ArrayList<>();
    private List<ChatRooms> chat_rooms = new ArrayList<>();
    private List<DocsTab> docs_tabs = new ArrayList<>();
    private List<Info> info = new ArrayList<>();
    private List<InfoTab> info_tabs = new ArrayList<>();
    private List<MembersRelContact> members_rel_contacts = new ArrayList<>();
    /**
     * members_rel_contacts and members_rel_feedback_mens both hold MembersRelContact records, but
     * they are separate lists filled from separate keys.
     */
    private List<MembersRelContact> members_rel_feedback_mens = new ArrayList<>();
    private List<MembersRelSpeaker> members_rel_speakers = new ArrayList<>();
    private List<MembersRelCompany> members_rel_company = new ArrayList<>();
    private List<Section> sections = new ArrayList<>();
    private List<Program> programs = new ArrayList<>();
    private List<MembersRelEvent> members_rel_events = new ArrayList<>();
    private List<PhotoGalleryTabs> photo_gallery_tabs = new ArrayList<>();
    private List<PhotoGallery> photo_gallery = new ArrayList<>();
    private List<PushHistory> push_history = new ArrayList<>();
    private List<RatingQuestions> rating_questions = new ArrayList<>();
    private List<Rating> rating = new ArrayList<>();
    private List<OneDoc> one_doc = new ArrayList<>();
    private List<UserPhotoGalleryTab> user_photo_gallery_tabs = new ArrayList<>();
    private List<UserPhotoGallery> user_photo_gallery = new ArrayList<>();
    private List<YouTube> you_tube = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private List<MemberRelSection> member_rel_section = new ArrayList<>();
    private List<MemberRelCategory> member_rel_category = new ArrayList<>();
    private List<SectionRelCompany> section_rel_company = new ArrayList<>();
    private List<SubscribeToProgram> subscribe_to_program = new ArrayList<>();
    private List<ProgramRelRating> program_rel_rating = new ArrayList<>();
    private List<ThreeD> three_d = new ArrayList<>();
    public List<QuizImageQuestion> quiz_image_questions = new ArrayList<>();
    public List<QuizImageAnswer> quiz_image_answers = new ArrayList<>();
    private List<Votes> votes = new ArrayList<>();
    private List<VoteAnswers> vote_answers = new ArrayList<>();
    private List<VoteQuestions> vote_questions = new ArrayList<>();
    private List<Magazine> magazines = new ArrayList<>();
    /**
     * magazines and magazines_online share the Magazine type but are filled from different keys.
     */
    private List<Magazine> magazines_online = new ArrayList<>();
    private List<InterviewQuestion> interview_question = new ArrayList<>();
    private List<MultiVotes> multi_votes = new ArrayList<>();
    private List<MultiVoteAnswers> multi_vote_answers = new ArrayList<>();
    private List<MultiVoteQuestions> multi_vote_questions = new ArrayList<>();
    private String current_version;
    /**
     * Unlike the lists above, events_with_unread_messages_ids has no initializer, so it stays null
     * when it is never filled.
     */
    private List<Integer> events_with_unread_messages_ids;

    public String getCurrent_version() {
        return current_version;
    }

    /**
     * getThreeDs returns three_d, so this getter's name does not follow the field name.
     */
    public List<ThreeD> getThreeDs() {
        return three_d;
    }

    public List<SubscribeToProgram> getSubscribe_to_program() {
        return subscribe_to_program;
    }

    public List<Cards> getCards() {
        return cards;
    }

    public Integer getIs_send_push() {
        return is_send_push;
    }

    public List<ProgramRelRating> getProgram_rel_rating() {
        return program_rel_rating;
    }

    public List<Magazine> getMagazines_online() {
        return magazines_online;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<MemberRelCategory> getMember_rel_category() {
        return member_rel_category;
    }

    public List<SectionRelCompany> getSection_rel_company() {
        return section_rel_company;
    }

    public List<MemberRelSection> getMember_rel_section() {
        return member_rel_section;
    }

    /**
     * getYouTube and getYou_tube both return the same you_tube list, so either one can be used.
     */
    public List<YouTube> getYouTube() {
        return you_tube;
    }

    public List<Rating> getRating() {
        return rating;
    }

    /**
     * This is the only setter in the class. It replaces the whole rating list, so a list obtained
     * earlier from getRating no longer reflects this object.
     */
    public void setRating(List<Rating> rating) {
        this.rating = rating;
    }

    public List<RatingQuestions> getRating_questions() {
        return rating_questions;
    }

    public List<UserPhotoGallery> getUser_photo_gallery() {
        return user_photo_gallery;
    }

    public List<UserPhotoGalleryTab> getUser_photo_gallery_tabs() {
        return user_photo_gallery_tabs;
    }

    public List<YouTube> getYou_tube() {
        return you_tube;
    }

    public List<OneDoc> getOne_doc() {
        return one_doc;
    }

    public List<PushHistory> getPush_history() {
        return push_history;
    }

    public List<PhotoGallery> getPhoto_gallery() {
        return photo_gallery;
    }

    public List<Magazine> getMagazines() {
        return magazines;
    }

    public List<MultiVotes> getMulti_votes() {
        return multi_votes;
    }

    public List<MultiVoteAnswers> getMulti_vote_answers() {
        return multi_vote_answers;
    }

    public List<MultiVoteQuestions> getMulti_vote_questions() {
        return multi_vote_questions;
    }

    public List<Votes> getVotes() {
        return votes;
    }

    public List<MembersRelContact> getMembers_rel_feedback_mens() {
        return members_rel_feedback_mens;
    }

    public List<InterviewQuestion> getInterview_question() {
        return interview_question;
    }

    public List<VoteAnswers> getVote_answers() {
        return vote_answers;
    }

    public List<ChatRooms> getChat_rooms() {
        return chat_rooms;
    }

    public List<VoteQuestions> getVote_questions() {
        return vote_questions;
    }

    public List<PhotoGalleryTabs> getPhoto_gallery_tabs() {
        return photo_gallery_tabs;
    }

    /**
     * Returns the timestamp string exactly as received.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    public List<EventRelCompany> getEvent_rel_company() {
        return event_rel_company;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public List<Doc> getDocs() {
        return docs;
    }

    public List<DocsRelProgram> getDocs_rel_program() {
        return docs_rel_program;
    }

    public List<MembersRelEvent> getMembers_rel_events() {
        return members_rel_events;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Member> getMembers() {
        return members;
    }

    public List<DocsTab> getDocs_tabs() {
        return docs_tabs;
    }

    public List<Info> getInfo() {
        return info;
    }

    public List<InfoTab> getInfo_tabs() {
        return info_tabs;
    }

    public List<MembersRelContact> getMembers_rel_contacts() {
        return members_rel_contacts;
    }

    public List<MembersRelSpeaker> getMembers_rel_speakers() {
        return members_rel_speakers;
    }

    public List<MembersRelCompany> getMembers_rel_company() {
        return members_rel_company;
    }

    public List<Section> getSections() {
        return sections;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public String getPersonal_qr() {
        return personal_qr;
    }

    public List<QuizImageQuestion> getQuiz_image_questions() {
        return quiz_image_questions;
    }

    public List<QuizImageAnswer> getQuiz_image_answers() {
        return quiz_image_answers;
    }

    public List<Tournament> getTournaments() {
        return tournaments;
    }

    public List<SubscribeToTournament> getSubscribe_to_tournament() {
        return subscribe_to_tournament;
    }

    public List<MagazinesRelProgram> getMagazines_rel_program() {
        return magazines_rel_program;
    }

    /**
     * Returns null rather than an empty list when the field was never filled, so callers must
     * check for null before iterating.
     */
    public List<Integer> getEvents_with_unread_messages_ids() {
        return events_with_unread_messages_ids;
    }
}
