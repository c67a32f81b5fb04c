/*
 * Resends data that was saved locally while offline once the device reports a connected network.
 * Each model reads its pending items from the shared DB.mDB. One request object per item is then
 * started: ratings, quiz answers, video ratings, push read marks, push deletions and program
 * ratings, in that order. The push switch setting is sent too, while Constants.PUSH_SWITCH_SEND is
 * false. The receiver neither waits for results nor changes the stored items itself.
 */
package com.welbedex.moyproffsoyuz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Internet.ProgramRatingRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Internet.SendDeletePushRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Internet.SendIsReadRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Model.ModelPushHistory;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Internet.SendQuizRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Model.ModelQuiz;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Internet.RatingRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
import com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.Internet.SwitchPushRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Internet.VideoRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Model.ModelVideo;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Object.RaitingVideoObject;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.ProgramsObject;
import com.welbedex.moyproffsoyuz.Objects.QuizAnswer;
import com.welbedex.moyproffsoyuz.ObjectsJSON.RatingQuestions;

import java.util.ArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Broadcasts without extras are ignored. The network info is read from
        // ConnectivityManager.EXTRA_NETWORK_INFO in the extras.
        if(intent.getExtras()!=null) {
            NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only the CONNECTED state triggers a resend. Connecting, disconnected and missing
            // info do nothing.
            if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {
                ModelVideo modelVideo = new ModelVideo();
                ModelRating modelRating = new ModelRating();
                ModelPushHistory modelPushHistory = new ModelPushHistory();
                ModelProgramm modelProgramm = new ModelProgramm();

                ModelQuiz modelQuiz = new ModelQuiz();
                // All six lists are read from the same static DB.mDB before any request starts, so
                // the whole batch is a snapshot taken at this moment.
                ArrayList<RaitingVideoObject> forsend = modelVideo.getAllVideoForSend(context, DB.mDB);
                ArrayList<QuizAnswer> forsend_quiz = modelQuiz.getAllQuizForSend(context, DB.mDB);
                ArrayList<RatingQuestions> forsend_rating = modelRating.getAllRatingQuestionForSend(context, DB.mDB);
                ArrayList<Integer> forsend_push = modelPushHistory.getAllPushForSend(context,DB.mDB);
                ArrayList<Integer> forsend_push_del = modelPushHistory.getAllPushForDel(context,DB.mDB);
                ArrayList<ProgramsObject> forsend_program_rating =  modelProgramm.getAllProgramRatingForSend(context, DB.mDB);
                // A single index variable is reused across all six loops; each loop resets it to
                // 0.
                int i;
                // One RatingRetrofit is started per pending question, with its id and rating. None
                // of these loops waits for earlier requests to finish.
                for (i = 0; i < forsend_rating.size(); i++) {

                    new RatingRetrofit(context, forsend_rating.get(i).getId(), forsend_rating.get(i).getRating()).execute();
                }

                for (i = 0; i < forsend_quiz.size(); i++) {
                    new SendQuizRetrofit(context, forsend_quiz.get(i).getId(), forsend_quiz.get(i).getIs_correct()).execute();
                }

                for (i = 0; i < forsend.size(); i++) {
                    new VideoRetrofit(context, forsend.get(i).getId_video(), forsend.get(i).getSection_id(), forsend.get(i).getRaiting()).execute();
                }

                // The push lists hold only notification ids. Read marks are sent before deletions.
                for (i = 0; i < forsend_push.size(); i++) {
                    new SendIsReadRetrofit(context, forsend_push.get(i)).execute();
                } 
                
                for (i = 0; i < forsend_push_del.size(); i++) {
                    new SendDeletePushRetrofit(context, forsend_push_del.get(i)).execute();
                }

                for (i = 0; i < forsend_program_rating.size(); i++) {
                    // getFor_send supplies the value sent as the program's rating.
                    new ProgramRatingRetrofit(context, forsend_program_rating.get(i).getId(), forsend_program_rating.get(i).getFor_send()).execute();
                }

                // A false static flag means the push switch setting has not been delivered, so it
                // is sent on every connected broadcast until the flag changes.
                if(!Constants.PUSH_SWITCH_SEND) {
                    new SwitchPushRetrofit(context).execute();
                }

            }
        }
    }
}
