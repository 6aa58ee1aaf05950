/*
 * Loads the current user's notices from the local database into a RecyclerView and opens a
 * notice's link in NoticeWebActivity when it is tapped. onCreate binds the views and attaches a
 * NoticeAdapter that reads the shared notices list. onResume reloads that list from the NoticeDao
 * each time the screen comes back, then refreshes the adapter and the empty text. Each item shows
 * its title, content and creation time, and taps go through openNotice.
 */
package com.dorlebex.hitfitpro.main.side.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.common.db.NoticeDao;
import com.dorlebex.hitfitpro.common.entity.Notice;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.util.FormatUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * The side panel's notices: the current user's stored notices (such as the open surveys), newest
 * first. A notice with a link opens it in the notice page.
 */
public class NoticeActivity extends BaseActivity {

    public ImageView backIcon;
    public TextView titleText;
    public TextView emptyText;
    public RecyclerView recyclerView;
    /**
     * Shared with NoticeAdapter, which reads it by position; loadNotices clears and refills this
     * same list object instead of replacing it, so the adapter never holds a stale reference.
     */
    public List<Notice> notices = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_notice);
        backIcon = findViewByIds(R.id.iv_back);
        titleText = findViewByIds(R.id.tv_title);
        emptyText = findViewByIds(R.id.tv_empty);
        recyclerView = findViewByIds(R.id.recycler_view);

        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backIcon.setOnClickListener(v -> finish());
        titleText.setText(getString(R.string.notice_title));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be set here, because onResume runs after onCreate and loadNotices calls
        // getAdapter().notifyDataSetChanged() with no null check.
        recyclerView.setAdapter(new NoticeAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up notices stored while another screen was in front.
        loadNotices();
    }

    public final void loadNotices() {
        notices.clear();
        // Keeps only rows whose UserId equals the current user id, sorted by CreateTime
        // descending, so position 0 is the newest notice.
        notices.addAll(DataManager.getInstance().daoSession.getNoticeDao().queryBuilder()
                .where(NoticeDao.Properties.UserId.eq(DataManager.getInstance().getCurrentUserId()))
                .orderDesc(NoticeDao.Properties.CreateTime).build().list());
        // A full refresh, since the whole list contents were replaced.
        recyclerView.getAdapter().notifyDataSetChanged();
        // The empty text shows only when the query returned no rows; otherwise it is removed from
        // the layout.
        emptyText.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void openNotice(Notice notice) {
        // A notice with a blank url is still listed, but tapping it does nothing.
        if (FormatUtils.isBlank(notice.getUrl())) {
            return;
        }
        Intent intent = new Intent(this, NoticeWebActivity.class);
        intent.putExtra("url", notice.getUrl());
        startActivity(intent);
    }

    public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {

        public class NoticeHolder extends RecyclerView.ViewHolder {
            public TextView titleView, contentView, timeView;

            public NoticeHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_notice_title);
                contentView = itemView.findViewById(R.id.tv_notice_content);
                timeView = itemView.findViewById(R.id.tv_notice_time);
            }
        }

        @NonNull
        @Override
        public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NoticeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
            Notice notice = notices.get(position);
            holder.titleView.setText(notice.getTitle());
            holder.contentView.setText(notice.getContent());
            // CreateTime is treated as epoch milliseconds and shown to the minute.
            holder.timeView.setText(TimeUtils.formatMillis(notice.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // The listener is set again on every bind because holders are recycled, and each
            // listener captures the notice at this position.
            holder.itemView.setOnClickListener(v -> openNotice(notice));
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }
    }
}
