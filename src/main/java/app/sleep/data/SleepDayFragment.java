/*
 * Shows one day of sleep data. A background task reads the day's sleep record, sleep-stage curve
 * and night heart-rate series through SleepDataAnalyzer. It posts them to handler2 on the main
 * thread as messages 101, 102 and 103, which fill the summary texts, the stage chart and the heart
 * chart. The date comes from the host SleepActivity when one is attached and changes through
 * CalendarActivity, after which initAnalytics and loadSleepData run again. The heartMode flag
 * picks which chart updateChartVisibility shows, and wake-up and bedtime choices are stored per
 * date through the analyzer.
 */
package app.sleep.data;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.http2.ApiRequester;
import app.sleep.SleepApi;
import app.listener.ItemClickListener;
import app.log.upload.LogHelper;
import app.sport.model.ClockTime;
import app.sport.model.FlaggedItem;
import app.sport.model.Size2;
import app.ui.base.BaseFragment;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;

import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.hitfitpro.sleep.SleepActivity;
import com.dorlebex.hitfitpro.sleep.view.SleepDayChartView;
import com.dorlebex.hitfitpro.sleep.view.SleepHeartChartView;
import com.dorlebex.hitfitpro.sleep.view.SleepPieChart;
import com.dorlebex.http.utils.sleep.entity.GetSleepRank;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.content.res.SkinCompatResources;

public class SleepDayFragment extends BaseFragment implements View.OnClickListener, SleepHeartChartView.HeartChartCallback  {
    public ConstraintLayout sleepHeartLayout;//心率切换布局
    public ConstraintLayout scoreLayout;//睡眠得分布局
    public ConstraintLayout wakeStateLayout;//起床状态布局
    public ConstraintLayout blogLayout;//博客布局
    public SleepDayChartView dayChart;//天视图
    public SleepHeartChartView heartChart;//心率视图
    public TextView dateText;//日期文本
    public TextView sleepValueText;//睡眠时长文本
    public TextView deepValueText;//深睡时长文本
    public TextView lightValueText;//浅睡时长文本
    public TextView awakeValueText;//清醒时长文本
    public TextView awakeIconView;//清醒状态图标
    public TextView deepIconView;//深睡状态图标
    public TextView lightIconView;//浅睡状态图标
    public String date;//日期
    public ImageView goodIcon;//略好图标
    public ImageView sleepyIcon;//略困图标
    public ImageView calmIcon;//平静图标
    public ImageView poorIcon;//差图标
    public ImageView sickIcon;//生病图标
    public TextView noDataText;//无数据
    public ImageView heartIcon;//心率图标
    public TextView heartText;//心率文本
    public TextView deepActualText;//深睡比例
    public TextView lightActualText;//浅睡比例
    public TextView awakeActualText;//清醒次数
    public TextView bedtimeActualText;//实际上床时间
    public TextView wakeUpActualText;//实际起床时间
    public ConstraintLayout goodLayout;//略好状态布局
    public ConstraintLayout sleepyLayout;//略困状态布局
    public ConstraintLayout calmLayout;//平静状态布局
    public ConstraintLayout poorLayout;//差布局
    public ConstraintLayout sickLayout;//生病布局
    public RecyclerView bedTimeRecycler;//上床时间状态选择
    public ConstraintLayout bedtimeStateLayout;//上床时间状态布局
    /**
     * Shared by loadBedtimeStates, selectStateItem and BedTimeAdapter; the adapter is built with
     * this list, and a click changes the flags here before notifyDataSetChanged is called.
     */
    public List<FlaggedItem> stateItems = new ArrayList<>();
    public BedTimeAdapter bedTimeAdapter;
    public SleepDataAnalyzer sleepRepository;//睡眠数据的存取和操作
    public List<ClockTime> sleepSegments = new ArrayList<>();//睡眠曲线分段
    public boolean heartMode = false;//为true时 显示心率 默认睡眠模式
    public ConstraintLayout comparisonLayout;//对比布局
    public TextView sleepScoreText;//睡眠得分文本
    public ImageView goodStateIcon;//略好状态图标
    public ImageView sleepyStateIcon;//略困状态图标
    public ImageView calmStateIcon;//平静状态图标
    public ImageView poorStateIcon;//差状态图标
    public ImageView sickStateIcon;//生病状态图标
    public TextView bedText;//深睡率 对比文本
    public TextView wakeText;//起床时间早于 对比文本
    public SleepPieChart goBedChart;//深睡对比图
    public SleepPieChart wakeUpChart;//起床时间对比图
    /**
     * Set true in onCreateView and false in onDestroy; handler2 drops every message while it is
     * false, and reloadData does nothing, so late background results do not reach the views of a
     * destroyed fragment.
     */
    public boolean alive;//表示是否活着
    /**
     * Three threads, so loads started by quick date changes can run at the same time; their
     * messages reach handler2 in whatever order the tasks finish, and the last message of each
     * kind decides what is shown.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);//后台加载睡眠数据的线程池
    /**
     * Kept from the last 101 message so updateChartVisibility can rebuild the total text; 0 means
     * no data and gives the dash placeholder.
     */
    public int totalSleepMinutes;//总睡眠时长
    public TextView noComparisonText;
    public ConstraintLayout comparisonDataLayout;
    public TextView deepReferenceText;//深睡参考比例
    public TextView lightReferenceText;//浅睡参考比例
    public TextView awakeReferenceText;//清醒参考次数
    public TextView bedtimeReferenceText;//上床参考时间
    public TextView wakeUpReferenceText;//起床参考时间


    /**
     * Bound to the main looper, so every view update coming from loadSleepData happens on the UI
     * thread. Message 101 carries the Sleep record, with the curve's start and end minutes in arg1
     * and arg2; 102 carries the stage-curve map and 103 the heart-rate map.
     */
    public Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg != null && alive) {
                switch (msg.what) {
                    case 101://显示睡眠数据
                        Sleep sleep = (Sleep) msg.obj;
                        //设置状态列表
                        showSleep(sleep , msg.arg1, msg.arg2);
                        // The rank request needs deep-sleep minutes and the end time, so it is
                        // skipped for a missing record; a record with zero total time still sends
                        // it.
                        if(sleep != null){
                            loadSleepRank(sleep.getDeepSleepTime(), sleep.getEndTime());
                        }

                        //有睡眠时长则显示对比布局，否则显示无数据
                        if(sleep == null || sleep.getTotalTime() == 0){
                            noComparisonText.setVisibility(View.VISIBLE);
                            comparisonDataLayout.setVisibility(View.INVISIBLE);
                        }else{
                            noComparisonText.setVisibility(View.GONE);
                            comparisonDataLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 102:
                        Map map = (Map) msg.obj;
                        //设置天视图 睡眠曲线视图
                        applyDayData(map);
                        // Runs after each chart update because the no-data text and the chart
                        // visibility depend on heartMode and on which data has already arrived.
                        updateChartVisibility();
                        break;
                    case 103://显示心率
                        Map heartMap = (Map) msg.obj;
                        //设置心率视图
                        applyHeartData(heartMap);
                        updateChartVisibility();
                        break;
                }
            }
        }
    };
    /**
     * Every view is looked up before applyThemeBackgrounds, initAnalytics and loadSleepData,
     * because each of them writes to these fields. alive is set before the load starts so the
     * first results are not dropped. The layout is inflated without a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_sleep_day, null, false);
        sleepRepository= new SleepDataAnalyzer();
        alive = true;
        blogLayout = view.findViewById(R.id.layout_blog);
        scoreLayout = view.findViewById(R.id.layout_score);
        wakeStateLayout = view.findViewById(R.id.layout_wake_state);
        dateText = view.findViewById(R.id.tv_time);
        sleepValueText = view.findViewById(R.id.tv_sleep_value);
        heartChart = view.findViewById(R.id.heart_day_view);
        noDataText = view.findViewById(R.id.tv_no_data);
        deepValueText = view.findViewById(R.id.tv_deep_value);
        lightValueText = view.findViewById(R.id.tv_light_value);
        awakeValueText = view.findViewById(R.id.tv_awake_value);
        awakeIconView = view.findViewById(R.id.view_icon_awake);
        deepIconView = view.findViewById(R.id.view_icon_deep);
        lightIconView = view.findViewById(R.id.view_icon_light);
        goodIcon = view.findViewById(R.id.iv_select_good);
        sleepyIcon = view.findViewById(R.id.iv_select_sleepy);
        calmIcon = view.findViewById(R.id.iv_select_calm);
        poorIcon = view.findViewById(R.id.iv_select_poor);
        sickIcon =  view.findViewById(R.id.iv_select_sick);
        goodLayout = view.findViewById(R.id.layout_state_good);
        sleepyLayout = view.findViewById(R.id.layout_state_sleepy);
        calmLayout = view.findViewById(R.id.layout_state_calm);
        poorLayout = view.findViewById(R.id.layout_state_poor);
        sickLayout = view.findViewById(R.id.layout_state_sick);
        bedTimeRecycler = view.findViewById(R.id.bed_time_recycler_view);
        bedtimeStateLayout = view.findViewById(R.id.layout_bedtime_state);
        dayChart = view.findViewById(R.id.sleep_day_view);
        heartIcon = view.findViewById(R.id.img_icon);
        heartText = view.findViewById(R.id.tv_heart_text);
        deepActualText = view.findViewById(R.id.tv_deep_actual_value);
        lightActualText = view.findViewById(R.id.tv_light_actual_value);
        awakeActualText = view.findViewById(R.id.tv_awake_actual_value);
        bedtimeActualText = view.findViewById(R.id.tv_bedtime_actual_value);
        wakeUpActualText = view.findViewById(R.id.tv_wake_up_actual_value);
        sleepHeartLayout = view.findViewById(R.id.layout_sleep_heart);
        comparisonLayout = view.findViewById(R.id.layout_comparison);
        sleepScoreText = view.findViewById(R.id.tv_sleep_score);
        goodStateIcon = view.findViewById(R.id.iv_state_good);
        sleepyStateIcon = view.findViewById(R.id.tv_state_sleepy);
        calmStateIcon = view.findViewById(R.id.tv_state_calm);
        poorStateIcon = view.findViewById(R.id.tv_state_poor);
        sickStateIcon = view.findViewById(R.id.tv_state_sick);
        goBedChart = view.findViewById(R.id.go_bed_view);
        wakeUpChart = view.findViewById(R.id.wake_up_view);
        RecyclerView blogRecycler = view.findViewById(R.id.recycler_blog);
        TextView blogTitle = view.findViewById(R.id.tv_blog_title);
        bedText = view.findViewById(R.id.tv_bed_text);
        wakeText = view.findViewById(R.id.tv_wake_text);
        noComparisonText = view.findViewById(R.id.tv_no_data_comparison);
        comparisonDataLayout = view.findViewById(R.id.layout_comparison_data);
        deepReferenceText = view.findViewById(R.id.tv_deep_reference_text);
        lightReferenceText = view.findViewById(R.id.tv_light_reference_text);
        awakeReferenceText = view.findViewById(R.id.tv_awake_reference_text);
        bedtimeReferenceText = view.findViewById(R.id.tv_bedtime_reference_text);
        wakeUpReferenceText = view.findViewById(R.id.tv_wake_up_reference_text);
        goodLayout.setOnClickListener(this);
        sleepyLayout.setOnClickListener(this);
        calmLayout.setOnClickListener(this);
        poorLayout.setOnClickListener(this);
        sickLayout.setOnClickListener(this);
        sleepHeartLayout.setOnClickListener(this);
        heartChart.setCallBack(this);
        dateText.setOnClickListener(this);
        // Falls back to today's date when setDate2 was not called before the view was built;
        // getDate2 still prefers the host activity's date.
        if (date == null) date = TimeUtils.todayDateString();
        applyThemeBackgrounds();//根据主题设置背景
        initAnalytics();
        loadSleepData();
        // The comparison card starts in its no-data state and is switched by message 101 once a
        // record with sleep time arrives.
        blogLayout.setVisibility(View.GONE);
        noComparisonText.setVisibility(View.VISIBLE);
        comparisonDataLayout.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Entry point for the host to refresh the shown day. Resetting heartMode makes the next 102
     * and 103 messages show the sleep curve. It does nothing after onDestroy, when the executor
     * has been shut down.
     */
    public void reloadData() {
        if (alive) {
            heartMode = false;//恢复为睡眠状态
            initAnalytics();//初始化日期和参考文本
            loadSleepData();
        }
    }
    /**
     * Builds shape backgrounds with colours resolved through SkinCompatResources, so they follow
     * the active skin. The cards share theme_text_color5 and theme_bg_color and differ only in one
     * dp value (10, 15 or 18). The five wake-state icons use a 22 dp value, and the three legend
     * swatches use 4 dp with their stage colour.
     */
    public final void applyThemeBackgrounds() {
        blogLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(getSafeContext(), 1.0F), DensityUtils.dp2px(getSafeContext(), 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        scoreLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(getSafeContext(), 1.0F), DensityUtils.dp2px(getSafeContext(), 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        wakeStateLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(getSafeContext(), 1.0F), DensityUtils.dp2px(getSafeContext(), 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));

        dateText.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(getSafeContext(), 1.0F), DensityUtils.dp2px(getSafeContext(), 18.0F), Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        sleepHeartLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(getSafeContext(), 1.0F), DensityUtils.dp2px(getSafeContext(), 15.0F), Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        comparisonLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(getSafeContext(), 1.0F), DensityUtils.dp2px(getSafeContext(), 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        bedtimeStateLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(getSafeContext(), 1.0F), DensityUtils.dp2px(getSafeContext(), 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        sleepyStateIcon.setBackground(DrawableUtils.createShape(Color.TRANSPARENT, DensityUtils.dp2px(getSafeContext(), 22.0F), 0, Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        calmStateIcon.setBackground(DrawableUtils.createShape(Color.TRANSPARENT, DensityUtils.dp2px(getSafeContext(), 22.0F), 0, Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        poorStateIcon.setBackground(DrawableUtils.createShape(Color.TRANSPARENT, DensityUtils.dp2px(getSafeContext(), 22.0F), 0, Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        sickStateIcon.setBackground(DrawableUtils.createShape(Color.TRANSPARENT, DensityUtils.dp2px(getSafeContext(), 22.0F), 0, Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));
        goodStateIcon.setBackground(DrawableUtils.createShape(Color.TRANSPARENT, DensityUtils.dp2px(getSafeContext(), 22.0F), 0, Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)));

        deepIconView.setBackground(DrawableUtils.createShape(Color.TRANSPARENT, DensityUtils.dp2px(getSafeContext(), 4.0F), 1, Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.sleep_deep_color)));
        lightIconView.setBackground(DrawableUtils.createShape(Color.TRANSPARENT, DensityUtils.dp2px(getSafeContext(), 4.0F), 1, Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.sleep_light_color)));
        awakeIconView.setBackground(DrawableUtils.createShape(Color.TRANSPARENT, DensityUtils.dp2px(getSafeContext(), 4.0F), 1, Color.TRANSPARENT, SkinCompatResources.getColor(getSafeContext(), R.color.sleep_awake_color)));
    }
    //加载睡眠相关数据
    public final void loadSleepData() {
        // Each call queues one task; the analyzer reads run off the main thread, and only Message
        // objects cross to handler2. Message 101 is filled first but sent after 102, because its
        // arg1 and arg2 come from the detail map's start and end. One handler processes messages
        // in order, so applyDayData runs before showSleep, and the heart query reuses the same
        // time window.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //获取睡眠数据
                Sleep sleep = sleepRepository.getSleep(getDate2());
                Message message = Message.obtain();
                message.what = 101;
                message.obj = sleep;
                //获取天视图曲线数据
                Map map = sleepRepository.getSleepDetail(getDate2());
                Message message2 = Message.obtain();
                message2.what = 102;
                message2.obj = map;
                handler2.sendMessage(message2);
                // The detail map must hold SLEEP_START_TIME and SLEEP_END_TIME as Integers. A
                // missing key would throw on unboxing and end the task before messages 101 and 103
                // are sent.
                int start = (int) map.get("SLEEP_START_TIME");
                int end = (int) map.get("SLEEP_END_TIME");
                message.arg1 = start;
                message.arg2 = end;
                handler2.sendMessage(message);
                //获取 心率统计数据
                Map heartMap = sleepRepository.getSleepHeartRate(getDate2(), start, end);
                Message message3 = Message.obtain();
                message3.what = 103;
                message3.obj = heartMap;
                handler2.sendMessage(message3);
            }
        });
    }
    //设置上床状态列表
    public final void setupBedtimeList(int index) {
        // Called from showSleep with the stored bedtime state minus one, so a stored 0 gives -1
        // and leaves every item unselected. A new five-column staggered grid and adapter are set
        // on each call, so the ten items lay out as two rows of five.
        loadBedtimeStates(index);
        StaggeredGridLayoutManager midLayoutManager = new StaggeredGridLayoutManager(5, RecyclerView.VERTICAL);
        bedTimeRecycler.setLayoutManager(midLayoutManager);
        bedTimeAdapter = new BedTimeAdapter(getSafeContext(),stateItems,new ItemClickListener(){
            @Override
            public void onItemClick(int position) {
                //根据位置设置标志位
                selectStateItem(position);
                bedTimeAdapter.notifyDataSetChanged();
                //保存上床状态
                sleepRepository.recordBedtimeState(getDate2(), position + 1);
                LogHelper.logLevel3("devtag", "onCallBacK: " + position);
            }
        });
        bedTimeRecycler.setAdapter(bedTimeAdapter);
    }
    //加载上床时间状态信息
    public final void loadBedtimeStates(int bedtimeState) {
        // The list is rebuilt from scratch in a fixed order. Stored bedtime states are positions
        // plus one, so reordering these entries would change the meaning of previously saved
        // values.
        stateItems.clear();
        FlaggedItem bathFlaggedItem = new FlaggedItem(false,R.drawable.state_bath,getString(R.string.sleep_bedtimeState_bath));
        stateItems.add(bathFlaggedItem);

        FlaggedItem readFlaggedItem = new FlaggedItem(false,R.drawable.state_read,getString(R.string.sleep_bedtimeState_read));
        stateItems.add(readFlaggedItem);

        FlaggedItem drinkFlaggedItem = new FlaggedItem(false,R.drawable.state_drink,getString(R.string.sleep_bedtimeState_drink));
        stateItems.add(drinkFlaggedItem);

        FlaggedItem dinnerFlaggedItem = new FlaggedItem(false,R.drawable.state_dinner,getString(R.string.sleep_bedtimeState_dinner));
        stateItems.add(dinnerFlaggedItem);

        FlaggedItem musicFlaggedItem = new FlaggedItem(false,R.drawable.state_music,getString(R.string.sleep_bedtimeState_music));
        stateItems.add(musicFlaggedItem);

        FlaggedItem houseworkFlaggedItem = new FlaggedItem(false,R.drawable.state_home,getString(R.string.sleep_bedtimeState_housework));
        stateItems.add(houseworkFlaggedItem);

        FlaggedItem cellPhoneFlaggedItem = new FlaggedItem(false,R.drawable.state_cell,getString(R.string.sleep_bedtimeState_cellPhone));
        stateItems.add(cellPhoneFlaggedItem);

        FlaggedItem sportsFlaggedItem = new FlaggedItem(false,R.drawable.state_sport,getString(R.string.sleep_bedtimeState_sports));
        stateItems.add(sportsFlaggedItem);

        FlaggedItem gamesFlaggedItem = new FlaggedItem(false,R.drawable.state_game,getString(R.string.sleep_bedtimeState_games));
        stateItems.add(gamesFlaggedItem);

        FlaggedItem workFlaggedItem = new FlaggedItem(false,R.drawable.state_work,getString(R.string.sleep_bedtimeState_work));
        stateItems.add(workFlaggedItem);

        //根据上床状态选中对应项
        selectStateItem(bedtimeState);
    }
    /**
     * Flags only the item at position and clears all others; a position outside 0 to 9, such as
     * -1, clears every item. Each item is removed and re-added at the same index, so the size and
     * order of the list stay the same.
     */
    public final void selectStateItem(int position) {
        for (int i = 0; i < stateItems.size(); i++) {
            FlaggedItem  item=stateItems.get(i);
            if(i == position){
                item.setSelected(true);
            }else{
                item.setSelected(false);
            }
            stateItems.remove(i);
            stateItems.add(i,item);
        }
    }
    /**
     * Chooses the chart from heartMode and falls back to noDataText when the chosen chart has no
     * points. The button label names the mode a tap switches to: 'S' while the heart chart is
     * showing, 'Hr' while the sleep curve is.
     */
    public final void updateChartVisibility() {
        if (heartMode) {//为当前心率曲线
            dayChart.setVisibility(View.INVISIBLE);
            heartChart.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            if(heartChart.getDataList().size() == 0){//无心率数据 提示
                heartChart.setVisibility(View.INVISIBLE);
                noDataText.setText(R.string.sleep_heartRateTip);
                noDataText.setVisibility(View.VISIBLE);
            }
            heartIcon.setImageResource(R.drawable.fi_moon);
            heartText.setText("S");//睡眠
        } else {//当前为睡眠曲线
            dayChart.setVisibility(View.VISIBLE);
            heartChart.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            heartIcon.setImageResource(R.drawable.sleep_heart);
            heartText.setText("Hr");
            if(dayChart.getDataList() == null || dayChart.getDataList().size() == 0){//无睡眠数据 提示暂无数据
                noDataText.setText(R.string.sleep_noData);
                dayChart.setVisibility(View.INVISIBLE);
                noDataText.setVisibility(View.VISIBLE);
            }

            // Restores the sleep total, because onValueSelected overwrites sleepValueText with
            // a bpm range while in heart mode. For example, 455 minutes shows as "7 h 35 m".
            if(totalSleepMinutes == 0){//无睡眠数据显示占位
                sleepValueText.setText("- h - m");
            } else{
                sleepValueText.setText(totalSleepMinutes / 60 + " h " + TimeUtils.padTwoDigitsLong(totalSleepMinutes % 60) + " m");
            }
        }
    }
    //设置当前状态
    public final void selectSleepState(int sleep){
        // Shows the check icon for wake-up states 1 to 5, which match good, sleepy, calm, poor and
        // sick in onClick. Any other value, such as 0 when nothing was recorded, hides all five.
        goodIcon.setVisibility(sleep == 1 ? View.VISIBLE : View.INVISIBLE);
        sleepyIcon.setVisibility(sleep == 2 ? View.VISIBLE : View.INVISIBLE);
        calmIcon.setVisibility(sleep == 3 ? View.VISIBLE : View.INVISIBLE);
        poorIcon.setVisibility(sleep == 4 ? View.VISIBLE : View.INVISIBLE);
        sickIcon.setVisibility(sleep == 5 ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Fills the score, the stage chart and the actual-value column of the comparison table. Each
     * value outside its reference range from initAnalytics is coloured with sleep_heart_color, and
     * the others with theme_text_color. The map must hold all seven keys read below, with non-null
     * values.
     */
    public final void applyDayData(Map map) {
        //更新睡眠得分，比例以及正常范围
        int start = (int) map.get("SLEEP_START_TIME");
        int end = (int) map.get("SLEEP_END_TIME");
        sleepSegments = (List<ClockTime>) map.get("SLEEP_STATE_LIST");
        int deepPre = (int) map.get("SLEEP_DEEP_PRE");
        int lightPre = (int) map.get("SLEEP_LIGHT_PRE");
        int awakeCount = (int) map.get("SLEEP_AWAKE_COUNT");
        int score = (int) map.get("SLEEP_SCORE");
        dayChart.setTimeRange(start,end);
        dayChart.setDataList(sleepSegments);
        // A score of 0 or less counts as none and is shown as dashes before the score label.
        if(score>0){
            sleepScoreText.setText(score + " "+ getString(R.string.sleep_scoreText));
        }else{
            sleepScoreText.setText("-- "+ getString(R.string.sleep_scoreText));
        }

        // In heart mode the sleep chart stays hidden, so only the score and the table are updated;
        // handler2 calls updateChartVisibility right after this.
        if(!heartMode){//睡眠模式
            if(sleepSegments.size() == 0){
                noDataText.setVisibility(View.VISIBLE);
                dayChart.setVisibility(View.INVISIBLE);
            }else{
                noDataText.setVisibility(View.INVISIBLE);
                dayChart.setVisibility(View.VISIBLE);
            }
        }
        if(deepPre>0){
            deepActualText.setText(deepPre +"%");
        }else{
            deepActualText.setText("--");
        }


        // Normal colour for 20 to 60 percent, or for no data (0 or less); for example 15 or 65 is
        // highlighted, while 40 is not.
        if(deepPre >= 20 && deepPre <= 60 || deepPre <= 0){
            deepActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(),R.color.theme_text_color));
        }else{
            deepActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(),R.color.sleep_heart_color));
        }

        if(lightPre>0){
            lightActualText.setText(lightPre +"%");
        }else{
            lightActualText.setText("--");
        }
        // A value of 0 shows '--' and keeps the normal colour because 0 <= 55; 56 and above are
        // highlighted.
        if (lightPre <= 55) {
            lightActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(),R.color.theme_text_color));
        } else {
            lightActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(),R.color.sleep_heart_color));
        }
        // More than two awakenings is out of range: 3 is highlighted and 2 is not; a count of 0
        // shows '--'.
        if(awakeCount>2){
            awakeActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(),R.color.sleep_heart_color));
        }else{
            awakeActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(),R.color.theme_text_color));
        }

        if(awakeCount != 0){
            awakeActualText.setText(String.valueOf(awakeCount));
        }else{
            awakeActualText.setText("--");
        }



        // start and end are minutes of the day, for example 1380 is 23:00 and 420 is 07:00; the
        // colour checks below test for the '--:--' placeholder text.
        String bedTime = TimeUtils.formatMinutesClockOrDash(start);
        String wakeTime = TimeUtils.formatMinutesClockOrDash(end);
        // A bedtime strictly between minute 0 and minute 660 (after midnight and before 11:00) is
        // highlighted unless it was formatted as the placeholder; for example 90 (01:30) is
        // highlighted, while 1380 (23:00) is not.
        if(start<660 && start>0 || start>660 && start< 0){//0 点到 11 点
            if(bedTime.equals("--:--")){
                bedtimeActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color));
            }else{
                bedtimeActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.sleep_heart_color));
            }
        }else{
            bedtimeActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color));
        }
        // For example 330 (05:30) or 700 (11:40) enters the highlight branch, while 420 (07:00)
        // keeps the normal colour.
        if(end<360 || end>660){// 6 点之前和 11 点之后
            if(bedTime.equals("--:--")){
                wakeUpActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color));
            }else{
                wakeUpActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.sleep_heart_color));
            }
        }else{
            wakeUpActualText.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color));
        }


        bedtimeActualText.setText(bedTime);
        wakeUpActualText.setText(wakeTime);
    }
    /**
     * The key names do not match the variable names: SLEEP_HEART_START and SLEEP_HEART_END are the
     * chart's time window, and they are passed to setTimeLabels in that order.
     */
    public final void applyHeartData(Map heartMap) {
        // The value range comes from the map's minimum and maximum bpm, and all five keys must be
        // present. SLEEP_HEART_LIST holds the Size2 points that updateChartVisibility later counts
        // to choose between the chart and the no-data text.
        int maxTime = (int) heartMap.get("SLEEP_HEART_START");
        int minTime = (int) heartMap.get("SLEEP_HEART_END");
        int maxHeart = (int) heartMap.get("SLEEP_HEART_MAX");
        int minHeart= (int) heartMap.get("SLEEP_HEART_MIN");
        List<Size2> mapList= (List<Size2>) heartMap.get("SLEEP_HEART_LIST");
        heartChart.setValueRange(minHeart,maxHeart);
        heartChart.setTimeLabels(maxTime,minTime);
        heartChart.setDataList(mapList);
    }
    /**
     * Sets both pie charts from server percentages and builds tip texts with the percent figure
     * coloured. The span ends just after the first '%' and starts the argument's length earlier:
     * for sleepRate 35 the argument is '35%' (3 chars), so a '%' at index 10 colours indices 8 to
     * 10. The resource string must contain the value and have no '%' before it.
     */
    @SuppressLint("StringFormatInvalid")
    public final void showComparison(int sleepRate, int wakeTime) {
        //图片以及文字 根据接口获取的比率设置,
        if(goBedChart != null){
            goBedChart.setProgress(sleepRate);
        }
        if(wakeUpChart != null){
            wakeUpChart.setProgress(wakeTime);
        }
        String wakeTimeText = wakeTime+"%";
        String sleepRateText = sleepRate+"%";
        String bedStr = getSafeContext().getResources().getString(R.string.sleep_deepTip,sleepRateText);
        int index = bedStr.indexOf("%");
        SpannableString bedStrSpan = new SpannableString(bedStr);
        bedStrSpan.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getSafeContext(),R.color.sleep_deep_color)), index-sleepRateText.length()+1,index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bedText.setText(bedStrSpan);

        // Same colouring rule as the bed text; for example wakeTime 80 gives '80%', and those
        // three characters are coloured.
        String wakeStr = getResources().getString(R.string.sleep_earlierTip, wakeTimeText);
        index= wakeStr.indexOf("%");
        SpannableString wakeStrSpan = new SpannableString(wakeStr);
        wakeStrSpan.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getSafeContext(),R.color.sleep_deep_color)), index-wakeTimeText.length()+1,index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bedText.setText(bedStrSpan);
        wakeText.setText(wakeStrSpan);
    }
    /**
     * Asks the server how this night's deep sleep and end time rank. Only a non-null success with
     * an existing data2 item updates the comparison; a cast failure is printed and ignored, and an
     * error leaves the pie charts unchanged.
     */
    public final void loadSleepRank(int deep, int endTime) {
        SleepApi sleepApi = new SleepApi();
        sleepApi.loadSleepRank(deep, endTime, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                //数据为空 直接return
                if(data == null){
                    return;
                }
                try{
                    GetSleepRank resultData = (GetSleepRank) data;
                    GetSleepRank.ItemData itemData = resultData.getData2();
                    if(itemData != null){
                        showComparison(itemData.getDeepSleep(), itemData.getWakeUp());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public <T> void onError(T error) {
            }
        });
    }
    /**
     * A null record is replaced with zeros, so every text shows the dash placeholder. Awake time
     * is the curve window minus deep and light sleep, and the window wraps past midnight: start
     * 1380 and end 420 give (420 - 1380 + 1440) % 1440 = 480. With 100 deep and 285 light minutes
     * that leaves 95, shown as 1 h 35 m.
     */
    public final void showSleep(Sleep sleep, int startTime, int endTime) {
        if (sleep == null){//为空的时候设为默认值，显示空布局
            sleep = new Sleep();
            sleep.setAwakeSleepTime(0);
            sleep.setTotalTime(0);
            sleep.setDeepSleepTime(0);
            sleep.setLightSleepTime(0);
        }
        //根据睡眠时间，数据是否有效 显示
        totalSleepMinutes = sleep.getTotalTime();
        if (sleep.getTotalTime() == 0) {
            sleepValueText.setText("- h - m");
        } else {
            sleepValueText.setText(sleep.getTotalTime() / 60 + " h " +
                    TimeUtils.padTwoDigitsLong(sleep.getTotalTime() % 60) + " m");
            String text=sleep.getTotalTime() / 60 + " h " +
                    TimeUtils.padTwoDigitsLong(sleep.getTotalTime() % 60) + " m";
        }

        if (sleep.getDeepSleepTime() == 0) {
            deepValueText.setText("- h - m");
        } else {
            deepValueText.setText(sleep.getDeepSleepTime() / 60 + " h " +
                    TimeUtils.padTwoDigitsLong(sleep.getDeepSleepTime() % 60) + " m");
        }
        if (sleep.getLightSleepTime() == 0) {
            lightValueText.setText("- h - m");
        } else {
            lightValueText.setText(sleep.getLightSleepTime() / 60 + " h " +
                    TimeUtils.padTwoDigitsLong(sleep.getLightSleepTime() % 60) + " m");
        }
        int awakeMinutes = ((endTime - startTime + 1440) % 1440) - sleep.getDeepSleepTime() - sleep.getLightSleepTime();
        if(awakeMinutes <= 0){
            awakeValueText.setText("- h - m");
        }else{
            awakeValueText.setText(awakeMinutes / 60 + " h " +
                    TimeUtils.padTwoDigitsLong(awakeMinutes % 60) + " m");
        }
        // The bedtime state is stored 1-based, and the wake-up state is passed unchanged, matching
        // the numbers saved by the adapter click and by onClick.
        setupBedtimeList(sleep.getBedtimeState() - 1);
        selectSleepState(sleep.getWakeUpState());
    }
    /**
     * When the fragment is shown again, the day is reloaded in sleep mode, which picks up any date
     * the host activity changed in the meantime through getDate2.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            heartMode = false;
            initAnalytics();
            loadSleepData();
        }
    }
    /**
     * Writes the date label and the reference column. The reference ranges match the thresholds
     * applyDayData colours against (20-60% deep, under 55% light, 0-2 awakenings, bed before
     * 00:00, wake after 06:00), so a change to one should be made in the other. The day chart gets
     * a callback that ignores selections.
     */
    @Override
    public void initAnalytics() {
        dateText.setText(TimeUtils.formatDateByPattern(TimeUtils.parseDateToMillis(getDate2()), "MMM. dd yyyy"));
        dayChart.setCallBack(new SleepDayChartView.DayChartCallback() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        deepReferenceText.setText(getString(R.string.sleep_reference) +" 20-60%");
        lightReferenceText.setText(getString(R.string.sleep_reference)+"  < 55%");
        awakeReferenceText.setText(getString(R.string.sleep_reference) +" < 0-2"+getString(R.string.sleep_frequency));
        bedtimeReferenceText.setText(getString(R.string.sleep_reference)+" 00:00"+getString(R.string.sleep_ago));
        wakeUpReferenceText.setText(getString(R.string.sleep_reference)+" 06:00"+getString(R.string.sleep_after));
    }
    /**
     * The heart toggle only flips heartMode and redraws from data already loaded. Wake-up states 1
     * to 5 update the icons at once and are saved for the current date. The date label opens the
     * calendar with request code 1001, which onActivityResult handles.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_sleep_heart:
                heartMode = !heartMode;
                updateChartVisibility();
                break;
            case R.id.tv_time://修改日期
                Intent intent =new Intent(getSafeContext(), CalendarActivity.class);
                intent.putExtra("DAILY_TYPE", 1);
                intent.putExtra("DAILY_DATE", date);
                startActivityForResult(intent, 1001);
                break;
            case R.id.layout_state_good:
                selectSleepState(1);
                saveSleepState(1);
                break;
            case R.id.layout_state_sleepy:
                selectSleepState(2);
                saveSleepState(2);
                break;
            case R.id.layout_state_calm:
                selectSleepState(3);
                saveSleepState(3);
                break;
            case R.id.layout_state_poor:
                selectSleepState(4);
                saveSleepState(4);
                break;
            case R.id.layout_state_sick:
                selectSleepState(5);
                saveSleepState(5);
                break;
        }
    }
    /**
     * Heart chart callback: writes the selected bpm range into the sleep total text, maximum
     * first; for example min 58 and max 72 gives '72 - 58' followed by the bpm unit.
     */
    @Override
    public void onValueSelected(int minHeart, int maxHeart) {
        sleepValueText.setText(String.valueOf(maxHeart + " - " + minHeart) + " "+getString(R.string.unit_bpm));
    }
    /**
     * Saves under getDate2, the same date the data was loaded for.
     */
    public final void saveSleepState(int wakeUpState) {
        //根据日期保存起床状态数据
        sleepRepository.recordWakeUpState(getDate2(), wakeUpState);
    }
    /**
     * Handles the calendar result for request 1001 whenever data is returned, whatever the
     * resultCode. The new date is pushed to the host SleepActivity first, because initAnalytics
     * and loadSleepData both read the date through getDate2, which asks the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && data != null) {
            date = data.getStringExtra("date");
            if(getSafeContext()!=null){
                ((SleepActivity)getSafeContext()).setDate(date);
            }
            initAnalytics();
            loadSleepData();
        }
    }
    /**
     * Prefers the host SleepActivity's date and falls back to the field only when getSafeContext
     * gives null; the cast requires the host to be a SleepActivity.
     */
    public String getDate2() {
        if(getSafeContext()!=null){
            return ((SleepActivity)getSafeContext()).getDate();
        }
        return date;
    }
    /**
     * Only sets the fallback field; while a context is available, getDate2 still returns the
     * activity's date.
     */
    public void setDate2(String date) {
        this.date = date;
    }
    /**
     * Clearing alive makes handler2 drop results still in flight. shutdown lets a running load
     * finish but rejects new tasks, so loadSleepData must not be called after this; reloadData
     * checks alive for that reason.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        alive = false;
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
