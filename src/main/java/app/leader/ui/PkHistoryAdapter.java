/*
 * Shows one row per PK history entry in a RecyclerView. onCreateViewHolder inflates the row
 * layout, and the holder looks up its four views once. onBindViewHolder then fills them from the
 * entry at that position. The result text and its skin-aware color depend on whether the entry was
 * won, the title and icon depend on the game type, and the time is the entry's start time,
 * formatted.
 */
package app.leader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.http.utils.leader.entity.PKHistory;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class PkHistoryAdapter extends RecyclerView.Adapter<PkHistoryAdapter.PkHistoryViewHolder> {
    /**
     * The adapter holds the caller's list itself, not a copy, so changes made to it show only
     * after the adapter is notified.
     */
    public List<PKHistory> items;
    public Context context;

    public PkHistoryAdapter(Context context, List<PKHistory> list, PkHistoryListener mPkHistoryListener) {
        this.context = context;
        this.items = list;
    }

    @Override
    public void onBindViewHolder(PkHistoryAdapter.PkHistoryViewHolder holder, int position) {
        // There is no bounds check here; RecyclerView supplies positions below getItemCount, which
        // is the size of this same list.
        PKHistory item = items.get(position);
        // Both branches set both the text and the color, so a recycled row never keeps the other
        // result's color. SkinCompatResources resolves each color against the active skin.
        if(item.isWin()){
//            win
            holder.state.setText(context.getResources().getString(R.string.pkLeader_win));
            holder.state.setTextColor(SkinCompatResources.getColor(context,R.color.pk_history_win));

        }else{

//           lose
            holder.state.setText(context.getResources().getString(R.string.pkLeader_lose));
            holder.state.setTextColor(SkinCompatResources.getColor(context,R.color.pk_history_lose));

        }

        // Only game type 1 sets the title and icon (steps). Other types clear them, so a recycled
        // row never keeps the old ones.
        if (item.getGameType() == 1){
            holder.title.setText(context.getResources().getString(R.string.unit_steps));
            holder.icon.setImageResource(R.drawable.rank_step);
            holder.icon.setBackground(DrawableUtils.createRoundDrawable(
                    0, DensityUtils.dpToPx(context, 40.0F),
                    1, 0,
                    SkinCompatResources.getColor(context,R.color.theme_color)));
        } else {
            holder.title.setText("");
            holder.icon.setImageDrawable(null);
            holder.icon.setBackground(null);
        }
        // The start time is shown as a 24-hour hour:minute, then day/month/year, with the day
        // before the month.
        holder.time.setText(TimeUtils.formatMillis(item.getStartTime(),"HH:mm dd/MM/yyyy"));
    }

    @Override
    public PkHistoryAdapter.PkHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pk_history, parent, false);
        return new PkHistoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface PkHistoryListener {



    }

    public static class PkHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView state;

        public TextView time;
        public ImageView icon;
        /**
         * Looks up the row's views once per inflated row, so binding never repeats findViewById.
         */
        public PkHistoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_icon);
            state = itemView.findViewById(R.id.tv_state);
            time = itemView.findViewById(R.id.tv_time);

        }
    }
}
