/*
 * Swaps between a progress view and a form view, so that show makes the progress visible and
 * removes the form from layout, and hide reverses it.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.view.View;

public class ShowProgress {

    View mProgressView;
    View mLoginFormView;

    public ShowProgress(View progressView, View loginFormView){
        mProgressView = progressView;
        mLoginFormView = loginFormView;
    }

     public void show(){
            mProgressView.setVisibility(View.VISIBLE);
            mLoginFormView.setVisibility(View.GONE);

    }

    public void hide(){
            mProgressView.setVisibility(View.GONE);
            mLoginFormView.setVisibility(View.VISIBLE);

    }

}
