package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.http.utils.leader.entity.BalanceEntity;
import com.dorlebex.http.utils.leader.entity.PkUser;
import com.dorlebex.mobosmart.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.DataManager;

/**
 * The settlement of a finished PK (opened by the home's pull to refresh and by RankShowActivity,
 * with the server's BalanceEntity as JSON in the "data" extra): each player's name and result, the
 * best result first and marked as the win. Malformed data closes the screen.
 */
public class PKBalanceActivity extends BaseActivity {

    public LinearLayout listLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_pk_balance);
        listLayout = findViewByIds(R.id.layout_list);
        findViewByIds(R.id.iv_close).setOnClickListener(v -> finish());
        // users stays null when the extra is missing, is not valid JSON, or has no data2. In each
        // of these cases the screen closes.
        List<PkUser> users = null;
        try {
            BalanceEntity entity = new Gson().fromJson(getIntent().getStringExtra("data"), BalanceEntity.class);
            users = entity == null ? null : entity.getData2();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (users == null) {
            finish();
            return;
        }
        showUsers(users);
    }

    public final void showUsers(List<PkUser> users) {
        // The list is copied, so sorting does not reorder the caller's list.
        List<PkUser> ranked = new ArrayList<>(users);
        // Highest result first. The sort is stable, so tied players keep their incoming order and
        // only the first of them is marked as the win.
        Collections.sort(ranked, (a, b) -> Double.compare(b.getData(), a.getData()));
        // Without a signed-in user, no row is highlighted.
        User me = DataManager.getInstance().getCurrentUser();
        for (int i = 0; i < ranked.size(); i++) {
            PkUser user = ranked.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_pk_balance, listLayout, false);
            TextView name = row.findViewById(R.id.tv_name);
            TextView value = row.findViewById(R.id.tv_value);
            TextView result = row.findViewById(R.id.tv_result);
            name.setText(user.getName());
            // The result is shown truncated to a whole number: 1234.9 shows as 1234.
            value.setText(String.valueOf((long) user.getData()));
            result.setText(i == 0 ? R.string.pkLeader_win : R.string.pkLeader_lose);
            // the signed-in player's own row stands out
            if (me != null && me.getWebId() != null && me.getWebId().equals(user.getUserId())) {
                row.setBackgroundResource(R.color.home_week_calender_bg_color);
            }
            listLayout.addView(row);
        }
    }
}
