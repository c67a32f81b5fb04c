/*
 * Saves one server response into the local database, one part at a time. A caller passes a
 * response key, such as one from keys, to saveDataForKey. That method takes the matching list out
 * of a MainJSON and hands it to a private loader. Most loaders store each record whose deleted
 * flag is 0 through a model object and pass the others to db.delRec with a table tag. They then
 * mark the owning section through addIS_NEW_IN_SECTION and call notifyChange on a content URI so
 * that registered observers reload. Event loading also picks the current event and copies its
 * colors and icon set into the preference manager and into static Constants fields.
 */
package com.welbedex.moyproffsoyuz.internet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Model.ModelCategory;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Model.ModelChat;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Model.ModelDoc;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Model.ModelGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Model.ModelInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Model.ModelInterview;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Model.ModelMagazine;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Model.ModelMagazineOnline;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelContacts;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelEvent;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMembers;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelOnePDF;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Model.ModelMultyVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Model.ModelPushHistory;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Model.ModelQuiz;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Model.ModelSectionCompany;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Model.ModelTournament;
import com.welbedex.moyproffsoyuz.WELBEDEX.Three_D.Model.ModelThreeD;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Model.ModelUserGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Model.ModelVoting;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Model.ModelWeather;
import com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Model.ModelYouTube;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.PDFLoader;
import com.welbedex.moyproffsoyuz.Objects.ColorSettings;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Cards;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Category;
import com.welbedex.moyproffsoyuz.ObjectsJSON.ChatRooms;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Company;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Doc;
import com.welbedex.moyproffsoyuz.ObjectsJSON.DocsRelProgram;
import com.welbedex.moyproffsoyuz.ObjectsJSON.DocsTab;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Event;
import com.welbedex.moyproffsoyuz.ObjectsJSON.EventRelCompany;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Info;
import com.welbedex.moyproffsoyuz.ObjectsJSON.InfoTab;
import com.welbedex.moyproffsoyuz.ObjectsJSON.InterviewQuestion;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Magazine;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MagazinesRelProgram;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MainJSON;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Member;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MemberRelCategory;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MemberRelSection;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MembersRelCompany;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MembersRelContact;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MembersRelEvent;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MembersRelSpeaker;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MultiVoteAnswers;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MultiVoteQuestions;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MultiVotes;
import com.welbedex.moyproffsoyuz.ObjectsJSON.OneDoc;
import com.welbedex.moyproffsoyuz.ObjectsJSON.PhotoGallery;
import com.welbedex.moyproffsoyuz.ObjectsJSON.PhotoGalleryTabs;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Program;
import com.welbedex.moyproffsoyuz.ObjectsJSON.ProgramRelRating;
import com.welbedex.moyproffsoyuz.ObjectsJSON.PushHistory;
import com.welbedex.moyproffsoyuz.ObjectsJSON.QuizImageAnswer;
import com.welbedex.moyproffsoyuz.ObjectsJSON.QuizImageQuestion;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Rating;
import com.welbedex.moyproffsoyuz.ObjectsJSON.RatingQuestions;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Section;
import com.welbedex.moyproffsoyuz.ObjectsJSON.SectionRelCompany;
import com.welbedex.moyproffsoyuz.ObjectsJSON.SubscribeToProgram;
import com.welbedex.moyproffsoyuz.ObjectsJSON.SubscribeToTournament;
import com.welbedex.moyproffsoyuz.ObjectsJSON.ThreeD;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Tournament;
import com.welbedex.moyproffsoyuz.ObjectsJSON.UserPhotoGallery;
import com.welbedex.moyproffsoyuz.ObjectsJSON.UserPhotoGalleryTab;
import com.welbedex.moyproffsoyuz.ObjectsJSON.VoteAnswers;
import com.welbedex.moyproffsoyuz.ObjectsJSON.VoteQuestions;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Votes;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Weather;
import com.welbedex.moyproffsoyuz.ObjectsJSON.YouTube;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An instance holds one DB wrapper and one object of each model, and every loader works through
 * them. Build it with a Context that can reach the content resolver and the app's files directory,
 * because loaders use both.
 */
public class DownloadHelper {

    /**
     * These content URIs are used here only as keys for ContentResolver.notifyChange, and no query
     * goes through them; a screen hears of new data by registering an observer on the same URI.
     * Several loaders share one URI, so an observer of VOTES_OBSERVER_URI, for example, is told
     * about votes, vote questions and vote answers alike.
     */
    public static final Uri COMPANIES_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/companies");
    public static final Uri INFO_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/info");
    public static final Uri PROGRAMM_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/programm");
    public static final Uri MEMBERS_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/members");
    public static final Uri DOCS_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/docs");
    public static final Uri SECTION_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/section");
    public static final Uri WEATHER_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/weather_tab");
    public static final Uri GALLERY_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/gallery");
    public static final Uri PROGRAMM_DOCS_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/programm_docs");
    public static final Uri PROGRAMM_SPICKERS_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/programm_spickers");
    public static final Uri EVENTS_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/events");
    public static final Uri VOTES_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/votelist");
    public static final Uri MULTY_VOTES_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/multyvotes");
    public static final Uri MULTY_QUESTION_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/multyquestion");
    public static final Uri ONE_QUESTION_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/one_question");
    public static final Uri CHAT_ROOMS_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/chat_room");
    public static final Uri PUSH_HISTORY_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/push_history");
    public static final Uri ONE_DOC_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/one_doc");
    public static final Uri RATING_MAIN_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/rating_main");
    public static final Uri RATING_QUESTION_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/rating_question");
    public static final Uri YOU_TUBE_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/you_tube");
    public static final Uri USER_GALLERY_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/user_gallery");
    public static final Uri CATEGORIES_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/categories");
    public static final Uri MEMBER_LIST_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/member_list");
    public static final Uri MEMBER_LIST_QUESTION_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/member_question");
    public static final Uri SECTION_COMPANY_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/section_company");
    public static final Uri MAGAZINES_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/magazines");
    public static final Uri MAGAZINES_ONLINE_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/magazines_online");
    public static final Uri TOURNAMENT_OBSERVER_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/tournaments");
    public static final Uri QUIZ_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/quiz");

    /**
     * The context is used for notifyChange, for getFilesDir in the PDF paths, for string resources
     * and package info, and it is passed through to every model call.
     */
    Context context;
    /**
     * Each model object is created once per helper and reused by every loader that touches its
     * tables. All their add and lookup calls also receive db.mDB, so they work through the
     * connection built in the constructor.
     */
    private ModelInfo modelInfo = new ModelInfo();
    private ModelDoc modelDoc = new ModelDoc();
    private ModelProgramm modelProgramm = new ModelProgramm();
    private ModelMembers modelMembers = new ModelMembers();
    private ModelContacts modelContacts = new ModelContacts();
    private ModelWeather modelWeather = new ModelWeather();
    private ModelVoting modelVoting = new ModelVoting();
    private ModelChat modelChat = new ModelChat();
    private ModelMain modelMain = new ModelMain();
    private ModelMembersOll modelMembersOll = new ModelMembersOll();
    private ModelEvent modelEvent = new ModelEvent();
    private ModelGallery modelGallery = new ModelGallery();
    private ModelInterview modelOneQuestion = new ModelInterview();
    private ModelPushHistory modelPushHistory = new ModelPushHistory();
    private ModelOnePDF onePDF = new ModelOnePDF();
    private ModelRating modelRating = new ModelRating();
    private ModelYouTube modelYouTube = new ModelYouTube();
    private ModelUserGallery modelUserGallery = new ModelUserGallery();
    private ModelCategory modelCategory = new ModelCategory();
    private ModelSectionCompany modelSectionCompany = new ModelSectionCompany();
    private ModelMultyVoting modelMultyVoting = new ModelMultyVoting();
    private ModelMagazine modelMagazine = new ModelMagazine();
    private ModelMagazineOnline modelMagazineOnline = new ModelMagazineOnline();
    private ModelThreeD modelThreeD = new ModelThreeD();
    private ModelQuiz modelQuiz = new ModelQuiz();
    private ModelTournament modelTournament = new ModelTournament();
    private ModelP2P modelP2P = new ModelP2P();

    /**
     * Built in the constructor. Its mDB field goes to every model call, and delRec on it handles
     * every removal, each called with a string tag naming the kind of record.
     */
    DB db;

    /**
     * Creates the DB wrapper right away from the given context, so saveDataForKey can be called as
     * soon as construction returns.
     */
    public DownloadHelper(Context context) {
        this.context = context;
        this.db = new DB(context);
    }

    /**
     * These are the response keys handled by saveDataForKey. Each entry must match a case label
     * exactly, letter case included, as with "Personal_qr". compare_version appears twice, at the
     * 41st and 53rd positions.
     */
    public static final String[] keys = {"events", "cards", "sections", "companies", "members", "info", "info_tabs", "docs"
            , "docs_tabs", "programs", "members_rel_company", "members_rel_contacts", "members_rel_speakers", "members_rel_events", "event_rel_company"
            , "docs_rel_program", "weather", "photo_gallery_tabs", "photo_gallery", "vote_questions", "vote_answers", "votes", "multy_vote"
            , "multy_vote_questions", "multy_vote_answers", "subscribe_to_tournament", "chat", "push_history", "one_question", "one_doc", "rating", "rating_question"
            , "you_tube", "user_photo_gallery_tabs", "user_photo_gallery", "categories", "magazines_rel_program", "member_rel_section", "member_rel_category"
            , "section_rel_company", "compare_version", "magazines", "Personal_qr", "tournaments", "is_send_push", "magazines_online", "subscribe_to_program"
            , "program_rel_rating", "three_d", "quiz_question", "quiz_answer", "refresh", "compare_version", "events_with_unread_messages_ids"};

    /**
     * Counts every entry of keys, including the repeated compare_version, so it is 54 while only
     * 53 keys are distinct. Any total built on it counts compare_version twice.
     */
    public static final int MAX_UPLOAD_VALUE = keys.length;


    /**
     * Stores every push history record without checking a deleted flag. For a non-empty list it
     * notifies PUSH_HISTORY_URI. Only when getFirstLogined() returns false does it also raise the
     * static Constants.SHOW_BADGE_PUSH flag and notify SECTION_OBSERVER_URI. An empty list changes
     * nothing and still returns 1.
     */
    private int LoadPushHistory(List<PushHistory> response) {
        for (int f = 0; f < response.size(); f++) {
            modelPushHistory.addPushHistory(response.get(f).getId(), response.get(f).getEvent_id(), response.get(f).getSent_time(), response.get(f).getText()
                    , response.get(f).getType(), response.get(f).getIs_read(), context, db.mDB);
        }
        if (response.size() > 0) {
            context.getContentResolver().notifyChange(PUSH_HISTORY_URI, null);
            if (!MyApplication.getInstance().getPrefManager().getFirstLogined()) {
                Constants.SHOW_BADGE_PUSH = true;
                context.getContentResolver().notifyChange(SECTION_OBSERVER_URI, null);
            }
        }
        return 1;
    }

    /**
     * A record with deleted equal to 0 is stored with its sort, name and id; any other value sends
     * the id to db.delRec under the tag "company". One notification on COMPANIES_OBSERVER_URI
     * follows the whole batch, not one per record.
     */
    private int LoadCompanies(List<Company> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMembers.addCompany(response.get(f).getSort(), response.get(f).getName(), response.get(f).getId(), context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "company", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(COMPANIES_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Interview questions have no deleted branch, so every record is stored. Its section, taken
     * straight from the record, is flagged through addIS_NEW_IN_SECTION with the value 1.
     */
    private int LoaQuestion(List<InterviewQuestion> response) {
        for (int f = 0; f < response.size(); f++) {
            modelOneQuestion.addInterview(response.get(f).getId(), response.get(f).getSection_id(), response.get(f).getContent(), context, db.mDB);
            modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
        }
        if (response.size() > 0) context.getContentResolver().notifyChange(ONE_QUESTION_OBSERVER_URI, null);
        return 1;
    }


    /**
     * Event-company links notify COMPANIES_OBSERVER_URI, the same URI the company list uses, so
     * observers of companies also reload when these links change.
     */
    private int LoadEvent_rel_company(List<EventRelCompany> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMembers.addEventRelCompany(response.get(f).getId(), response.get(f).getEvent_id(), response.get(f).getCompany_id(), context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "event_rel_company", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(COMPANIES_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Each link stores its position in the company along with the company and member ids. Here the
     * notifyChange on MEMBERS_OBSERVER_URI sits inside the loop, so a batch of three links sends
     * three notifications. The size check there always holds once the loop body runs.
     */
    private int LoadsMembersRelCompany(List<MembersRelCompany> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMembers.addMembersRelCompany(response.get(f).getId(), response.get(f).getCompany_id(), response.get(f).getMember_id(), response.get(f).getPosition(), context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "members_rel_company", context);
            }
            if (response.size() > 0)
                context.getContentResolver().notifyChange(MEMBERS_OBSERVER_URI, null);
        }
        return 1;
    }

    /**
     * Called when LoadSection removes a section; maps that section's type string to the URI its
     * screen observes. The strings are section type values from getType(), not response keys, so
     * they differ from the keys array, as with "infos" and "weathers". The type must not be null,
     * because a switch on a null String throws NullPointerException. A type with no case sends
     * nothing here beyond the SECTION_OBSERVER_URI notice that LoadSection sends after its loop.
     */
    private void sendUriDeletedSection(String type) {
        switch (type) {
            case "programs":
                context.getContentResolver().notifyChange(PROGRAMM_OBSERVER_URI, null);
                break;
            case "docs":
                context.getContentResolver().notifyChange(DOCS_OBSERVER_URI, null);
                break;
            case "infos":
                context.getContentResolver().notifyChange(INFO_OBSERVER_URI, null);
                break;
            case "members":
                // A removed members section affects both the company grouping and the member list,
                // so both observers are told.
                context.getContentResolver().notifyChange(COMPANIES_OBSERVER_URI, null);
                context.getContentResolver().notifyChange(MEMBERS_OBSERVER_URI, null);
                break;
            case "interview":
                context.getContentResolver().notifyChange(ONE_QUESTION_OBSERVER_URI, null);
                break;
            case "weathers":
                context.getContentResolver().notifyChange(WEATHER_OBSERVER_URI, null);
                break;
            case "photo_gallery":
                context.getContentResolver().notifyChange(GALLERY_OBSERVER_URI, null);
                break;
            case "votes":
                context.getContentResolver().notifyChange(VOTES_OBSERVER_URI, null);
                break;
            case "chat":
                context.getContentResolver().notifyChange(CHAT_ROOMS_OBSERVER_URI, null);
                break;
            case "rating":
                context.getContentResolver().notifyChange(RATING_MAIN_URI, null);
                break;
            case "you_tube":
                context.getContentResolver().notifyChange(YOU_TUBE_URI, null);
                break;
            case "user_photo_gallery":
                context.getContentResolver().notifyChange(USER_GALLERY_OBSERVER_URI, null);
                break;
            case "list_members_for_questions":
                context.getContentResolver().notifyChange(MEMBER_LIST_QUESTION_URI, null);
                break;
            case "list_members_simple":
                context.getContentResolver().notifyChange(MEMBER_LIST_URI, null);
                break;
            case "list_members_by_categories":
                context.getContentResolver().notifyChange(CATEGORIES_URI, null);
                break;
            case "list_members_by_companies":
                context.getContentResolver().notifyChange(SECTION_COMPANY_URI, null);
                break;
            case "magazines":
                context.getContentResolver().notifyChange(MAGAZINES_URI, null);
                break;
            case "magazines_online":
                context.getContentResolver().notifyChange(MAGAZINES_ONLINE_URI, null);
                break;
            case "tournament":
                context.getContentResolver().notifyChange(TOURNAMENT_OBSERVER_URI, null);
                break; case  "quiz_images":
                context.getContentResolver().notifyChange(QUIZ_URI, null);
                break;
        }
    }

    /**
     * A stored section is also passed by id to addSectionText_in_downloadHelper, passed with its
     * event id to addSection_rel_news_downloadHelper, and flagged as new. A deleted section is
     * removed under tag "section", and its type-specific URI is notified at once.
     * SECTION_OBSERVER_URI is notified a single time after the loop.
     */
    private int LoadSection(List<Section> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMain.addSection(response.get(f).getId(), response.get(f).getName(), response.get(f).getEventId(), response.get(f).getIcon(), response.get(f).getSort(), response.get(f).getType(), response.get(f).getDescription(), context, db.mDB);
                modelMain.addSectionText_in_downloadHelper(response.get(f).getId(), context, db.mDB);
                modelMain.addSection_rel_news_downloadHelper(response.get(f).getId(), response.get(f).getEventId(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getId(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "section", context);
                sendUriDeletedSection(response.get(f).getType());
            }
        }
        if (response.size() > 0) {
            context.getContentResolver().notifyChange(SECTION_OBSERVER_URI, null);
        }
        return 1;
    }

    /**
     * Before an info item is stored, its image URL is dropped from Picasso's memory cache and
     * prefetched with fetch(). This way a picture replaced on the server under the same URL is
     * fetched again rather than shown from memory.
     */
    private int LoadInfoOne(List<Info> response) {
        Picasso p = Picasso.get();
        for (int f = 0; f < response.size(); f++) {
            String imageUrl = response.get(f).getImage();
            if (response.get(f).getDeleted() == 0) {
                // An empty URL is skipped because Picasso's load rejects an empty path with
                // IllegalArgumentException.
                if (!imageUrl.equals("")) {
                    Picasso.get().invalidate(imageUrl);
                    p.load(imageUrl).fetch();
                }
                modelInfo.addInfoOne(response.get(f).getId(), response.get(f).getTab_id(),
                        response.get(f).getSort(), response.get(f).getName(), response.get(f).getCustom_three(), response.get(f).getCustom_two()
                        , response.get(f).getCustom_one(), response.get(f).getLocation(), response.get(f).getPhone(), response.get(f).getSchedule(), response.get(f).getUrl()
                        , imageUrl, response.get(f).getDescription(), context, db.mDB);
                // The section to flag is not on the record; getSection_id resolves it from the tab
                // id by reading the database.
                modelMain.addIS_NEW_IN_SECTION(modelInfo.getSection_id(response.get(f).getTab_id(), context, db.mDB), 1, context, db.mDB);
            } else {
                // On deletion the cached image is dropped as well, before the row is removed under
                // tag "infoone".
                Picasso.get().invalidate(imageUrl);
                db.delRec(response.get(f).getId(), "infoone", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(INFO_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Uses the same invalidate-then-fetch step for the member photo. Members are not tied to a
     * section here, so nothing is flagged as new, and only MEMBERS_OBSERVER_URI is notified.
     */
    private int LoadMembers(List<Member> response) {
        Picasso p = Picasso.get();
        for (int f = 0; f < response.size(); f++) {
            String imageUrl = response.get(f).getPhoto();
            if (response.get(f).getDeleted() == 0) {
                if (!imageUrl.equals("")) {
                    Picasso.get().invalidate(imageUrl);
                    p.load(imageUrl).fetch();
                }
                // The description is trimmed before storing, so leading and trailing whitespace,
                // such as a trailing newline, never reaches the database.
                modelMembersOll.addMembers(response.get(f).getName(), response.get(f).getSurname(), response.get(f).getPatronymic(), response.get(f).getEmail()
                        , response.get(f).getSort(), response.get(f).getDescription().trim(), imageUrl, response.get(f).getFio(), response.get(f).getId(), response.get(f).getPhone_no(), response.get(f).getQrcode(), context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "members", context);
                Picasso.get().invalidate(imageUrl);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(MEMBERS_OBSERVER_URI, null);

        return 1;
    }

    /**
     * Returns 1 unless a doc is deleted. In that case it returns what PDFLoader.DeletePDF gave for
     * the last deleted doc in the batch, since each deletion overwrites successLoad.
     */
    private int LoadDocs(List<Doc> response) {
        int successLoad = 1;
        for (int f = 0; f < response.size(); f++) {
            String Url = response.get(f).getPath();
            // The file name is the text after the last slash: a path ending in "files/report.pdf"
            // gives "report.pdf". A path with no slash is used whole, and an empty path gives an
            // empty name.
            String[] splitter = Url.split("/");
            String Name = splitter[splitter.length - 1];
            // Local PDF copies live in WelbedexPDFDoc inside the app's files directory. DeletePDF
            // receives this folder together with the name and URL.
            String path = context.getFilesDir() + "/" + "WelbedexPDFDoc" + "/";
            // A new PDFLoader is built for each record, but it is used only on the deletion
            // branch.
            PDFLoader pdfLoader = new PDFLoader();

            if (response.get(f).getDeleted() == 0) {
                // A doc with an empty path is neither stored nor flagged; it is skipped, though it
                // still counts toward the size check that triggers the final notification.
                if (!Url.equals("")) {
                    modelDoc.addDoc(response.get(f).getSort(), response.get(f).getId(), response.get(f).getDescription(), Url, response.get(f).getName(), response.get(f).getMember_id(), context, response.get(f).getDocs_tab_id(), response.get(f).get_public(), db.mDB);
                    // The section is looked up from the doc tab id through ModelDoc.getSection_id
                    // rather than read from the record.
                    modelMain.addIS_NEW_IN_SECTION(modelDoc.getSection_id(response.get(f).getDocs_tab_id(), context, db.mDB), 1, context, db.mDB);
                }
            } else {
                // Deletion first asks PDFLoader to remove the local copy under path and then
                // removes the row under tag "doc". The row is removed whatever DeletePDF returns.
                successLoad = pdfLoader.DeletePDF(Name, Url, path);
                db.delRec(response.get(f).getId(), "doc", context);

            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(DOCS_OBSERVER_URI, null);

        return successLoad;
    }

    /**
     * Program entries carry their own section id, so the flag goes straight to that section.
     * Subscriptions and rating links for programs arrive under other keys and are handled by
     * LoadSubscribeToProgram and LoadProgramRelRating.
     */
    private int LoadEventprogramm(List<Program> response) {
        for (int f = 0; f < response.size(); f++) {

            if (response.get(f).getDeleted() == 0) {
                modelProgramm.addEventprogramm(response.get(f).getSort(), response.get(f).getId(), response.get(f).getName(), response.get(f).getDate(), response.get(f).getSection_id(),
                        response.get(f).getSchedule(), response.get(f).getDescription(), response.get(f).getSort_by_schedule(), response.get(f).getDescription_members()
                        , response.get(f).getStart(), response.get(f).getEnd(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "eventprogramm", context);
            }
        }
        if (response.size() > 0) {
            context.getContentResolver().notifyChange(PROGRAMM_OBSERVER_URI, null);
        }
        return 1;
    }

    /**
     * Stores doc-to-program links and removes them under tag "docsprogramm".
     * PROGRAMM_DOCS_OBSERVER_URI is shared with MagazinesRelProgramm, so its observers hear about
     * both kinds of link.
     */
    private int DocsRelProgramm(List<DocsRelProgram> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelProgramm.addDocsProgramm(response.get(f).getId(), response.get(f).getDoc_id(), response.get(f).getProgram_id(), context, db.mDB);

            } else {
                db.delRec(response.get(f).getId(), "docsprogramm", context);
            }
        }
        if (response.size() > 0) {
            context.getContentResolver().notifyChange(PROGRAMM_DOCS_OBSERVER_URI, null);
        }

        return 1;
    }


    /**
     * Same shape as DocsRelProgramm for magazine links: removal uses tag "magazinprogram", and it
     * notifies the same URI.
     */
    private int MagazinesRelProgramm(List<MagazinesRelProgram> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelProgramm.addMagazinesProgramm(response.get(f).getId(), response.get(f).getMagazine_id(), response.get(f).getProgram_id(), context, db.mDB);

            } else {
                db.delRec(response.get(f).getId(), "magazinprogram", context);
            }
        }
        if (response.size() > 0) {
            context.getContentResolver().notifyChange(PROGRAMM_DOCS_OBSERVER_URI, null);
        }

        return 1;
    }

    /**
     * Handles the members_rel_speakers key. Each link carries a role, a member id and a program
     * id; removal uses tag "peopleprogramm", and no section is flagged.
     */
    private int PeopleProgramm(List<MembersRelSpeaker> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelProgramm.addPeopleProgramm(response.get(f).getRole(), response.get(f).getId(), response.get(f).getMember_id(), response.get(f).getProgram_id(), context, db.mDB);

            } else {
                db.delRec(response.get(f).getId(), "peopleprogramm", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(PROGRAMM_SPICKERS_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Stores member contacts per event along with a description. No notifyChange is sent, so no
     * observer hears of these changes from this loader.
     */
    private int LoadContacts(List<MembersRelContact> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelContacts.addContact(response.get(f).getId(), response.get(f).getEvent_id(), response.get(f).getMember_id(), response.get(f).getDescription(), context, db.mDB);

            } else {
                db.delRec(response.get(f).getId(), "contact", context);
            }
        }
        return 1;
    }


    /**
     * Like LoaQuestion, it has no deleted branch. Every record is stored with its public flag and
     * its section is flagged; ONE_DOC_URI is notified once for a non-empty batch.
     */
    private int LoadOneDoc(List<OneDoc> response) {
        for (int f = 0; f < response.size(); f++) {
            onePDF.addOneDoc(response.get(f).getId(), response.get(f).getName(), response.get(f).getUrl(), response.get(f).getSection_id(), response.get(f).get_public(), context, db.mDB);
            modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
        }
        if (response.size() > 0) context.getContentResolver().notifyChange(ONE_DOC_URI, null);
        return 1;
    }

    /**
     * The only loader that accepts a null list: with null it stores nothing, sends nothing and
     * returns 1.
     */
    private int LoadWeather(List<Weather> response) {
        if (response != null) {
            // Before any weather row is added, delWeatherContentForSection runs for every weather
            // id in the batch, whether that record is deleted or not. Content from an earlier
            // response is therefore handed to that call before the new forecast rows are written.
            if (response.size() > 0) {
                for (int f = 0; f < response.size(); f++) {
                    modelWeather.delWeatherContentForSection(response.get(f).getId(), context, db.mDB);
                }
            }

            for (int f = 0; f < response.size(); f++) {
                if (response.get(f).getDeleted() == 0) {
                    modelWeather.addWeather(response.get(f).getId(), response.get(f).getSection_id(), response.get(f).getSort(), response.get(f).getName(), response.get(f).getLatitude(), response.get(f).getLongue(), context, db.mDB);

                    // A forecast day can hold up to three slots: get9, get15 and get21. Each is
                    // added only when present, with a label from resources and the order number 1,
                    // 2 or 3. A day with only the 15 slot yields one row, labelled with
                    // R.string.dinner and numbered 2.
                    if (response.get(f).getData() != null) {
                        for (int p = 0; p < response.get(f).getData().size(); p++) {
                            if (response.get(f).getData().get(p).getContent().get9() != null)
                                modelWeather.addWeatherContent(response.get(f).getId(), context.getString(R.string.morning), response.get(f).getData().get(p).getContent().get9().getTemperature(), response.get(f).getData().get(p).getContent().get9().getWindSpeed(), response.get(f).getData().get(p).getDate(), response.get(f).getData().get(p).getContent().get9().getIcon(), 1, context, db.mDB);
                            if (response.get(f).getData().get(p).getContent().get15() != null)
                                modelWeather.addWeatherContent(response.get(f).getId(), context.getString(R.string.dinner), response.get(f).getData().get(p).getContent().get15().getTemperature(), response.get(f).getData().get(p).getContent().get15().getWindSpeed(), response.get(f).getData().get(p).getDate(), response.get(f).getData().get(p).getContent().get15().getIcon(), 2, context, db.mDB);
                            if (response.get(f).getData().get(p).getContent().get21() != null)
                                modelWeather.addWeatherContent(response.get(f).getId(), context.getString(R.string.evning), response.get(f).getData().get(p).getContent().get21().getTemperature(), response.get(f).getData().get(p).getContent().get21().getWindSpeed(), response.get(f).getData().get(p).getDate(), response.get(f).getData().get(p).getContent().get21().getIcon(), 3, context, db.mDB);

                        }
                    }
                    // The section is flagged once per stored location, after all its forecast
                    // days, not once per day.
                    modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
                } else {
                    // A deleted location has already had its content passed to
                    // delWeatherContentForSection in the first loop; here only its own row goes,
                    // under tag "weather".
                    db.delRec(response.get(f).getId(), "weather", context);
                }
            }
        }
        if (response != null && response.size() > 0)
            context.getContentResolver().notifyChange(WEATHER_OBSERVER_URI, null);

        return 1;
    }


    /**
     * Doc tabs carry their section id directly, unlike docs, whose section is found through the
     * tab. Both notify DOCS_OBSERVER_URI.
     */
    private int LoadDocTabs(List<DocsTab> response) {
        for (int f = 0; f < response.size(); f++) {

            if (response.get(f).getDeleted() == 0) {
                modelDoc.addDocTabs(response.get(f).getSort(), response.get(f).getId(), response.get(f).getSection_id(), response.get(f).getName(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "docs_tabs", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(DOCS_OBSERVER_URI, null);

        return 1;
    }

    /**
     * Same pattern as LoadDocTabs for info tabs: removal uses "info_tabs", and it notifies
     * INFO_OBSERVER_URI, which LoadInfoOne uses too.
     */
    private int LoadInfoTabs(List<InfoTab> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelInfo.addInfoTabs(response.get(f).getSort(), response.get(f).getId(), response.get(f).getSection_id(), response.get(f).getName(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "info_tabs", context);
            }
        }

        if (response.size() > 0)
            context.getContentResolver().notifyChange(INFO_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Each link stores the member's status_p2p along with the event and member ids. successLoad
     * starts at 1 and nothing changes it, so this method returns 1 as most loaders do.
     */
    private int LoadMembersRelEvetns(List<MembersRelEvent> response) {
        int successLoad = 1;
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMembers.addMembersRelEvent(response.get(f).getId(), response.get(f).getEvent_id(), response.get(f).getMember_id(), response.get(f).getStatus_p2p(), context, db.mDB);

            } else {
                db.delRec(response.get(f).getId(), "members_rel_event", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(MEMBERS_OBSERVER_URI, null);

        return successLoad;
    }

    /**
     * Prefetches the full image URL, not the preview, with the same invalidate-then-fetch step. It
     * stores the url, tags and preview, and resolves the section to flag from the tab id through
     * ModelGallery.getSection_id.
     */
    private int LoadPhotoGallery(List<PhotoGallery> response) {
        Picasso p = Picasso.get();
        for (int f = 0; f < response.size(); f++) {
            String imageUrl = response.get(f).getUrl();
            if (response.get(f).getDeleted() == 0) {
                if (!imageUrl.equals("")) {
                    Picasso.get().invalidate(imageUrl);
                    p.load(imageUrl).fetch();
                }
                modelGallery.addPhotoGallery(response.get(f).getId(), response.get(f).getTab_id(), response.get(f).getSort(), response.get(f).getName(), response.get(f).getDescription(), response.get(f).getUrl(), response.get(f).getTags(), response.get(f).getPreview(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(modelGallery.getSection_id(response.get(f).getTab_id(), context, db.mDB), 1, context, db.mDB);
            } else {
                Picasso.get().invalidate(imageUrl);
                db.delRec(response.get(f).getId(), "photogallery", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(GALLERY_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Gallery tabs carry their section id and notify GALLERY_OBSERVER_URI, the same URI that
     * gallery items use.
     */
    private int LoadPhotoGalleryTabs(List<PhotoGalleryTabs> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelGallery.addPhotoGalleryTabs(response.get(f).getSort(), response.get(f).getId(), response.get(f).getSection_id(), response.get(f).getName(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "photo_gallery_tabs", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(GALLERY_OBSERVER_URI, null);

        return 1;
    }

    /**
     * An answer's section is found from its question id through getSectionIdForQuestionId.
     * Questions use getSectionIdForVoteId with the vote id, and votes carry the section
     * themselves; all three notify VOTES_OBSERVER_URI.
     */
    private int LoadVoteAnswers(List<VoteAnswers> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelVoting.addVoteAnswers(response.get(f).getId(), response.get(f).getQuestion_id(), response.get(f).getSort(), response.get(f).getAnswer(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(modelVoting.getSectionIdForQuestionId(response.get(f).getQuestion_id(), context, db.mDB), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "voteanswers", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(VOTES_OBSERVER_URI, null);

        return 1;
    }

    private int LoadVoteQuestions(List<VoteQuestions> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelVoting.addVoteQuestions(response.get(f).getId(), response.get(f).getVote_id(), response.get(f).getSort(), response.get(f).getQuestion(), response.get(f).getCustom(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(modelVoting.getSectionIdForVoteId(response.get(f).getVote_id(), context, db.mDB), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "votequestions", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(VOTES_OBSERVER_URI, null);

        return 1;
    }

    /**
     * Top-level votes hold their section id themselves, and removal uses tag "voteslist".
     */
    private int LoadVotes(List<Votes> response) {

        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelVoting.addVotes(response.get(f).getId(), response.get(f).getSort(), response.get(f).getName(), response.get(f).getSection_id(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "voteslist", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(VOTES_OBSERVER_URI, null);

        return 1;
    }

    /**
     * Mirrors LoadVotes for multi-answer votes, using ModelMultyVoting and tags prefixed with
     * "NEW". Only this top level flags a section; its questions and answers are stored and deleted
     * without flagging.
     */
    private int LoadMultyVote(List<MultiVotes> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMultyVoting.addVotes(response.get(f).getId(), response.get(f).getSort(), response.get(f).getName(), response.get(f).getSection_id(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "NEWvoteslist", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(MULTY_VOTES_OBSERVER_URI, null);

        return 1;
    }


    /**
     * Questions also store answers_limit. Questions and answers both notify
     * MULTY_QUESTION_OBSERVER_URI, while the vote list uses MULTY_VOTES_OBSERVER_URI.
     */
    private int LoadMultyVoteQuestions(List<MultiVoteQuestions> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMultyVoting.addVoteQuestions(response.get(f).getId(), response.get(f).getVote_id(), response.get(f).getSort(), response.get(f).getQuestion(), response.get(f).getCustom(), response.get(f).getAnswers_limit(), context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "NEWvotequestions", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(MULTY_QUESTION_OBSERVER_URI, null);

        return 1;
    }

    private int LoadMultyVoteAnswers(List<MultiVoteAnswers> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMultyVoting.addVoteAnswers(response.get(f).getId(), response.get(f).getQuestion_id(), response.get(f).getSort(), response.get(f).getAnswer(), context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "NEWvoteanswers", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(MULTY_QUESTION_OBSERVER_URI, null);

        return 1;
    }


    /**
     * Chat rooms carry their section id; removal uses tag "chatroom", and a non-empty batch
     * notifies CHAT_ROOMS_OBSERVER_URI.
     */
    private int LoadChatRoom(List<ChatRooms> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelChat.addChatRooms(response.get(f).getId(), response.get(f).getSection_id(), response.get(f).getSort(), response.get(f).getName(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "chatroom", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(CHAT_ROOMS_OBSERVER_URI, null);

        return 1;
    }

    /**
     * Rating blocks carry their section id, are removed under "rating", and notify
     * RATING_MAIN_URI, while their questions use RATING_QUESTION_URI.
     */
    private int LoadRating(List<Rating> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelRating.addRating(response.get(f).getId(), response.get(f).getSort(), response.get(f).getSection_id(), response.get(f).getName(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "rating", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(RATING_MAIN_URI, null);

        return 1;
    }

    /**
     * A fixed 1 is passed between sort and the rating value for every question stored here. The
     * section is resolved from the rating id through ModelRating.getSection_id.
     */
    private int LoadRatingQuestion(List<RatingQuestions> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelRating.addRatingQuestion(response.get(f).getId(), response.get(f).getRating_id(), response.get(f).getSort(), 1, response.get(f).getRating(), response.get(f).getQuestion(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(modelRating.getSection_id(response.get(f).getRating_id(), context, db.mDB), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "rating_questions", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(RATING_QUESTION_URI, null);

        return 1;
    }

    /**
     * The thumbnail from getImg goes through invalidate-then-fetch before the row is stored with
     * its video id. On deletion the thumbnail is only invalidated, and the row goes under
     * "you_tube".
     */
    private int LoadYouTube(List<YouTube> response) {
        Picasso p = Picasso.get();
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                if (!response.get(f).getImg().equals("")) {
                    Picasso.get().invalidate(response.get(f).getImg());
                    p.load(response.get(f).getImg()).fetch();
                }
                modelYouTube.addYouTube(response.get(f).getId(), response.get(f).getSort(), response.get(f).getSectionId(), response.get(f).getName(), response.get(f).getImg(), response.get(f).getVideoId(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSectionId(), 1, context, db.mDB);
            } else {
                Picasso.get().invalidate(response.get(f).getImg());
                db.delRec(response.get(f).getId(), "you_tube", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(YOU_TUBE_URI, null);

        return 1;
    }


    /**
     * Only the preview URL is invalidated and prefetched; the full image from getImg is stored but
     * not fetched ahead.
     */
    private int LoadUserPhotoGallery(List<UserPhotoGallery> response) {
        Picasso p = Picasso.get();
        for (int f = 0; f < response.size(); f++) {
            String imageUrl = response.get(f).getPreview();
            if (response.get(f).getDeleted() == 0) {
                if (!imageUrl.equals("")) {
                    Picasso.get().invalidate(imageUrl);
                    p.load(imageUrl).fetch();
                }
                modelUserGallery.addUserPhotoGallery(response.get(f).getId(), response.get(f).getTabId(), response.get(f).getSort(), response.get(f).getName(), response.get(f).getImg(), response.get(f).getPreview(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(modelUserGallery.getSection_id(response.get(f).getTabId(), context, db.mDB), 1, context, db.mDB);
            } else {
                Picasso.get().invalidate(imageUrl);
                db.delRec(response.get(f).getId(), "user_photo_gallery", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(USER_GALLERY_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Tabs also store getAutoModer, passed between the section id and the name, and they share
     * USER_GALLERY_OBSERVER_URI with the photos.
     */
    private int LoadUserPhotoGalleryTabs(List<UserPhotoGalleryTab> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelUserGallery.addUserPhotoGalleryTabs(response.get(f).getSort(), response.get(f).getId(), response.get(f).getSectionId(), response.get(f).getAutoModer(), response.get(f).getName(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSectionId(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "user_photo_gallery_tabs", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(USER_GALLERY_OBSERVER_URI, null);

        return 1;
    }
    /**
     * Categories carry their section id, are removed under "category", and notify CATEGORIES_URI.
     */
    private int LoadCategories(List<Category> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelCategory.addCategory(response.get(f).getId(), response.get(f).getSectionId(), response.get(f).getName(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSectionId(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "category", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(CATEGORIES_URI, null);
        return 1;
    }

    /**
     * A non-empty batch notifies the member list, the company grouping and the question list
     * together, since a member-section link can show in any of them.
     */
    private int LoadMemberRelSection(List<MemberRelSection> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMembersOll.addMembersRelSection(response.get(f).getId(), response.get(f).getSectionId(), response.get(f).getMemberId(), response.get(f).getRole(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSectionId(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "member_rel_section", context);
            }
        }
        if (response.size() > 0) {
            context.getContentResolver().notifyChange(MEMBER_LIST_URI, null);
            context.getContentResolver().notifyChange(SECTION_COMPANY_URI, null);
            context.getContentResolver().notifyChange(MEMBER_LIST_QUESTION_URI, null);
        }
        return 1;
    }

    /**
     * The section to flag is found from the category id through getSectionIdByCategory; removal
     * uses tag "member_category".
     */
    private int LoadMemberRelCategories(List<MemberRelCategory> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelCategory.addMemberRelCategogy(response.get(f).getId(), response.get(f).getMemberId(), response.get(f).getCategoryId(), response.get(f).getRole(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(modelCategory.getSectionIdByCategory(response.get(f).getCategoryId(), context, db.mDB), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "member_category", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(CATEGORIES_URI, null);
        return 1;
    }

    /**
     * Company-section links carry the section id directly and notify SECTION_COMPANY_URI, one of
     * the URIs that LoadMemberRelSection also notifies.
     */
    private int LoadSectionRelCompany(List<SectionRelCompany> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelSectionCompany.addCompanyRelSection(response.get(f).getId(), response.get(f).getCompanyId(), response.get(f).getSectionId(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSectionId(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "section_rel_company", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(SECTION_COMPANY_URI, null);
        return 1;
    }

    /**
     * Subscriptions flag no section; they only notify PROGRAMM_OBSERVER_URI, which program entries
     * also use.
     */
    private int LoadSubscribeToProgram(List<SubscribeToProgram> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelProgramm.addMemberSubscribeToProgram(response.get(f).getId(), response.get(f).getMember_id(), response.get(f).getProgram_id(), context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "subscribe_to_program", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(PROGRAMM_OBSERVER_URI, null);
        return 1;
    }

    /**
     * The record's getMember_id and getProgram_id go to
     * ModelTournament.addMemberSubscribeToProgram, and TOURNAMENT_OBSERVER_URI is notified.
     */
    private int LoadSubscribeToTournament(List<SubscribeToTournament> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelTournament.addMemberSubscribeToProgram(response.get(f).getId(), response.get(f).getMember_id(), response.get(f).getProgram_id(), context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "subscribe_to_tournament", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(TOURNAMENT_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Every record passes on only its program id and rating. There is no deleted branch and no
     * notification.
     */
    private int LoadProgramRelRating(List<ProgramRelRating> response) {
        for (int f = 0; f < response.size(); f++) {
            modelProgramm.addRatingToProgram(response.get(f).getProgramId(), response.get(f).getRating(), context, this.db.mDB);
        }
        return 1;
    }

    /**
     * Each card's id and url go to ModelP2P. As in LoadEventsWithUnreadMessages, nothing is
     * deleted or notified here.
     */
    private int LoadCards(List<Cards> response) {
        for (int f = 0; f < response.size(); f++) {
            modelP2P.addCards(response.get(f).getId(), response.get(f).getUrl(), context, this.db.mDB);
        }
        return 1;
    }

    /**
     * The list holds bare event ids, and each one is passed as it is to
     * ModelP2P.addEventsWithUnreadMessages.
     */
    private int LoadEventsWithUnreadMessages(List<Integer> response) {
        for (int f = 0; f < response.size(); f++) {
            modelP2P.addEventsWithUnreadMessages(response.get(f), context, this.db.mDB);
        }
        return 1;
    }

    /**
     * Derives a file name and the WelbedexPDFDoc path the same way as LoadDocs. Here the result of
     * DeletePDF is discarded, so this loader always returns 1. Unlike docs, magazines are stored
     * even with an empty document URL.
     */
    private int LoadMagazines(List<Magazine> response) {
        for (int f = 0; f < response.size(); f++) {

            String Url = response.get(f).getUrl_doc();
            String[] splitter = Url.split("/");
            String Name = splitter[splitter.length - 1];
            String path = context.getFilesDir() + "/" + "WelbedexPDFDoc" + "/";
            PDFLoader pdfLoader = new PDFLoader();
            if (response.get(f).getDeleted() == 0) {
                modelMagazine.addMagazine(response.get(f).getId(), response.get(f).getName(), response.get(f).getSection_id(), response.get(f).getUrl_doc(), response.get(f).getUrl_img(), response.get(f).getSort(), response.get(f).get_public(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                pdfLoader.DeletePDF(Name, Url, path);
                db.delRec(response.get(f).getId(), "magazine", context);

            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(MAGAZINES_URI, null);

        return 1;
    }

    /**
     * Takes the same Magazine type as LoadMagazines but stores through ModelMagazineOnline without
     * the public flag. A deletion removes only the row, with no PDF handling.
     */
    private int LoadMagazinesOnline(List<Magazine> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelMagazineOnline.addMagazine_ONLINE(response.get(f).getId(), response.get(f).getName(), response.get(f).getSection_id(), response.get(f).getUrl_doc(), response.get(f).getUrl_img(), response.get(f).getSort(), context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "magazine_online", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(MAGAZINES_ONLINE_URI, null);

        return 1;
    }

    /**
     * Every record is stored and its section flagged. There is no deleted branch and no
     * notification for 3D entries.
     */
    private int LoadThreeD(List<ThreeD> response) {
        for (int f = 0; f < response.size(); f++) {
            modelThreeD.addThreeD(response.get(f).getSection_id(), response.get(f).getUrl(), response.get(f).getId(), context, this.db.mDB);
            modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
        }
        return 1;
    }


    /**
     * Stores or removes events, then decides which event counts as current and copies its look
     * into preferences. The order matters: the choice reads events back with getEventsObjects, so
     * it sees this batch's additions and deletions.
     */
    private int LoadEvent(List<Event> response) {
        List<Event> eventListLanguage = new ArrayList<>();

        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelEvent.addEvent(response.get(f).getColor_icon(), response.get(f).getId(), response.get(f).getName(), response.get(f).getStart(), response.get(f).getEnd()
                        , response.get(f).getColor_primary(), response.get(f).getColor_text_on_primary(), response.get(f).getColor_primary_text(), response.get(f).getGmt(), response.get(f).getColor_secondary_text()
                        , response.get(f).getLogo(), response.get(f).getIcon_set(), response.get(f).getLanguage(), context, db.mDB);
                // The logo is prefetched after the row is stored and skipped when empty, because
                // Picasso's load rejects an empty path.
                if (!response.get(f).getLogo().equals("")) {
                    Picasso.get().invalidate(response.get(f).getLogo());
                    Picasso.get().load(response.get(f).getLogo()).fetch();
                }
            } else {
                if (!response.get(f).getLogo().equals("")) {
                    Picasso.get().invalidate(response.get(f).getLogo());
                }
                db.delRec(response.get(f).getId(), "event", context);
            }
        }


        ArrayList<Event> events_ = modelEvent.getEventsObjects(context, db.mDB);

        /**ЕСЛИ event_id не был установлен*/
        if (events_.size() < 1) {
            // With no events stored at all, the preference falls back to
            // Constants.DEFAULT_EVENT_ID, and the color block below is then skipped.
            MyApplication.getInstance().getPrefManager().addEvent_id(Constants.DEFAULT_EVENT_ID);
        }else if (events_.size() > 0) {
            // A stored event id that no longer matches any event, such as one deleted in this
            // batch, is treated as 0. A new current event is then chosen by start date.
            Integer event_id = MyApplication.getInstance().getPrefManager().getEvent_id();
            if (!containsEvent(events_, event_id))
                event_id = 0;
            if (event_id==0) {
                // Every stored event is copied into eventListLanguage, and that list is what
                // saveNewEvent_id receives here.
                for (int f=0; f<events_.size(); f++) {
                        eventListLanguage.add(events_.get(f));
                }
                if (eventListLanguage.size()>0)
                    saveNewEvent_id(eventListLanguage);
                else
                    saveNewEvent_id(events_);
            }
        }
        // Runs whenever the current event is a real one, even if it did not change, so the colors
        // and icon set in preferences follow edits to that event's row.
        if (MyApplication.getInstance().getPrefManager().getEvent_id()!=Constants.DEFAULT_EVENT_ID) {
            int current_event_id = MyApplication.getInstance().getPrefManager().getEvent_id();
            ColorSettings colorSettings = modelEvent.getColorSettings(current_event_id, context, db.mDB);
            MyApplication.getInstance().getPrefManager().addColorPrimary(colorSettings.getColor_primary());
            MyApplication.getInstance().getPrefManager().addColorTextOnPrimary(colorSettings.getColor_text_on_primary());
            MyApplication.getInstance().getPrefManager().addColorPrimaryText(colorSettings.getColor_primary_text());
            MyApplication.getInstance().getPrefManager().addColorIcon(colorSettings.getColor_icon());
            MyApplication.getInstance().getPrefManager().addColorSeconderyText(colorSettings.getColor_secondary_text());
            MyApplication.getInstance().getPrefManager().addIconSet(colorSettings.getIcon_set());
            // COLOR_DO and ICON_TYPY are copied from the icon-set entry whose name equals the
            // stored icon set. With no match, both keep their earlier values.
            for (int l = 0; l < Constants.iconSets.size(); l++) {
                if (Constants.iconSets.get(l).getName().equals(MyApplication.getInstance().getPrefManager().getIconSet())) {
                    Constants.COLOR_DO = Constants.iconSets.get(l).isIcon_do_color();
                    Constants.ICON_TYPY = Constants.iconSets.get(l).isIcon_type();
                }
            }
        }
        // setNewEvents is raised only when getFirstLogined() returns false. The two notifications
        // go out for any non-empty batch.
        if (response.size() > 0) {
            if (!MyApplication.getInstance().getPrefManager().getFirstLogined()) {
                MyApplication.getInstance().getPrefManager().setNewEvents(true);
            }
            context.getContentResolver().notifyChange(EVENTS_OBSERVER_URI, null);
            context.getContentResolver().notifyChange(SECTION_OBSERVER_URI, null);
        }

        return 1;
    }

    /**
     * Runs for the refresh key and reads the events list from the whole response. When
     * getFirstLogined() is true, every new marker is cleared first. Then each non-deleted event
     * has its markers cleared through clearNewForEvent.
     */
    private int Refresh_section(MainJSON response) {
        if (MyApplication.getInstance().getPrefManager().getFirstLogined())
            modelMain.clearAllNew(context, db.mDB);
        for (int f = 0; f < response.getEvents().size(); f++) {
            if (response.getEvents().get(f).getDeleted() == 0) {
                modelMain.clearNewForEvent(response.getEvents().get(f).getId(), context, db.mDB);
            }
        }
        // Observers are told only when ModelMain's static do_refresh flag is set and
        // getFirstLogined() is false. The flag is then reset to false in every case, so the next
        // pass starts with it clear.
        if (ModelMain.getDo_refresh() && !MyApplication.getInstance().getPrefManager().getFirstLogined() ) {
            context.getContentResolver().notifyChange(SECTION_OBSERVER_URI, null);
            context.getContentResolver().notifyChange(EVENTS_OBSERVER_URI, null);
        }
        ModelMain.setDo_refresh(false);
        return 1;
    }

    /**
     * Quiz questions store their photo and question text with the section id from the record.
     * Removal uses "quiz_image_question", and QUIZ_URI is notified.
     */
    private int LoadQuizImageQuestion(List<QuizImageQuestion> response) {

        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
              modelQuiz.addQuizImageQuestion(response.get(f).getId(),response.get(f).getSection_id(),response.get(f).getPhoto()
                      ,response.get(f).getQuestion(),response.get(f).getSort(),context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSection_id(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "quiz_image_question", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(QUIZ_URI, null);

        return 1;
    }
    /**
     * Answers store is_correct with the question id. The section to flag comes from
     * ModelQuiz.getSection_id by question id, and answers share QUIZ_URI with questions.
     */
    private int LoadQuizImageAnswer(List<QuizImageAnswer> response) {

        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelQuiz.addQuizImageAnswer(response.get(f).getId(),response.get(f).getQuestion_id(),response.get(f).getAnswer()
                        ,response.get(f).getIs_correct(),response.get(f).getSort(),context, db.mDB);
                modelMain.addIS_NEW_IN_SECTION(modelQuiz.getSection_id(response.get(f).getQuestion_id(),context, db.mDB), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "quiz_image_answer", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(QUIZ_URI, null);

        return 1;
    }

    /**
     * Stores the tournament's schedule, both team ids and both scores as received, flagging the
     * section from getSectionId. Removal uses "tournament".
     */
    private int LoadTournaments (List<Tournament> response) {
        for (int f = 0; f < response.size(); f++) {
            if (response.get(f).getDeleted() == 0) {
                modelTournament.addTournament(response.get(f).getId()
                        ,response.get(f).getDate()
                        ,response.get(f).getName()
                        ,response.get(f).getDescription()
                        ,response.get(f).getTypeOfPlay()
                        ,response.get(f).getSectionId()
                        ,response.get(f).getStart()
                        ,response.get(f).getEnd()
                        ,response.get(f).getSort()
                        ,response.get(f).getFirstCommandId()
                        ,response.get(f).getSecondCommandId()
                        ,response.get(f).getFirstCommandScore()
                        ,response.get(f).getSecondCommandScore()
                        ,context
                        ,db.mDB);
                modelMain.addIS_NEW_IN_SECTION(response.get(f).getSectionId(), 1, context, db.mDB);
            } else {
                db.delRec(response.get(f).getId(), "tournament", context);
            }
        }
        if (response.size() > 0)
            context.getContentResolver().notifyChange(TOURNAMENT_OBSERVER_URI, null);
        return 1;
    }

    /**
     * Stores the personal QR string in preferences as received; nothing is notified.
     */
    private int addQR(String response) {
        MyApplication.getInstance().getPrefManager().setQR(response);
        return 1;
    }
    /**
     * Only an Integer equal to 1 turns the switch on, so 0, 2 or any other value turns it off. A
     * null value throws at equals.
     */
    private int setPushSwitch(Integer response) {
        MyApplication.getInstance().getPrefManager().setPushSwitch(response.equals(1));
        return 1;
    }
    /**
     * Stores the server's version string, then sets the need-update preference if it differs from
     * the installed versionName. The test is string inequality, not an ordering: server "2.0"
     * against client "2.1" also sets it. A true flag is never cleared here.
     */
    private int compareVersion(String response) {
        // If the package lookup fails, this text stays as the client version, so any server string
        // other than it sets the need-update flag.
        String current_client_version = "not available";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            current_client_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().getPrefManager().setVersionFromServer(response);
        if (!response.equals(current_client_version))
            MyApplication.getInstance().getPrefManager().setNeedUpdate(true);
        return 1;
    }
    /**
     * Scans the whole list with equals on each id and returns true if any event has event_id.
     */
    private boolean containsEvent(ArrayList<Event> events_, Integer event_id) {
        boolean result = false;
        for (Event event_obj : events_) {
            if (event_obj.getId().equals(event_id))
                result = true;
        }
        return result;
    }
    /**
     * Picks the event that starts next after today, or the latest event if none starts later.
     * Today is formatted as yyyy-MM-dd and parsed back, which gives midnight in the default time
     * zone. It is then divided by 1000 to compare with event starts in seconds, joined with them
     * in one sorted list, and the entry after it wins.
     */
    private void saveNewEvent_id(List<Event> eventList) {
        ArrayList<Long> dates = new ArrayList<>();
        for (int f = 0; f < eventList.size(); f++) {
            dates.add(eventList.get(f).getStart());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String myDate = format.format(new Date());
        Date date;
        try {
            date = format.parse(myDate);
            dates.add(date.getTime() / 1000);


        } catch (ParseException e) {
            // If parsing fails, date becomes the current time and 1 is added instead. indexOf then
            // looks for the current second, which is normally absent, so index goes from -1 to 0
            // and the smallest value in the list is used.
            e.printStackTrace();
            date = new Date();
            dates.add((long) 1);
        }
        // With starts 100 and 300 and today 200, the sorted list is [100, 200, 300], today is at
        // index 1, and 300 is chosen. With today 400, the list is [100, 300, 400], today is last,
        // so index 1 and start 300 are used.
        Collections.sort(dates);
        // indexOf finds the first equal value. An event starting exactly at today's midnight sorts
        // just before today's entry, so the next entry holds the same value and that event is
        // chosen.
        int index = dates.indexOf(date.getTime() / 1000);
        if (index == dates.size() - 1)
            index = dates.size() - 2;
        else
            index = index + 1;

        // Every event whose start matches the chosen value is written to preferences. With two
        // events on the same start, the later one in the list is kept. setEventWasChanged is
        // raised only when getFirstLogined() returns false.
        for (int j = 0; j < eventList.size(); j++) {
            if (eventList.get(j).getStart() == dates.get(index)) {
                MyApplication.getInstance().getPrefManager().addEvent_id(eventList.get(j).getId());
                MyApplication.getInstance().getPrefManager().addIconSet(eventList.get(j).getIcon_set());
                if (!MyApplication.getInstance().getPrefManager().getFirstLogined()) {
                    MyApplication.getInstance().getPrefManager().setEventWasChanged(true);
                }

            }
        }
        // Colors are read for whatever event id is now stored, which is the earlier value if no
        // start matched above.
        int current_event_id = MyApplication.getInstance().getPrefManager().getEvent_id();
        ColorSettings colorSettings = modelEvent.getColorSettings(current_event_id, context, db.mDB);
        MyApplication.getInstance().getPrefManager().addColorPrimary(colorSettings.getColor_primary());
        MyApplication.getInstance().getPrefManager().addColorTextOnPrimary(colorSettings.getColor_text_on_primary());
        MyApplication.getInstance().getPrefManager().addColorPrimaryText(colorSettings.getColor_primary_text());
        MyApplication.getInstance().getPrefManager().addColorIcon(colorSettings.getColor_icon());
        MyApplication.getInstance().getPrefManager().addColorSeconderyText(colorSettings.getColor_secondary_text());
        MyApplication.getInstance().getPrefManager().addIconSet(colorSettings.getIcon_set());
        for (int l = 0; l < Constants.iconSets.size(); l++) {
            if (Constants.iconSets.get(l).getName().equals(MyApplication.getInstance().getPrefManager().getIconSet())) {
                Constants.COLOR_DO = Constants.iconSets.get(l).isIcon_do_color();
                Constants.ICON_TYPY = Constants.iconSets.get(l).isIcon_type();
            }
        }
    }


    /**
     * Sends one key to its loader and returns that loader's result. That result is 1 from every
     * loader except LoadDocs, which may pass on DeletePDF's value. Keys match exactly, letter case
     * included. Each loader except LoadWeather calls size() directly on the list its getter
     * returns, so that list must not be null.
     */
    public int saveDataForKey(String response_key, MainJSON response) {
        switch (response_key) {
            case "events":
                return LoadEvent(response.getEvents());
            case "sections":
                return LoadSection(response.getSections());
            case "companies":
                return LoadCompanies(response.getCompanies());
            case "members":
                return LoadMembers(response.getMembers());
            case "info":
                return LoadInfoOne(response.getInfo());
            case "info_tabs":
                return LoadInfoTabs(response.getInfo_tabs());
            case "docs":
                return LoadDocs(response.getDocs());
            case "docs_tabs":
                return LoadDocTabs(response.getDocs_tabs());
            case "programs":
                return LoadEventprogramm(response.getPrograms());
            case "members_rel_company":
                return LoadsMembersRelCompany(response.getMembers_rel_company());
            case "members_rel_contacts":
                return LoadContacts(response.getMembers_rel_contacts());
            case "members_rel_speakers":
                return PeopleProgramm(response.getMembers_rel_speakers());
            case "members_rel_events":
                return LoadMembersRelEvetns(response.getMembers_rel_events());
            case "event_rel_company":
                return LoadEvent_rel_company(response.getEvent_rel_company());
            case "docs_rel_program":
                return DocsRelProgramm(response.getDocs_rel_program());
            case "magazines_rel_program":
                return MagazinesRelProgramm(response.getMagazines_rel_program());
            case "weather":
                return LoadWeather(response.getWeather());
            case "photo_gallery":
                return LoadPhotoGallery(response.getPhoto_gallery());
            case "photo_gallery_tabs":
                return LoadPhotoGalleryTabs(response.getPhoto_gallery_tabs());
            case "votes":
                return LoadVotes((response.getVotes()));
            case "vote_questions":
                return LoadVoteQuestions(response.getVote_questions());
            case "vote_answers":
                return LoadVoteAnswers(response.getVote_answers());
            case "multy_vote":
                return LoadMultyVote(response.getMulti_votes());
            case "multy_vote_answers":
                return LoadMultyVoteAnswers(response.getMulti_vote_answers());
            case "multy_vote_questions":
                return LoadMultyVoteQuestions(response.getMulti_vote_questions());
            case "one_question":
                return LoaQuestion(response.getInterview_question());
            case "chat":
                return LoadChatRoom(response.getChat_rooms());
            case "push_history":
                return LoadPushHistory(response.getPush_history());
            case "one_doc":
                return LoadOneDoc(response.getOne_doc());
            case "rating":
                return LoadRating(response.getRating());
            case "rating_question":
                return LoadRatingQuestion(response.getRating_questions());
            case "you_tube":
                return LoadYouTube(response.getYouTube());
            case "user_photo_gallery_tabs":
                return LoadUserPhotoGalleryTabs(response.getUser_photo_gallery_tabs());
            case "user_photo_gallery":
                return LoadUserPhotoGallery(response.getUser_photo_gallery());
            // Gets the whole response rather than one list, because Refresh_section walks the
            // events itself.
            case "refresh":
                return Refresh_section(response);
            case "categories":
                return LoadCategories(response.getCategories());
            case "tournaments":
                return LoadTournaments(response.getTournaments());
            case "member_rel_section":
                return LoadMemberRelSection(response.getMember_rel_section());
            case "member_rel_category":
                return LoadMemberRelCategories(response.getMember_rel_category());
            case "section_rel_company":
                return LoadSectionRelCompany(response.getSection_rel_company());
            case "magazines":
                return LoadMagazines(response.getMagazines());
            case "magazines_online":
                return LoadMagazinesOnline(response.getMagazines_online());
            case "three_d":
                return LoadThreeD(response.getThreeDs());
            case "subscribe_to_program":
                return LoadSubscribeToProgram(response.getSubscribe_to_program());
            case "subscribe_to_tournament":
                return LoadSubscribeToTournament(response.getSubscribe_to_tournament());
            case "program_rel_rating":
                return LoadProgramRelRating(response.getProgram_rel_rating());
            case "cards":
                return LoadCards(response.getCards());
            case "quiz_question":
                return LoadQuizImageQuestion(response.getQuiz_image_questions());
            case "quiz_answer":
                return LoadQuizImageAnswer(response.getQuiz_image_answers());

            case "Personal_qr":
                return addQR(response.getPersonal_qr());
            case "is_send_push":
                return setPushSwitch(response.getIs_send_push());
            // Both compare_version entries in keys reach this case, so a pass over every entry
            // stores the version and runs the check twice.
            case "compare_version":
                return compareVersion(response.getCurrent_version());
            case "events_with_unread_messages_ids":
                return LoadEventsWithUnreadMessages(response.getEvents_with_unread_messages_ids());
        }
        // A key with no case ends up here; every loader returns from inside the switch.
        return 0;
    }
}
