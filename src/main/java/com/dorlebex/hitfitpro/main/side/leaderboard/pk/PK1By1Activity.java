/*
 * Shows a one-to-one contest: red and blue scores, a progress bar weighted by their difference, a
 * list of entries and a countdown. onCreate decodes the data extra into PKUserInfoEntity and keeps
 * the name and icon extras. onResume then calls startCountDown, which derives the seconds left in
 * a two-hour window from the entity's start time, fills the list and banner through bindUserInfo,
 * and restarts the CountDownTimer. Each tick decrements remainingSeconds and displays it. The
 * timer's end, the close button and a zero remainder all finish the screen, and onDestroy cancels
 * the timer.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.upload.LogHelper;
import app.leader.ui.PkOneByOneAdapter;
import app.pk.state.PkTexts;
import app.util.CircleBackgroundTransform;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity.PKUserInfoEntity;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.view.PKProgressView;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.List;

public class PK1By1Activity extends BaseActivity implements PkOneByOneAdapter.PkOneByOneListener, View.OnClickListener {

    public ImageView closeButton;
    public TextView redValueText;
    public TextView blueValueText;
    public PKProgressView progressView;
    public ImageView bannerImage;
    public RecyclerView recyclerView;
    public PkOneByOneAdapter adapter;
    public List<PkTexts> itemList = new ArrayList<>();
    public CountDownTimer countDownTimer;
    public TextView countDownText;
    /**
     * Seconds left in the window, counted down by onTick alongside the timer.
     */
    public long remainingSeconds;
    public PKUserInfoEntity userInfo;
    public String userName;
    public String userIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_1by1);
        recyclerView = (RecyclerView) findViewByIds(R.id.recycler_view);
        progressView = (PKProgressView) findViewByIds(R.id.view_pk_progress);
        bannerImage = (ImageView) findViewByIds(R.id.img_3);
        blueValueText = (TextView) findViewByIds(R.id.tv_blue_value);
        redValueText = (TextView) findViewByIds(R.id.tv_red_value);
        countDownText = (TextView) findViewByIds(R.id.tv_count_down);
        closeButton = (ImageView) findViewByIds(R.id.iv_close);
        closeButton.setOnClickListener(this);
        closeButton.setBackground(DrawableUtils.createBackground(
                Color.TRANSPARENT, DensityUtils.dp2px(this, 15), 0,0,Color.parseColor("#E6E6E6")));
        adapter = new PkOneByOneAdapter(this,itemList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        String data = getIntent().getStringExtra("data");
        userName = getIntent().getStringExtra("name");
        userIcon = getIntent().getStringExtra("icon");

        // Gson yields null for a null extra. Finishing inside onCreate means onResume is not
        // reached, so startCountDown never receives a null entity.
        userInfo = new Gson().fromJson(data,PKUserInfoEntity.class);
        if (userInfo == null){
            finish();
            return;
        }
        redValueText.setText(String.valueOf(userInfo.getRedValue()));
        blueValueText.setText(String.valueOf(userInfo.getBlueValue()));
        // The blue value is the first argument, so a blue lead pushes progress above 50.
        progressView.setProgress(calcProgress(userInfo.getBlueValue(),userInfo.getRedValue()));
    }

    /**
     * Maps the difference pv1 - pv2 onto 0..100, saturating at a gap of 8000. Example: pv1 6000
     * and pv2 2000 give 4000/8000 = 0.5, times 50 is 25, plus 50 is 75; a gap of 10000 clamps to
     * 100. The cast truncates toward zero before 50 is added, so -0.9 becomes 0 and the result is
     * 50.
     */
    public final int calcProgress(float pv1, float pv2) {
        float diff = (pv1 - pv2)/8000f;
        if (diff<-1){
            diff = -1;
        }else if (diff>1){
            diff = 1;
        }
        float percent = diff * 50;
        return (int) percent + 50;
    }

    @Override
    public void onItemClick(int pos) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the countdown is recomputed from the start time each time the
        // screen returns.
        startCountDown(userInfo);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    public final void startCountDown(PKUserInfoEntity entity) {
        // A start time of 0 is treated as exactly two hours ago; integer division then gives a
        // remainder of 0.
        if (entity.getStartTime()==0){
            entity.setStartTime(System.currentTimeMillis() -1000*60*120);
        }
        // The window is 1000*60*120 = 7,200,000 ms. For example, a start 90 minutes ago leaves
        // 1,800 seconds.
        remainingSeconds = (entity.getStartTime() + 1000*60*120 - System.currentTimeMillis())/1000;
        if (remainingSeconds==0){
            finish();
        }
        bindUserInfo(entity);
        // Cancelling first keeps a single timer ticking when onResume runs again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogHelper.logLevel3(TAG,"onTick: "+millisUntilFinished);
                // The displayed value comes from this field, not from millisUntilFinished.
                remainingSeconds--;
                countDownText.setText(getTimeString(remainingSeconds));
            }

            @Override
            public void onFinish() {
                finish();
            }
        };

        countDownTimer.start();
    }

    /**
     * Splits a second count into hours, minutes and seconds, and passes each through
     * TimeUtils.padTwoDigitsLong. For example, 3725 gives 1, 2 and 5.
     */
    public String getTimeString(long remainingSeconds) {
        long h = remainingSeconds / 3600;
        long m = (remainingSeconds % 3600) / 60;
        long s = remainingSeconds % 60;
        return TimeUtils.padTwoDigitsLong(h) + ":" + TimeUtils.padTwoDigitsLong(m) + ":" + TimeUtils.padTwoDigitsLong(s);
    }

    /**
     * Each entry from the entity gets its summary set to the name extra and its label set to the
     * icon extra, which changes the entity's own items. An absent or empty list is replaced by one
     * placeholder entry.
     */
    public final void bindUserInfo(PKUserInfoEntity entity) {
        List<PkTexts> list1 = entity.getList();
        List<PkTexts> list2 = new ArrayList<>();
        if (list1!=null&&list1.size()>0){
            for (PkTexts item :
                    list1) {
                item.setSummary(userName);
                item.setLabel(userIcon);
                list2.add(item);
            }
        }else {
            PkTexts item = new PkTexts();
            item.setSubtitle("test1");
            item.setSummary("test2");
            item.setTitle("");
            item.setLabel("");
            list2.add(item);
        }
        // Clearing before adding keeps repeated resumes from duplicating rows.
        itemList.clear();
        itemList.addAll(list2);
        adapter.notifyDataSetChanged();
        // The banner is the local pk1 drawable passed through CircleBackgroundTransform sized at
        // 140 dp, with only the fourth corner flag set.
        CircleBackgroundTransform transform = new CircleBackgroundTransform(this, DensityUtils.dp2px(this,140));
        transform.setCorners(false,false,false,true);
        RequestOptions options = new RequestOptions().transform(transform);
        Glide.with(this).load(getResources().getDrawable(R.drawable.pk1)).apply(options).into(bannerImage);
    }
}
