/*
 * Builds a four-column grid header for a ListView from a list of ChannelEntity items and sends
 * taps on its first four cells to other screens. getView inflates the layout, binds gvChannel
 * through ButterKnife, lets dealWithTheView install the adapter and click listener, then adds the
 * result as a list header. The adapter field is shared with notifidata, which refreshes the grid
 * only once dealWithTheView has created it. The first two cells check the stored createLimit value
 * to decide between a confirmation dialog and a Flutter screen.
 */
package com.teltator.zyh_admin.view.headerchannelview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.activity.AddHonor;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifingStartActivity;
import com.teltator.zyh_admin.activity.volunteer.AddVolunteer;
import com.teltator.zyh_admin.flutter.MainFlutterActivity;
import com.teltator.zyh_admin.listviewdemo.AbsHeaderView;

import java.util.List;

public class HeaderChannelView extends AbsHeaderView<List<ChannelEntity>> {
    @BindView(R.id.gv_channel)
    FixedGridView gvChannel;
    /**
     * Same Activity passed to super; used as the context for every Intent started from a tap.
     */
    Activity mContext;
    /**
     * Stays null unless dealWithTheView receives at least two items.
     */
    HeaderChannelAdapter adapter;

    public HeaderChannelView(Activity context) {
        super(context);
        this.mContext=context;
    }

    @Override
    protected void getView(List<ChannelEntity> data,ListView mListView) {
        // attachToRoot is false so the view takes the ListView's layout params without being added
        // as a child; addHeaderView below attaches it instead.
        View view = mInflate.inflate(R.layout.header_channel_view_layout, mListView ,false);
        // Must run before dealWithTheView, which dereferences the gvChannel this binding sets.
        ButterKnife.bind(this,view);//绑定
        dealWithTheView(data);  //处理view逻辑和点击事件
        mListView.addHeaderView(view); //进行addheadview
    }
    /**
     * Redraws the grid from the adapter's current items; does nothing when the header was built
     * with null or fewer than two items.
     */
    public void notifidata(){
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理view的逻辑
     * @param data
     */
    private void dealWithTheView(List<ChannelEntity> data) {
        // Lists of zero or one item leave the grid without an adapter or click listener, so no
        // cell is tappable.
        if (data == null || data.size() < 2) {   //这里进行去0处理
            return;
        }

        int num=data.size();
        gvChannel.setNumColumns(4);


        adapter =new HeaderChannelAdapter(mActivity,data);
        gvChannel.setAdapter(adapter);
        gvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Actions are chosen by position alone, not by the item's contents: 0 and 1 open
                // Flutter routes, 2 and 3 open native screens, and any later position does
                // nothing.
                if (position == 0) {
                    // A stored createLimit of 1 replaces navigation with a dialog whose button
                    // opens CreditHoursVerifingStartActivity; a missing value reads as 0 and takes
                    // the Flutter path.
                    if (SharedPreferencesUtils.getIntShareData("createLimit",0) == 1){
                        UIHelper.showCreditHoursVerifyTipsConfirmDialog(mActivity,true,0, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HeaderChannelView.this.mContext,CreditHoursVerifingStartActivity.class);
                                HeaderChannelView.this.mContext.startActivity(intent);
                            }
                        });
                    }else {
                        Intent intent = MainFlutterActivity
                                .withNewEngine()
                                .initialRoute("/RecruitmentActivitiesNew")
                                .build(mContext);
                        // Points the built intent at MainFlutterActivity itself, replacing
                        // whatever class the builder set, while the initial-route extras stay in
                        // the intent.
                        intent.setClass(HeaderChannelView.this.mContext, MainFlutterActivity.class);
                        HeaderChannelView.this.mContext.startActivity(intent);

                    }

                }
                else if (position == 1) {
                    // Same createLimit gate as position 0; only the Flutter route differs.
                    if (SharedPreferencesUtils.getIntShareData("createLimit",0) == 1){
                        UIHelper.showCreditHoursVerifyTipsConfirmDialog(mActivity,true,0, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HeaderChannelView.this.mContext,CreditHoursVerifingStartActivity.class);
                                HeaderChannelView.this.mContext.startActivity(intent);
                            }
                        });
                    }else {
                        Intent intent = MainFlutterActivity
                                .withNewEngine()
                                .initialRoute("/SignInNew")
                                .build(mContext);
                        intent.setClass(HeaderChannelView.this.mContext, MainFlutterActivity.class);
                        HeaderChannelView.this.mContext.startActivity(intent);
                    }

                }
                else if (position == 2) {
                    Intent intent = new Intent(HeaderChannelView.this.mContext, AddVolunteer.class);
                    HeaderChannelView.this.mContext.startActivity(intent);
                }
                else if (position == 3) {
                    Intent intent = new Intent(HeaderChannelView.this.mContext, AddHonor.class);
                    HeaderChannelView.this.mContext.startActivity(intent);
                }

            }

        });
    }
}
