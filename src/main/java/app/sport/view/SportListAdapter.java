/*
 * Fills a RecyclerView with sport records, choosing one of two row layouts by sport type.
 * getItemViewType asks isRunType about each record's getSteps code, onCreateViewHolder inflates
 * the full layout for view type 1 and the single layout for type 2, and onBindViewHolder tells the
 * two apart with instanceof. Both binding branches set the name, time line, source icon, sport
 * icon and skinned backgrounds, and they differ in which metric fields they fill. Taps on a row
 * and on its delete area go to the SportItemListener, keyed by the record's getElapsedTime value,
 * which each bind stores in view tags.
 */
package app.sport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.sport.entity.SportType;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.mobosmart.R;

import app.sport.callback.SportItemListener;
import app.sport.model2.SportRecord;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SportListAdapter extends RecyclerView.Adapter<SportListAdapter.SportViewHolder> {
    public Context context;
    /**
     * Must be non-null, since getItemCount, getItemViewType and onBindViewHolder read it directly
     * on every call.
     */
    public List<SportRecord> items;
    /**
     * Receives both row clicks through onClickItem and delete taps through delete.
     */
    public SportItemListener listener;

    public SportListAdapter(Context context, List<SportRecord> items, SportItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Looks up every view of the row once, so each bind only sets values.
     */
    public static class SportViewHolder extends RecyclerView.ViewHolder {
        public TextView sportName, sportTime, valueText, unitText, bottomLeftText, bottomLeftUnit, bottomRightText, bottomRightUnit,
                bottomCenterText, bottomCenterUnit, deleteText;
        public ImageView icon, dataTypeIcon;
        public ConstraintLayout iconLayout, contentLayout;
        public View deleteLayout;

        public SportViewHolder(View itemView) {
            super(itemView);
            sportName = itemView.findViewById(R.id.tv_sport_name);
            sportTime = itemView.findViewById(R.id.tv_sport_time);
            iconLayout = itemView.findViewById(R.id.layout_sport_icon);
            icon = itemView.findViewById(R.id.iv_icon);
            valueText = itemView.findViewById(R.id.tv_value);
            unitText = itemView.findViewById(R.id.tv_unit);
            bottomLeftText = itemView.findViewById(R.id.tv_bottom_left);
            bottomLeftUnit = itemView.findViewById(R.id.tv_bottom_left_unit);
            bottomCenterText = itemView.findViewById(R.id.tv_bottom_center);
            bottomCenterUnit = itemView.findViewById(R.id.tv_bottom_center_unit);
            bottomRightText = itemView.findViewById(R.id.tv_bottom_right);
            bottomRightUnit = itemView.findViewById(R.id.tv_bottom_right_unit);
            contentLayout = itemView.findViewById(R.id.layout_content);
            // The delete label's id comes from the com.lzf.easyfloat R class, not the app's own R;
            // both holder constructors resolve it the same way.
            deleteText = itemView.findViewById(com.lzf.easyfloat.R.id.tv_delete);
            deleteLayout = itemView.findViewById(R.id.layout_delete);
            dataTypeIcon = itemView.findViewById(R.id.iv_data_type);
        }
    }

    /**
     * Exists as a separate type so onBindViewHolder can choose the single-layout branch by
     * instanceof; the fields it uses are the ones the SportViewHolder constructor assigns from
     * this layout.
     */
    public static class SingleSportViewHolder extends SportViewHolder {

        public SingleSportViewHolder(View itemView) {
            super(itemView);
            TextView sportName = itemView.findViewById(R.id.tv_sport_name);
            TextView sportTime = itemView.findViewById(R.id.tv_sport_time);
            ConstraintLayout iconLayout = itemView.findViewById(R.id.layout_sport_icon);
            ImageView icon = itemView.findViewById(R.id.iv_icon);
            TextView valueText = itemView.findViewById(R.id.tv_value);
            TextView unitText = itemView.findViewById(R.id.tv_unit);
            ConstraintLayout contentLayout = itemView.findViewById(R.id.layout_content);
            TextView deleteText = itemView.findViewById(com.lzf.easyfloat.R.id.tv_delete);
            itemView.findViewById(R.id.layout_delete);
            ImageView dataTypeIcon = itemView.findViewById(R.id.iv_data_type);
        }
    }


    /**
     * Type 1 is returned exactly for the codes isRunType accepts (RUN, TREADMILL, RUN_INDOOR,
     * TRAIL_RUN, HIKE, WALK, PHONE_SPORT) and type 2 for every other code; RecyclerView reuses
     * holders only within the same view type, so a holder is rebound only with the layout it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        if (isRunType(items.get(position).getSteps())) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * Any view type other than 1 gets the single layout; holder starts null, but both branches
     * assign it.
     */
    @Override
    public SportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SportViewHolder holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_sport_list, parent, false);
            holder = new SportViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_sport_list_sigle, parent, false);
            holder = new SingleSportViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SportViewHolder holder, int position) {
        // The full branch runs for every holder that is not a SingleSportViewHolder, and the
        // else-if below repeats the test for the rest.
        if (!(holder instanceof SingleSportViewHolder)) {
            SportRecord data = items.get(position);
            // Phone sport records show their own label even when it is blank; other sports fall
            // back to FormatUtils.getSportName of the type code when the label is blank.
            if (data.getSteps() == SportType.PHONE_SPORT.value()) {
                holder.sportName.setText(data.getLabel());
            } else {
                if(FormatUtils.isBlank(data.getLabel())) {
                    holder.sportName.setText(FormatUtils.getSportName(data.getSteps()));
                } else {
                    holder.sportName.setText(data.getLabel());
                }
            }
            // Multiplying by 1000L scales the timestamp in long arithmetic before the zone offset
            // is removed; the date is followed by four spaces and getHeartRate formatted by
            // formatSecondsHms.
            String timeHeart = TimeUtils.formatMonthDayTime(TimeUtils.removeTimeZoneOffset(data.getTimestamp() * 1000L)) + "    "
                    + TimeUtils.formatSecondsHms(data.getHeartRate());
            holder.sportTime.setText(timeHeart);
            // The delete background is rebuilt on every bind from the current skin's delete_alert
            // colour, with 22dp converted to pixels.
            holder.deleteText.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 22f),
                    1, 0, SkinCompatResources.getColor(context, R.color.delete_alert)));
            // The enum is looked up once and drives the metric layout below; getIconRes later uses
            // the raw int code instead.
            SportType type = SportType.valueOf(data.getSteps());
            // The paused flag marks a record made on the phone (device id "PHONE"): it gets the
            // phone icon, and a record synced from the watch the watch icon.
            if (data.isPaused()) {
                holder.dataTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sport_from_phone));
            } else {
                holder.dataTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sport_from_watch));
            }
            // Tinted with the skin's text colour so the phone and watch icons follow the theme.
            holder.dataTypeIcon.setColorFilter(SkinCompatResources.getColor(context, R.color.theme_text_color2));
            // Each case sets the centre fields' visibility itself, because a reused holder may
            // still carry the INVISIBLE state left by a PHONE_SPORT row.
            switch (type) {
                case WALK: {
                    // WALK leads with getCadence as a thousands-separated step count;
                    // getPace()/1000 goes through UnitUtils.convertToImperial and formatRounded
                    // (two places, ROUND_DOWN, "#,###.00") under the distance unit, getSpeed cast
                    // to int goes under kcal, and getCalories goes under bpm.
                    holder.valueText.setText(FormatUtils.addThousandSeparators(data.getCadence()));
                    holder.unitText.setText(context.getResources().getString(R.string.unit_steps));
                    holder.bottomLeftText.setText(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(data.getPace() / 1000, 7),
                            RoundType.ROUND_DOWN, "#,###.00"));
                    holder.bottomLeftUnit.setText(UnitUtils.getDistanceUnit());
                    holder.bottomRightText.setText(String.valueOf(FormatUtils.addThousandSeparators((int) data.getSpeed())));
                    holder.bottomRightUnit.setText(context.getResources().getString(R.string.unit_kcal));
                    holder.bottomCenterText.setText(String.valueOf(data.getCalories()));
                    holder.bottomCenterUnit.setText(context.getResources().getString(R.string.unit_bpm));
                    holder.bottomCenterText.setVisibility(View.VISIBLE);
                    holder.bottomCenterUnit.setVisibility(View.VISIBLE);
                    break;
                }
                case PHONE_SPORT: {
                    // A zero cadence, pace or speed shows "--" instead of a formatted value.
                    if (data.getCadence() == 0)
                        holder.valueText.setText("--");
                    else
                        holder.valueText.setText(FormatUtils.addThousandSeparators(data.getCadence()));
                    holder.unitText.setText(context.getResources().getString(R.string.unit_steps));
                    if (data.getPace() == 0.0f)
                        holder.bottomLeftText.setText("--");
                    else
                        holder.bottomLeftText.setText(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(data.getPace() / 1000, 7),
                                RoundType.ROUND_DOWN, "#,###.00"));
                    holder.bottomLeftUnit.setText(UnitUtils.getDistanceUnit());
                    if (data.getSpeed() == 0.0f)
                        holder.bottomRightText.setText("--");
                    else
                        holder.bottomRightText.setText(String.valueOf(FormatUtils.addThousandSeparators((int) data.getSpeed())));
                    holder.bottomRightUnit.setText(context.getResources().getString(R.string.unit_kcal));
                    holder.bottomCenterText.setText(String.valueOf(data.getCalories()));
                    holder.bottomCenterUnit.setText(context.getResources().getString(R.string.unit_bpm));
                    // INVISIBLE hides the centre pair while keeping its space in the layout.
                    holder.bottomCenterText.setVisibility(View.INVISIBLE);
                    holder.bottomCenterUnit.setVisibility(View.INVISIBLE);
                    break;
                }
                case RUN:
                case HIKE:
                case TRAIL_RUN:
                case RUN_INDOOR:
                case TREADMILL: {
                    // These sports swap roles: the converted getPace()/1000 value becomes the
                    // headline with the distance unit, and the step count moves to the bottom
                    // left.
                    holder.valueText.setText(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(data.getPace() / 1000, 7),
                            RoundType.ROUND_DOWN, "#,###.00"));
                    holder.unitText.setText(UnitUtils.getDistanceUnit());
                    holder.bottomLeftText.setText(FormatUtils.addThousandSeparators(data.getCadence()));
                    holder.bottomLeftUnit.setText(context.getResources().getString(R.string.unit_steps));
                    holder.bottomRightText.setText(FormatUtils.addThousandSeparators((int) data.getSpeed()));
                    holder.bottomRightUnit.setText(context.getResources().getString(R.string.unit_kcal));
                    holder.bottomCenterText.setText(String.valueOf(data.getCalories()));
                    holder.bottomCenterUnit.setText(context.getResources().getString(R.string.unit_bpm));
                    holder.bottomCenterText.setVisibility(View.VISIBLE);
                    holder.bottomCenterUnit.setVisibility(View.VISIBLE);
                    break;
                }
                // Other types show only getSpeed as kcal and hide all six bottom views with GONE.
                default:
                    holder.valueText.setText(String.valueOf(FormatUtils.addThousandSeparators((int) data.getSpeed())));
                    holder.unitText.setText(context.getResources().getString(R.string.unit_kcal));
                    holder.bottomLeftText.setVisibility(View.GONE);
                    holder.bottomLeftUnit.setVisibility(View.GONE);
                    holder.bottomRightText.setVisibility(View.GONE);
                    holder.bottomRightUnit.setVisibility(View.GONE);
                    holder.bottomCenterText.setVisibility(View.GONE);
                    holder.bottomCenterUnit.setVisibility(View.GONE);
                    break;

            }
            // getIconRes gets the raw type code, so codes it has no case for show other_icon.
            holder.icon.setImageDrawable(SkinCompatResources.getDrawable(context, getIconRes(data.getSteps())));
            // Row and icon backgrounds are recreated from skin colours on each bind, so a skin
            // switch shows up as rows rebind.
            holder.contentLayout.setBackground(DrawableUtils.createRoundedDrawable(DensityUtils.dpToPx(context, 1f),
                    DensityUtils.dpToPx(context, 10f), 0, SkinCompatResources.getColor(context, R.color.theme_text_color5),
                    SkinCompatResources.getColor(context, R.color.theme_bg_color)));
            holder.iconLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 10f),
                    1, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
            // The record is stored as the row's tag and read back from the clicked view, so the
            // click reports whichever record was bound last.
            holder.itemView.setTag(data);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SportRecord sportRecord = (SportRecord) v.getTag();
                    // Passes the record's elapsed-time value and type code; the listener gets no
                    // position.
                    listener.onClickItem(sportRecord.getElapsedTime(), sportRecord.getSteps());
                }
            });
            // The tag must be a Long, because onDeleteTagClick casts it back before calling
            // listener.delete, so the same getElapsedTime value identifies the record for both
            // click and delete.
            holder.deleteLayout.setTag(Long.valueOf(data.getElapsedTime()));
            holder.deleteLayout.setOnClickListener(v -> onDeleteTagClick(v));
        } else if (holder instanceof SingleSportViewHolder) {
            // The single branch repeats the name, time line, delete styling and source-icon steps
            // of the full branch and fills only the headline value and unit.
            SportRecord data = items.get(position);
            if (data.getSteps() == SportType.PHONE_SPORT.value()) {
                holder.sportName.setText(data.getLabel());
            } else {
                if(FormatUtils.isBlank(data.getLabel())) {
                    holder.sportName.setText(FormatUtils.getSportName(data.getSteps()));
                } else {
                    holder.sportName.setText(data.getLabel());
                }
            }
            String timeHeart = TimeUtils.formatMonthDayTime(TimeUtils.removeTimeZoneOffset(data.getTimestamp() * 1000L)) + "    "
                    + TimeUtils.formatSecondsHms(data.getHeartRate());
            holder.sportTime.setText(timeHeart);
            holder.deleteText.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 22f),
                    1, 0, SkinCompatResources.getColor(context, R.color.delete_alert)));
            SportType type = SportType.valueOf(data.getSteps());
            if (data.isPaused()) {
                holder.dataTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sport_from_phone));
            } else {
                holder.dataTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sport_from_watch));
            }
            holder.dataTypeIcon.setColorFilter(SkinCompatResources.getColor(context, R.color.theme_text_color2));
            // Only the headline pair is set here; WALK also writes bottomLeftText, and no case
            // changes visibility.
            switch (type) {
                case WALK: {
                    holder.valueText.setText(FormatUtils.addThousandSeparators(data.getCadence()));
                    holder.unitText.setText(context.getResources().getString(R.string.unit_steps));
                    holder.bottomLeftText.setText(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(data.getPace() / 1000, 7),
                            RoundType.ROUND_DOWN, "#,###.00"));
                    break;
                }
                case RUN:
                case HIKE:
                case TRAIL_RUN:
                case RUN_INDOOR:
                case TREADMILL: {
                    holder.valueText.setText(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(data.getPace() / 1000, 7),
                            RoundType.ROUND_DOWN, "#,###.00"));
                    holder.unitText.setText(UnitUtils.getDistanceUnit());
                    break;
                }
                default:
                    holder.valueText.setText(String.valueOf(FormatUtils.addThousandSeparators((int) data.getSpeed())));
                    holder.unitText.setText(context.getResources().getString(R.string.unit_kcal));
                    break;
            }
            holder.icon.setImageDrawable(SkinCompatResources.getDrawable(context, getIconRes(data.getSteps())));
            holder.contentLayout.setBackground(DrawableUtils.createRoundedDrawable(DensityUtils.dpToPx(context, 1f),
                    DensityUtils.dpToPx(context, 10f), 0, SkinCompatResources.getColor(context, R.color.theme_text_color5),
                    SkinCompatResources.getColor(context, R.color.theme_bg_color)));
            holder.iconLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 10f),
                    1, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
            holder.itemView.setTag(data);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SportRecord sportRecord = (SportRecord) v.getTag();
                    listener.onClickItem(sportRecord.getElapsedTime(), sportRecord.getSteps());
                }
            });
            // Same Long tag rule as the full branch, handled here by onDeleteIconClick.
            holder.deleteLayout.setTag(Long.valueOf(data.getElapsedTime()));
            holder.deleteLayout.setOnClickListener(v -> onDeleteIconClick(v));
        }

    }

    /**
     * Reads the Long tag set during bind and forwards it unchanged; a tag of any other type would
     * fail the cast.
     */
    private void onDeleteTagClick(View v) {
        Long elapsedTime = (Long) v.getTag();
        listener.delete(elapsedTime);
    }

    /**
     * Behaves like onDeleteTagClick; the two differ only in which binding branch registers them.
     */
    private void onDeleteIconClick(View v) {
        Long elapsedTime = (Long) v.getTag();
        listener.delete(elapsedTime);
    }

    /**
     * Maps a type code through SportType and accepts RUN, TREADMILL, RUN_INDOOR, TRAIL_RUN, HIKE,
     * WALK and PHONE_SPORT; the answer picks the view type, and with it the row layout.
     */
    public boolean isRunType(int sportType) {
        SportType type = SportType.valueOf(sportType);
        switch (type) {
            case RUN:
            case TREADMILL:
            case RUN_INDOOR:
            case TRAIL_RUN:
            case HIKE:
            case WALK:
            case PHONE_SPORT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Switches on the raw int code rather than SportType: codes 4 and 14 share indoor_icon, 23 and
     * 25 share sport_indoor_cycle, and unlisted codes such as 9, 10 or 16 fall back to other_icon.
     */
    public final int getIconRes(int sportType) {
        switch (sportType) {
            case 0:
                return R.drawable.walk_icon;
            case 1:
                return R.drawable.run_icon;
            case 2:
                return R.drawable.bike_icon;
            case 3:
                return R.drawable.hike_icon;
            case 4:
                return R.drawable.indoor_icon;
            case 5:
                return R.drawable.outdoor_icon;
            case 6:
                return R.drawable.basketball_type_icon;
            case 7:
                return R.drawable.tennis_type_icon;
            case 8:
                return R.drawable.badminton_type_icon;
            case 11:
                return R.drawable.elliptical_icon;
            case 12:
                return R.drawable.yoga_icon;
            case 13:
                return R.drawable.football_icon;
            case 14:
                return R.drawable.indoor_icon;
            case 15:
                return R.drawable.fitness_icon;
            case 17:
                return R.drawable.rope_icon;
            case 18:
                return R.drawable.swim_icon;
            case 19:
                return R.drawable.base_icon;
            case 20:
                return R.drawable.free_sport;
            case 21:
                return R.drawable.sport_cricket;
            case 22:
                return R.drawable.sport_rowing_machine;
            case 23:
            case 25:
                return R.drawable.sport_indoor_cycle;
            case 24:
                return R.drawable.sport_hiit;
            case 26:
                return R.drawable.sport_dance;
            case 27:
                return R.drawable.sport_pilates;
            default:
                return R.drawable.other_icon;
        }
    }
}
