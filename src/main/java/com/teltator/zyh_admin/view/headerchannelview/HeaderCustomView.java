/*
 * Builds a three-column grid header of custom entries for a ListView, with an extra "自定义" entry
 * appended at the end that opens HomePageIndex when tapped. getView inflates and binds the layout
 * before dealWithTheView installs the adapter and listener, then adds the header; notifidata
 * refreshes the adapter afterwards.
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
import com.teltator.zyh_admin.activity.HomePageIndex;
import com.teltator.zyh_admin.bean.HomePageBean;
import com.teltator.zyh_admin.listviewdemo.AbsHeaderView;

import java.util.ArrayList;
import java.util.List;

public class HeaderCustomView extends AbsHeaderView<List<HomePageBean.CustomModelsBean>>{
    @BindView(R.id.gv_channel)
    FixedGridView gvChannel;
    Activity context;
    HeaderCustomAdapter adapter;

    public HeaderCustomView(Activity context){
        super(context);
        this.context = context;
    }

    @Override
    protected void getView(List<HomePageBean.CustomModelsBean> data,ListView mListView){
        View view = mInflate.inflate(R.layout.header_channel_layout,mListView,false);
        ButterKnife.bind(this,view);
        dealWithTheView(data);  //处理view逻辑和点击事件
        mListView.addHeaderView(view);//进行addheadview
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
    public void dealWithTheView(List<HomePageBean.CustomModelsBean> data) {
        // Null becomes an empty list, so the grid then shows the appended entry alone.
        if (data == null) {   //这里进行去0处理
            data = new ArrayList<>();
        }
        HomePageBean.CustomModelsBean customModelsBean = new HomePageBean.CustomModelsBean();
        customModelsBean.setKey("自定义");
        customModelsBean.setValue("自定义");
        customModelsBean.setName("自定义");
        // Appends to the caller's list, so each call adds one more "自定义" entry to that same list.
        data.add(customModelsBean);
        gvChannel.setNumColumns(3);
        adapter = new HeaderCustomAdapter(mActivity,data);
        gvChannel.setAdapter(adapter);
        gvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only cells whose name equals the label react, which includes the appended entry
                // and any data item with that name; every other tap is ignored.
                if (adapter.getItem(position).getName().equals("自定义")) {
                    Intent intent = new Intent(context, HomePageIndex.class);
                    context.startActivity(intent);
                }

            }
        });
    }
}
