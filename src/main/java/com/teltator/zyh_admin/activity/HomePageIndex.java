/*
 * Lets the user choose which home-page indicators are shown, using two grids filled from the
 * server's config list. updata fetches the config and splits its entries by flag into shownConfigs
 * and addableConfigs. Tapping an item moves it between the lists locally and sends the change
 * through Save, while the header's right button sends a reset and reloads on success. After every
 * change both grids are resized, because setGridViewHeightBasedOnChildren gives each one an
 * explicit height. On pause, flag tells HomeViewController's handler whether anything was changed
 * here.
 */
package com.teltator.zyh_admin.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.UserAddCustomAdapter;
import com.teltator.zyh_admin.adapter.UserCustomAdapter;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.UserCustomBean;
import com.teltator.zyh_admin.fragment.HomeViewController;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.headerchannelview.CustomEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HomePageIndex extends BaseActivity {
    /**
     * gr shows the items in shownConfigs, and gr2 shows the items in addableConfigs.
     */
    private GridView gr,gr2;
    private PublicHeader publicHeader;
    private List<String> list,list2;
    private List<CustomEntity> customEntityList = new ArrayList<>();
    private List<CustomEntity> customEntityList1 = new ArrayList<>();
    private UserCustomAdapter adapter2;
    private UserAddCustomAdapter adapter;
    /**
     * shownConfigs holds config entries whose flag is true. addableConfigs holds those whose flag
     * is false.
     */
    List<UserCustomBean.ConfigBean> shownConfigs = new ArrayList<>();
    List<UserCustomBean.ConfigBean> addableConfigs = new ArrayList<>();
    /**
     * Starts at 0 and becomes 1 after any add, remove or reset tap; nothing here sets it back to
     * 0, and onPause sends it as msg.what.
     */
    private int flag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customindex);
        publicHeader = findViewById(R.id.public_header);
        setUpCustomNavBar();
        updata();
        gr = findViewById(R.id.gr1);
        gr2 = findViewById(R.id.gr2);
        gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read before it is removed, so the same entry is moved to
                // addableConfigs and sent with type "2". The lists and the grids change at once.
                addableConfigs.add(shownConfigs.get(position));
               // Save sends the tapped entry's key; a successful reply does not touch the lists,
               // which were already moved here, and only a network error reloads them from the
               // server.
               Save(shownConfigs.get(position).getKey(),"2");
                flag = 1;
                shownConfigs.remove(position);
                adapter.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                // Both heights are recomputed because one grid loses an item and the other gains
                // one, which can change the row count of each.
                setGridViewHeightBasedOnChildren(gr);
                setGridViewHeightBasedOnChildren(gr2);
            }
        });
        gr2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reverse move, from addableConfigs to shownConfigs, sent with type "1".
                shownConfigs.add(addableConfigs.get(position));
                Save(addableConfigs.get(position).getKey(),"1");
                flag = 1;
                addableConfigs.remove(position);
                adapter.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                setGridViewHeightBasedOnChildren(gr);
                setGridViewHeightBasedOnChildren(gr2);
            }
        });

    }

    public void setUpCustomNavBar() {

        publicHeader.reset();
        //设置标题
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("自定义指标");
        // The right header button sends type "3" with an empty key; on success Save calls updata,
        // so the grids show whatever the server returns after the reset.
        publicHeader.getBtn_right().setText("默认设置");
        publicHeader.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save("","3");
                flag = 1;

            }
        });
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Posts one change for the user: key names the indicator, and type is "1", "2" or "3" as the
     * callers here use it. A reply whose errCode is not "0000" is ignored without any message.
     */
    private void Save(String key,String type) {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appcustommodel_saveCustomModel);
        //POST请求
        Map<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("key", key);//指标key
        params.put("type", type);// 类型, 1 添加， 2 删除
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        if (s != null) {
                            RequestBean dsBean = new Gson().fromJson(s, RequestBean.class);
                            if (dsBean.getErrCode().equals("0000")) {
                                // A reset rebuilds both lists from the server. Adds and removes
                                // already refreshed the grids when the item was tapped.
                                if(type.equals("3")){
                                    updata();
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request shows a save-failure toast and reloads both lists, so
                        // the grids return to the server's state and the local move made at tap
                        // time is undone.
                        Toast.makeText(HomePageIndex.this, "保存失败", Toast.LENGTH_SHORT).show();
                        updata();

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }



    /**
     * Sets the grid's layout height to the summed height of its rows plus the spacing between
     * them; it returns early when no adapter is set yet.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int horizontalNum = 0;
        int horizontalSpaceing = 0;

        Class<? extends GridView> aClass = gridView.getClass();
        try {
            // Reads the requested column count and horizontal spacing from GridView fields by
            // reflection; getDeclaredField looks only at the fields declared by the runtime class
            // itself.
            Field numColumns = aClass.getDeclaredField("mRequestedNumColumns");
            numColumns.setAccessible(true);
            horizontalNum = (int) numColumns.get(gridView);
            Field horizontalSpacing = aClass.getDeclaredField("mRequestedHorizontalSpacing");
            horizontalSpacing.setAccessible(true);
            horizontalSpaceing = (int) horizontalSpacing.get(gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int totalHeight = 0;
        int line = 0;
        // The row count is the item count divided by the column count, rounded up: 7 items in 4
        // columns gives 7 % 4 = 3 > 0, so 7 / 4 + 1 = 2 rows, and 8 items give exactly 2.
        if (listAdapter.getCount() % horizontalNum > 0) {
            line = (listAdapter.getCount() / horizontalNum) + 1;
        } else {
            line = listAdapter.getCount() / horizontalNum;
        }

        // Measures the views at adapter positions 0 to line - 1 with an unspecified size and adds
        // their heights, using one view's height per row; null is passed as convertView, so no
        // view is reused.
        for (int i = 0; i < line; i++) {// 遍历每行
            View childView = listAdapter.getView(i, null, gridView);
            childView.measure(0, 0);
            totalHeight += (childView.getMeasuredHeight());// 累计高度
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Adds line - 1 gaps of the horizontal spacing value between the rows: 2 rows of 100 px
        // with 10 px spacing give 210 px.
        totalHeight = totalHeight + (horizontalSpaceing * (line - 1));// 加上所有行间隔
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Fetches the user's indicator config for the department stored under KEY_ORG; the page, rows,
     * ordertype and empty filter values are fixed.
     */
    private void updata() {
        // Both lists are cleared when the reload succeeds, so the old grid contents stay if
        // the request fails.
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appcustommodel_getUserCustomModelConfig);
        //POST请求
        Map<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("political", "");
        params.put("title", "");
        params.put("page", "1");
        params.put("rows", "10");
        params.put("ordertype", "1");
        params.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));


        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        UserCustomBean userBean = new Gson().fromJson(s, UserCustomBean.class);
                        shownConfigs.clear();
                        addableConfigs.clear();
                        // Each entry goes into exactly one list according to isFlag, and the
                        // server's order is kept within each list.
                        for (int i = 0; i < userBean.getConfig().size(); i++) {
                            if(userBean.getConfig().get(i).isFlag()){
                               shownConfigs.add(userBean.getConfig().get(i));
                            }else{
                                addableConfigs.add(userBean.getConfig().get(i));
                            }
                        }
                        // New adapters are built on every reload over the same two list objects,
                        // which the tap handlers change in place and then notify.
                        adapter= new UserAddCustomAdapter(HomePageIndex.this,shownConfigs);
                        adapter2 = new UserCustomAdapter(HomePageIndex.this,addableConfigs);
                        gr.setAdapter(adapter);
                        gr2.setAdapter(adapter2);
                        setGridViewHeightBasedOnChildren(gr);
                        setGridViewHeightBasedOnChildren(gr2);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The message is sent only when the home handler exists; msg.what carries flag, so 0 means
        // nothing was changed on this screen and 1 means at least one change was requested.
        if(HomeViewController.homeHandler != null){
            Message msg= new Message();
            msg.what = flag;
            HomeViewController.homeHandler.sendMessage(msg);
        }
    }
}
