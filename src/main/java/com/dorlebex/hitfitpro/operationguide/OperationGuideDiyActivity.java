/*
 * Runs a step-by-step overlay guide for dial customisation. onCreate reads a JSON object from the
 * "data" intent extra, and each present key queues one step in a fixed order; most keys also carry
 * a number that positions a guide layout or is sent in a Counter event on the EventBus. The first
 * step appears when the window first gains focus, and each next-button click advances the queue.
 * Clicking next on the push step, or any next button once the queue is empty, stores
 * FIRST_DEVICE_DIY as false, posts Counter(0) and closes the activity; back presses are ignored.
 */
package com.dorlebex.hitfitpro.operationguide;

import org.greenrobot.eventbus.EventBus;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util2.PrefsHelper;
import app.dial.adapter.ColorSelectAdapter;
import app.dial.adapter.DiyPositionAdapter;
import app.dial.shop.DialShopManager;
import app.dial.stats.Counter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class OperationGuideDiyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Vertical anchor from the "start" key; showNextGuide places the face, history, colour and
     * position layouts relative to it.
     */
    public double startValue = 0;

    /**
     * From the "push" key, and used only once, in initPushGuide, to set the push layout's y.
     */
    public double pushValue = 0;
    /**
     * The "history", "color" and "position" values are only sent, truncated to int, in a Counter
     * event when their step is shown.
     */
    public double historyValue = 0;
    public double colorValue = 0;
    public double positionValue = 0;

    /**
     * One layout per step; showNextGuide hides all of them before showing the current one.
     */
    public ConstraintLayout positionGuideLayout;
    public ConstraintLayout pushGuideLayout;
    public ConstraintLayout historyGuideLayout;
    public ConstraintLayout colorGuideLayout;
    public ConstraintLayout timeGuideLayout;

    public TextView nextFaceButton, faceText;
    public TextView nextHistoryButton, historyText;
    public TextView nextColorButton, colorText;
    public TextView nextTimeButton, timeText;
    public TextView nextPushButton, pushText;
    public TextView pushButton;

    public TextView dialPositionText;
    public ImageView historyImage;
    public View colorLayout;
    public View timeLayout;

    // 待显示的引导步骤：0 表盘，1 历史，2 颜色，3 位置，4 推送
    public List<Integer> stepQueue;

    private boolean firstStepShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isAndroid8 = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_guide_diy);
        pushGuideLayout = findViewById(R.id.layout_guide_push);
        positionGuideLayout = findViewById(R.id.layout_guide_position);
        historyGuideLayout = findViewById(R.id.layout_guide_history);
        colorGuideLayout = findViewById(R.id.layout_guide_color);
        timeGuideLayout = findViewById(R.id.layout_guide_time);

        stepQueue = new ArrayList<>();

        // Keys are read in this order, so the queue is always face, history, colour, position,
        // push, whatever the JSON order. "face" only needs to exist, while the others must hold
        // numbers. Any exception while parsing is logged and leaves only the steps queued before
        // it.
        try {
            String tstr = getIntent().getStringExtra("data");
            JSONObject jsonObject = new JSONObject(tstr);
            if (jsonObject.has("face")) {
                stepQueue.add(0);
            }
            if (jsonObject.has("start")) {
                startValue = jsonObject.getDouble("start");
            }
            if (jsonObject.has("history")) {
                historyValue = jsonObject.getDouble("history");
                stepQueue.add(1);
            }
            if (jsonObject.has("color")) {
                colorValue = jsonObject.getDouble("color");
                stepQueue.add(2);
            }
            if (jsonObject.has("position")) {
                positionValue = jsonObject.getDouble("position");
                stepQueue.add(3);
            }

            if (jsonObject.has("push")) {
                pushValue = jsonObject.getDouble("push");
                stepQueue.add(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These calls come after parsing because initPushGuide reads pushValue.
        initFaceGuide();
        initHistoryGuide();
        initColorGuide();
        initTimeGuide();
        initPushGuide();

    }

    /**
     * Uses the system display density and rounds to the nearest pixel: at density 2.75, 54 dp
     * gives 148.5 + 0.5, which truncates to 149 px.
     */
    public static int dp2px( float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Does nothing when the queue is empty. Step 0 shows positionGuideLayout and step 3 shows
     * timeGuideLayout.
     */
    public final void showNextGuide() {
        if (stepQueue.size() > 0) {
            int i = stepQueue.remove(0);
            colorGuideLayout.setVisibility(View.INVISIBLE);
            timeGuideLayout.setVisibility(View.INVISIBLE);
            positionGuideLayout.setVisibility(View.INVISIBLE);
            pushGuideLayout.setVisibility(View.INVISIBLE);
            historyGuideLayout.setVisibility(View.INVISIBLE);
            switch (i) {
                case 0:
                    positionGuideLayout.setVisibility(View.VISIBLE);
                    // startValue minus the target view's own y, plus 54 dp. At density 2,
                    // startValue 600 and getY 120 give 600 − 120 + 108 = 588.
                    double h=startValue-dialPositionText.getY()+dp2px(54f);
                    positionGuideLayout.setY((float) h);
                    break;
                case 1:
                    // Posted before the layout is shown, carrying the step's value truncated
                    // toward zero.
                    EventBus.getDefault().post(new Counter((int) historyValue));
                    historyGuideLayout.setVisibility(View.VISIBLE);
                    double h1=startValue-historyImage.getY()+dp2px(54f);
                    historyGuideLayout.setY((float) h1);
                    break;
                case 2:
                    EventBus.getDefault().post(new Counter((int) colorValue));
                    colorGuideLayout.setVisibility(View.VISIBLE);
                    // Unlike steps 0 and 1, the colour and position steps add no 54 dp offset.
                    double h2=startValue-colorLayout.getY();
                    colorGuideLayout.setY((float) h2);
                    break;
                case 3:
                    EventBus.getDefault().post(new Counter((int) positionValue));
                    timeGuideLayout.setVisibility(View.VISIBLE);
                    double h3=startValue-timeLayout.getY();
                    timeGuideLayout.setY((float) h3);
                    break;
                case 4:
                    // Its y was fixed once in initPushGuide rather than here.
                    pushGuideLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public final void initPushGuide() {
        pushButton = findViewById(R.id.tv_push);
        pushText = findViewById(R.id.tv_text_push);
        nextPushButton = findViewById(R.id.tv_next_push);
        pushButton.setBackground(DrawableUtils.createShapeDrawable(dp2px( 2f), dp2px( 25f), 0, SkinCompatResources.getColor(this, R.color.theme_text_color4),
                SkinCompatResources.getColor(this, R.color.translate)));
        // pushValue + dp2px(76f) is summed as numbers before the empty string turns the result
        // into text, so this parses back the sum. At density 2, pushValue 500 gives "652.0" and
        // then 652f.
        pushGuideLayout.setY(Float.parseFloat(pushValue+dp2px( 76f)+""));
        pushText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F),
                0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));
        // This button ends the guide whether or not steps remain in the queue.
        nextPushButton.setOnClickListener(this);
    }

    public final void initFaceGuide() {
        nextFaceButton = findViewById(R.id.tv_next_face);
        faceText = findViewById(R.id.tv_text_face);
        dialPositionText=findViewById(R.id.tv_dialPosition);
        dialPositionText.setBackground(DrawableUtils.createShapeDrawable(dp2px( 3f), dp2px(10f), 0,
                SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.common_text_color_white),
                SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_text_color)));

        faceText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F),
                0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));
        nextFaceButton.setOnClickListener(this);
    }

    public final void initHistoryGuide() {
        nextHistoryButton = findViewById(R.id.tv_next_history);
        historyText = findViewById(R.id.tv_text_history);
        historyImage = findViewById(R.id.iv_history);
        // Square screens get a taller 96 × 112 dp image and other screens 96 × 96 dp. The cast
        // assumes the image's parent is a ConstraintLayout and throws ClassCastException
        // otherwise.
        if(DialShopManager.getInstance().isSquareScreen()) {
            ViewGroup.MarginLayoutParams linearParams =(ConstraintLayout.LayoutParams) historyImage.getLayoutParams();
            linearParams.height = dp2px(112);
            linearParams.width = dp2px(96);
            historyImage.setLayoutParams(linearParams);
        } else {
            ViewGroup.MarginLayoutParams linearParams =(ConstraintLayout.LayoutParams) historyImage.getLayoutParams();
            linearParams.height = dp2px(96);
            linearParams.width = dp2px(96);
            historyImage.setLayoutParams(linearParams);
        }
        if (DialShopManager.getInstance().isCircularScreen()) {
            historyImage.setBackground(DrawableUtils.createShapeDrawable(dp2px( 2f), dp2px( 10f), 1,
                    SkinCompatResources.getColor(this, R.color.theme_text_color5),
                    SkinCompatResources.getColor(this, R.color.btn_color_bg)));
        } else {
            historyImage.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 2.0F),
                    DensityUtils.dp2px(this, 10.0F),
                    0, SkinCompatResources.getColor(this, R.color.theme_text_color5),
                    SkinCompatResources.getColor(this, R.color.btn_color_bg)));
        }
        historyText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F),
                0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));
        nextHistoryButton.setOnClickListener(this);
    }

    public final void initColorGuide() {
        nextColorButton = findViewById(R.id.tv_next_color);
        colorText = findViewById(R.id.tv_text_color);
        nextColorButton.setOnClickListener(this);

        colorLayout = findViewById(R.id.layout_color);
        // The guide's colour row always shows these two fixed entries.
        List<String> list = new ArrayList<>();
        list.add("E5E5E5");
        list.add("393939");

        RecyclerView recyclerView = findViewById(R.id.rlv_diyColor);
        ColorSelectAdapter adapter = new ColorSelectAdapter(this, list, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        colorText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F),
                0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));
        colorLayout.setBackgroundColor(SkinCompatResources.getColor(this, R.color.theme_bg_color));
    }

    public final void initTimeGuide() {
        nextTimeButton = (TextView) findViewById(R.id.tv_next_time);
        timeText = findViewById(R.id.tv_text_time);
        nextTimeButton.setOnClickListener(this);
        timeLayout = findViewById(R.id.layout_time);

        RecyclerView recyclerView = findViewById(R.id.rly_position);

        List<String> list = new ArrayList<>();
        // A connected device offers four placements (top, bottom, left, right), and otherwise
        // three (top, bottom, middle).
        if (DialShopManager.getInstance().isConnected()) {
            list.add(getString(R.string.dial_set_top));
            list.add(getString(R.string.dial_set_bottom));
            list.add(getString(R.string.dial_set_left));
            list.add(getString(R.string.dial_set_right));
        } else {
            list.add(getString(R.string.dial_set_top));
            list.add(getString(R.string.dial_set_bottom));
            list.add(getString(R.string.dial_set_middle));
        }

        DiyPositionAdapter diyPositionAdapter = new DiyPositionAdapter(list, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(diyPositionAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setItemViewCacheSize(0);
        // Item clicks in the guide's position list do nothing.
        diyPositionAdapter.setOnItemClickListener(new DiyPositionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        timeText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F),
                0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));
        timeLayout.setBackgroundColor(SkinCompatResources.getColor(this, R.color.theme_bg_color));
    }



    /**
     * Back is swallowed so the guide can only be left through its last step.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Any next button ends the guide once the queue is empty, so the last queued step always
        // finishes the activity. For example, with only "history" queued, first focus shows that
        // step and its next click finishes.
        if (v.getId() == R.id.tv_next_push || stepQueue.isEmpty()) {
            PrefsHelper.putBoolean2(this, "FIRST_DEVICE_DIY", false);
            EventBus.getDefault().post(new Counter(0));
            finish();
        } else {
            showNextGuide();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first step is shown only once the window has focus, when view positions used for
        // placement are laid out; later regains of focus do not advance a step.
        if (hasFocus && !firstStepShown) {
            firstStepShown = true;
            showNextGuide();
        }
    }
}
