/*
 * Shows a list of game names as tappable rows and highlights one of them. Binding styles every row
 * through CurrentGameStule, which compares the row position with the chosen index. A tap reports
 * the position to the listener, stores it in row_index and rebinds all rows so the highlight
 * moves. When select_tub is 1 the first row stays highlighted whatever is tapped.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {

    /**
     * Static, so the selected row is shared by every GameAdapter instance and outlives any single
     * adapter.
     */
    public static int row_index;
    ArrayList<String> games;
    int select_tub;
    Context context;

    public GameAdapter(ArrayList<String> games, Context context, int select_tub) {
        this.games = games;
        this.select_tub = select_tub;
        this.context = context;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, final int position) {

        holder.tv_game_name.setTextColor(Color.BLACK);
        holder.tv_game_name.setText(games.get(position));

        // With select_tub 1 the index is pinned at 0; otherwise row_index decides, e.g. after
        // tapping row 3 only row 3 is drawn highlighted.
        if (select_tub == 1) {
            CurrentGameStule(holder.tv_game_name, position, 0);
        } else {
            CurrentGameStule(holder.tv_game_name, position, row_index);
        }


    }


    @Override
    public int getItemCount() {

        return games.size();
    }

    public class GameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_game_name;

        public GameViewHolder(View itemView) {
            super(itemView);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_name.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The listener must be set before any tap, as it is called here without a null check.
            listener.onItemClick(view, getAdapterPosition());

            row_index = getAdapterPosition();
            // A full rebind is needed so the previously highlighted row is restyled back to
            // normal, not just the tapped one.
            notifyDataSetChanged();
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The highlighted row gets the primary colour and a text size 4 larger than the other rows.
     * With the Medium style it is 24 against 20 for the others. A font title other than Small,
     * Medium or Large leaves the text size as it was.
     */
    private void CurrentGameStule(TextView year, int position, int index) {
        if (position == index) {
            year.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            switch (MyApplication.getInstance().getPrefManager().getFontStyle().getTitle()) {
                case "Small":
                    year.setTextSize(22);
                    break;
                case "Medium":
                    year.setTextSize(24);
                    break;
                case "Large":
                    year.setTextSize(26);
                    break;
            }
        } else {
            year.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            switch (MyApplication.getInstance().getPrefManager().getFontStyle().getTitle()) {
                case "Small":
                    year.setTextSize(18);
                    break;
                case "Medium":
                    year.setTextSize(20);
                    break;
                case "Large":
                    year.setTextSize(22);
                    break;
            }
        }
    }
}
