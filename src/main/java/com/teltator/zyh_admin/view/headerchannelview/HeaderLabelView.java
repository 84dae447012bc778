/*
 * Builds a three-column grid header of LockModelsBean entries for a ListView and dispatches each
 * tap by the tapped item's key. getView inflates the layout, binds gvChannel, lets dealWithTheView
 * install the adapter and listener, then adds the header. Some keys start a screen directly; two
 * instead set a static flag on HomeViewController and post messages to static handlers in
 * RecruitController or SignController and to MainActivity.selectHandler. notifidata refreshes the
 * adapter once it exists.
 */
package com.teltator.zyh_admin.view.headerchannelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.ExamineHonorHoursList;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifingStartActivity;
import com.teltator.zyh_admin.activity.volunteer.VolunteerAuditingList;
import com.teltator.zyh_admin.activity.volunteer.VolunteerEvaluateList;
import com.teltator.zyh_admin.bean.HomePageBean;
import com.teltator.zyh_admin.fragment.HomeViewController;
import com.teltator.zyh_admin.fragment.RecruitController;
import com.teltator.zyh_admin.fragment.SignController;
import com.teltator.zyh_admin.listviewdemo.AbsHeaderView;

import java.util.List;

public class HeaderLabelView extends AbsHeaderView<List<HomePageBean.LockModelsBean>> {
    @BindView(R.id.gv_channel)
    FixedGridView gvChannel;
    Activity mContext;
    /**
     * Created in dealWithTheView; the click listener reads the tapped item from it by position.
     */
    HeaderLabelAdapter adapter;

    public HeaderLabelView(Activity context) {
        super(context);
        this.mContext=context;
    }

    @Override
    protected void getView(List<HomePageBean.LockModelsBean> data,ListView mListView) {
        View view = mInflate.inflate(R.layout.header_label_layout, mListView ,false);
        ButterKnife.bind(this,view);//绑定
        dealWithTheView(data);  //处理view逻辑和点击事件
        mListView.addHeaderView(view); //进行addheadview
    }
    public void notifidata(){
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 处理view的逻辑
     * @param data
     */
    public void dealWithTheView(List<HomePageBean.LockModelsBean> data) {
        // With null or no entries, the grid gets no adapter or listener, and notifidata stays a
        // no-op.
        if (data == null || data.isEmpty()) {   //这里进行去0处理
            return;
        }

        int num=data.size();
        // Three columns, no matter how many entries there are.
        gvChannel.setNumColumns(3);


        adapter =new HeaderLabelAdapter(mActivity,data);
        gvChannel.setAdapter(adapter);
        gvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // The key is compared in turn against six fixed strings; a key that matches none
                  // leaves the tap with no effect.
                  if (adapter.getItem(position).getKey().equals("ApplyDeptVolunteer")){
                      Intent intent = new Intent(HeaderLabelView.this.mContext, VolunteerAuditingList.class);
                      HeaderLabelView.this.mContext.startActivity(intent);
                  }else if (adapter.getItem(position).getKey().equals("DeptRecruitAuthNum")) {
                      // Nothing at all happens when MainActivity.selectHandler is null, even if
                      // RecruitController's handler exists.
                      if (MainActivity.selectHandler != null) {
                          // The flag is written before either message is queued, so it is already
                          // set when those handlers process them.
                          HomeViewController.recruitFlag = "1";
                          if (RecruitController.mstatusHandler != null) {
                              // Sent with default fields, so its what is 0.
                              Message msg = new Message();
                              RecruitController.mstatusHandler.sendMessage(msg);
                          }
                          //切换点击效果
                          Message msgBottom = new Message();
                          // what 0 here against 1 in the DeptActivityAuthNum branch is the only
                          // difference in what selectHandler receives.
                          msgBottom.what = 0;
                          MainActivity.selectHandler.sendMessage(msgBottom);
                      }
                  } else if (adapter.getItem(position).getKey().equals("DeptActivityAuthNum")) {
                      if (MainActivity.selectHandler != null) {
                          // Same pattern as the recruit branch, with signFlag "10",
                          // SignController's handler and what 1.
                          HomeViewController.signFlag = "10";
                          if (SignController.mstatusHandler != null) {
                              Message msg = new Message();
                              SignController.mstatusHandler.sendMessage(msg);
                          }
                          //切换点击效果
                          Message msgBottom = new Message();
                          msgBottom.what = 1;
                          MainActivity.selectHandler.sendMessage(msgBottom);
                      }

                  }else if (adapter.getItem(position).getKey().equals("Evaluate")){
                      Intent intent = new Intent(HeaderLabelView.this.mContext, VolunteerEvaluateList.class);
                      HeaderLabelView.this.mContext.startActivity(intent);
                  }else if (adapter.getItem(position).getKey().equals("VolunteerHis")){
                      Intent intent = new Intent(HeaderLabelView.this.mContext, ExamineHonorHoursList.class);
                      HeaderLabelView.this.mContext.startActivity(intent);
                  }else if (adapter.getItem(position).getKey().equals("DurationAuthNum")){
                      // DurationAuthNum opens the same screen that HeaderChannelView's first two
                      // cells reach through their dialog.
                      Intent intent = new Intent(HeaderLabelView.this.mContext, CreditHoursVerifingStartActivity.class);
                      HeaderLabelView.this.mContext.startActivity(intent);
                  }
            }
        });
    }
}
