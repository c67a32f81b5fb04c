/*
 * Shows one quiz question's answer options as bordered rows and lets the user pick exactly one of
 * them. A tap clears every answer's is_chaked flag, sets it on the tapped row, stores that
 * answer's id in the static selectedAnswerId and redraws the whole list. While ViewQuiz.anwer is
 * false, the chosen row gets a thick primary-colour border and the others a thin one. Once it
 * turns true, taps are ignored and the chosen row is recoloured green or red, depending on its
 * is_correct value.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.View.ViewQuiz;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.QuizAnswer;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class AdapterAnswer extends RecyclerView.Adapter<AdapterAnswer.ContactViewHolder>
{
    List <QuizAnswer> data;
    Context context;
    /**
     * Static, so the listener and selectedAnswerId are shared by every adapter instance rather
     * than held per list.
     */
    public static OnItemClickListener listener;
    /**
     * Stays -1 until a row is tapped. A new adapter does not reset it.
     */
    public static int selectedAnswerId =-1;

    public void setOnItemClickListener(OnItemClickListener listener){
        AdapterAnswer.listener = listener;
    }
    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position);
    }
    public AdapterAnswer( List <QuizAnswer> data , Context context ) {
        this.data = data;
        this.context=context;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.quiz_question_item, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {

        // If the list holds any null element, no row is bound at all, so recycled rows keep
        // whatever they showed before.
        if(!data.contains(null)) {


            holder.tv_id.setText(data.get(position).getId().toString());
            holder.tv_answer.setText(data.get(position).getAnswer().toString());
            holder.tv_answer.setTextColor(Color.BLACK);
            if (data.get(position).getIs_chaked() == 1) {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(6);
                gd.setStroke(3, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
                holder.relativeLayout.setBackground(gd);
            }
            else {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(6);
                gd.setStroke(1, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                holder.relativeLayout.setBackground(gd);}



// Puts back the icon and visibility captured when the holder was created. A recycled holder may
// still carry the red "no" icon or VISIBLE state from an earlier row.
holder.imageCh.setImageDrawable(holder.imageChDefault);
holder.imageCh.setVisibility(holder.imageChVisibility);
if(ViewQuiz.anwer)
{
   if(data.get(position).getIs_chaked()==1) {
       // getIs_correct() is compared with equals(1), so it must not be null for a checked answer.
       if (data.get(position).getIs_correct().equals(1)) {
           GradientDrawable gd = new GradientDrawable();
           gd.setCornerRadius(6);
           gd.setStroke(3, ContextCompat.getColor(context,R.color.colorGreenQuiz));
           holder.relativeLayout.setBackground(gd);
          // A correct pick shows the default icon that was just restored above.
          holder.imageCh.setVisibility(View.VISIBLE);
       } else {

           GradientDrawable gd = new GradientDrawable();
           gd.setCornerRadius(6);
           gd.setStroke(3, ContextCompat.getColor(context,R.color.colorRedQuiz));
           holder.relativeLayout.setBackground(gd);
           holder.imageCh.setImageDrawable(VectorDrawableCompat.create(context.getResources(),R.drawable.no,null));
           holder.imageCh.setVisibility(View.VISIBLE);


       }
   }
}





        }
    }

    @Override
    public int getItemCount() {
        return data.size();

    }


    /**
     * An inner class, so onClick can reach the adapter's data and notifyDataSetChanged.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_answer,tv_id;
        RelativeLayout relativeLayout;
        ImageView  imageCh;
        Drawable imageChDefault;
        int imageChVisibility;

        public ContactViewHolder( View itemView) {
            super(itemView);
                tv_answer = itemView.findViewById(R.id.tv_answer);
            imageCh = itemView.findViewById(R.id.img_quiz);
            // Captured once, before any binding changes the view, to serve as the reset state in
            // onBindViewHolder.
            imageChDefault = imageCh.getDrawable();
            imageChVisibility = imageCh.getVisibility();
               tv_id=itemView.findViewById(R.id.tv_id);
                relativeLayout=itemView.findViewById(R.id.rl_in_quiz);
                 // The click target is the row's RelativeLayout, not the whole item view.
                 relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being changed has no position yet and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

if(!ViewQuiz.anwer) {


    // The listener only gates selection here. With none set, taps do nothing.
    if (!(listener == null)) {
        for (int i = 0; i < data.size(); i++)
            data.get(i).setIs_chaked(0);
        data.get(getAdapterPosition()).setIs_chaked(1);
        selectedAnswerId = data.get(getAdapterPosition()).getId();
        // A full refresh is needed because the previously checked row also has to lose its thick
        // border.
        notifyDataSetChanged();
    }
}
        }
    }


}
