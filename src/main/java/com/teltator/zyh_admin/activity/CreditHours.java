/*
 * Shows a volunteer's credit-hour records for one year as a paged list, fetched by POST and parsed
 * with Gson. onCreate reads volunteerid and an optional activityid from the intent, starts with
 * the current year, wires the list, then requests page 1 and fills the year choices.
 * Pull-to-refresh and load-more both go through update, whose loadMore flag chooses between
 * replacing and appending rows. A year picked in the dialog arrives as a message on the static
 * mHandler, which stores the year, resets page and reloads. Tapping a row opens
 * VolunteerSignDetails with that record's id and the year.
 */
package com.teltator.zyh_admin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.CredithoursAdapter;
import com.teltator.zyh_admin.bean.CreditHourListBean;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 志愿者学分页面
 */
public class CreditHours extends BaseActivity implements SmoothListView.ISmoothListViewListener {
	private SmoothListView smoothListView;
	/**
	 * Overwritten in onCreate with the header count minus one.
	 */
	private int filterViewPosition = 4;
	/**
	 * Written by the scroll listener: true while the list is not scrolling.
	 */
	private boolean isScrollIdle = true;
	private String volunteerid = "";
	/**
	 * Rows shown by the adapter: a refresh replaces this reference with the server's list, a
	 * load-more appends to it.
	 */
	List<CreditHourListBean.DataBean> list = new ArrayList<>();
	private CredithoursAdapter adapter;
	/**
	 * 1-based page number sent with each request, with a fixed page size of 10 rows.
	 */
	private int page = 1;
	private LinearLayout serviceBtn;
	/**
	 * Static; assigned by getOrderHandler during onCreate and set back to null in onDestroy.
	 */
	public static Handler mHandler;
	/**
	 * Year strings from "2014" to the current year, filled by getData; the year message's what
	 * indexes into it.
	 */
	private List mArrayList = new ArrayList<>();
	private String activityid = "";
	private TextView tv_year;
	/**
	 * Year sent as a request parameter and passed on to the details page; starts as the current
	 * year.
	 */
	private String year;

	private Dialog dialog;

	private ImageView btn_return;

	private TextView tv_return;

	private LinearLayout lin_nowifi;

	private TextView wifi_again;


	public void getOrderHandler() {
		// msg.what is the index of the year picked in the year dialog
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				tv_year.setText(mArrayList.get(msg.what)+"") ;
				year=mArrayList.get(msg.what)+"";
				// Restarting at page 1 makes update(true, false) replace the rows for the new year
				// instead of appending to the old year's rows.
				page = 1;
				update(true, false);
			}
		};
	}

	private LinearLayout lin_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_hours);
		getOrderHandler() ;
		Bundle b = getIntent().getExtras();
		// The intent must carry extras, or b is null and this line throws.
		volunteerid = b.getString("volunteerid");

		try {
			// An empty value or the literal text "null" counts as no activity, and activityid is
			// then sent as "". Any exception while reading it gives the same result.
			if (!TextUtils.isEmpty(b.getString("activityid"))&&!b.getString("activityid").equals("null")) {
				activityid = b.getString("activityid");
			} else {
				activityid = "";
			}
		} catch (Exception e) {
			activityid = "";
		}
		tv_year = (TextView) findViewById(R.id.tv_year);

		Calendar rightNow = Calendar.getInstance();
		// This local shadows the field; it is copied into the field further down.
		int year = rightNow.get(Calendar.YEAR);

		tv_year.setText(""+year);
		lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
		lin_nowifi = (LinearLayout) findViewById(R.id.lin_nowifi);
		wifi_again = (TextView) findViewById(R.id.wifi_again);
		wifi_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lin_nowifi.setVisibility(View.GONE);
				smoothListView.setVisibility(View.VISIBLE);
				update(true, false);
			}
		});
		btn_return= (ImageView) findViewById(R.id.btn_return) ;
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_return = (TextView) findViewById(R.id.tv_return) ;
		tv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.year=year+"";
		serviceBtn = (LinearLayout) findViewById(R.id.serviceBtn);
		serviceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The year dialog is built on the first tap and reused after that.
				if (dialog == null) {
					dialog = UiCommon.showSelYearDialog(CreditHours.this, mArrayList,this);
				}
				dialog.show();
			}
		});
		smoothListView = (SmoothListView) findViewById(R.id.listView);
		adapter = new CredithoursAdapter(this, list);
		// 给ListView设置监听事件
		smoothListView.setAdapter(adapter);
		// 给ListView设置事件的点击监听
		smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CreditHours.this, VolunteerSignDetails.class);
				Bundle bundle = new Bundle();
				// Subtracts 1 because the list has one row ahead of the data, so a tap on position
				// 1 reads list.get(0).
				bundle.putString("durationflowid", list.get(position - 1).get_id());
				bundle.putString("year", CreditHours.this.year);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
		// 设置ListView可下拉刷新，以及下拉监听
		smoothListView.setRefreshEnable(true);
		// 设置ListView可上拉加载，以及上拉监听
		smoothListView.setLoadMoreEnable(true);
		// 设置上拉下拉监听回调
		smoothListView.setSmoothListViewListener(this);
		// 监听列表滚动状态
		smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
			@Override
			public void onSmoothScrolling(View view) {}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isScrollIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

		});
		// The first load shows the loading dialog. getData then fills the year choices before any
		// response callback can run.
		update(true, false);
		getData();
	}



	private List getData() {
		Calendar rightNow = Calendar.getInstance();
		int year = rightNow.get(Calendar.YEAR);
		// Index 0 is "2014" and the last index is the current year.
		for (int i = 2014; i <= year; i++) {
			mArrayList.add(i + "");
		}
		return mArrayList;
	}


	/**
	 * showLoading only controls the loading dialog. The user id comes from shared preferences, and
	 * the year, page and a page size of 10 come from fields.
	 */
	private void update(final Boolean showLoading, final Boolean loadMore) {
		if (showLoading)
			DialogToast.showLoadingDialog(this);
		String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appcreditduration_hourslist);
		Map<String, String> map = new HashMap<>();
		map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
		map.put("volunteerid", volunteerid);
		map.put("activityid", activityid);
		map.put("year", year);
		map.put("page", page + "");
		map.put("rows", "10");
		OkGo.<String>post(url).tag(this).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				lin_nowifi.setVisibility(View.GONE);
				if (s != null) {
					Gson gson = new Gson();
					CreditHourListBean ScheduleBean = gson.fromJson(s, CreditHourListBean.class);
					// "0000" is the success code; any other code leaves the rows as they were.
					if (ScheduleBean.getErrCode().equals("0000")) {
						if (loadMore) {
							// An empty page on load-more shows a toast and keeps the existing
							// rows.
							if (ScheduleBean.getData().size() == 0) {
								DialogToast.showFailureToastShort("没有更多了");
							} else {
								list.addAll(ScheduleBean.getData());
								adapter.setList(list);
							}
							smoothListView.stopLoadMore();
						} else {
							list = ScheduleBean.getData();
							// The no-data panel follows whether the replaced list is empty.
							if (list.size() < 1) {
								lin_nodata.setVisibility(View.VISIBLE);
							} else {
								lin_nodata.setVisibility(View.GONE);
							}
							adapter.setList(list);
							smoothListView.stopRefresh();
						}
						// A page shorter than 10 rows with some rows listed passes 0 to setNoMore.
						// For example, 7 rows passes 0, while a full page of 10 or an empty list
						// passes 1.
						if (ScheduleBean.getData().size() < 10&&list.size()>0) {
							smoothListView.setNoMore(0);
						} else {
							smoothListView.setNoMore(1);
						}
					}
				}
				// Runs even for a null body or a non-"0000" code, so the pull indicator, the
				// load-more footer and the loading dialog always end.
				smoothListView.stopRefresh();
				if (loadMore) {
					smoothListView.stopLoadMore();
				}
				DialogToast.dialogdismiss();
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call,response,e);
				// A failed refresh clears the rows and shows the no-network panel. A failed
				// load-more stops the footer and steps page back so the same page is asked again.
				if (!loadMore) {
					lin_nowifi.setVisibility(View.VISIBLE);
					lin_nodata.setVisibility(View.GONE);
					list.clear();
					smoothListView.stopRefresh();
				} else {
					page--;
					smoothListView.stopLoadMore();
				}
				DialogToast.dialogdismiss();
			}

			@Override
			public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {}
		});
	}

	@Override
	public void onRefresh() {
		// A pull refresh restarts at page 1 without the loading dialog.
		smoothListView.setRefreshTime("");
		page = 1;
		update(false, false);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request, and the error path steps it back.
		page++;
		update(false, true);
	}

	@Override
	protected void onDestroy() {
		mHandler = null;
		super.onDestroy();
	}
}
