package com.gardanex.ingenium.yourcoaching.View;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/** The institute's display page as its admin sees it (the home screen's display page card). */
public class ActivityMyDisplayPage extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvHeading)
    AppCompatTextView tvHeading;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvAddMoreCourseTag)
    AppCompatTextView tvAddMoreCourseTag;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.rvInfo)
    RecyclerView rvInfo;
    @BindView(R.id.rvBannerList)
    RecyclerView rvBannerList;
    @BindView(R.id.rvStarPerformerList)
    RecyclerView rvStarPerformerList;
    @BindView(R.id.rvTestimonialList)
    RecyclerView rvTestimonialList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_display_page);
        ButterKnife.bind(this);
        tvHeading.setText(getActivity("my_display_page"));
    }

    @OnClick({R.id.ivBack, R.id.llEdit})
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) onBackPressed();
    }
}
