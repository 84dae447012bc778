/*
 * Shows a paged list of recruitment activities for a department and lets the user pick one to
 * link. update posts userid, deptid, page and 10 rows to the server, and then either replaces or
 * extends list. Pull to refresh resets page to 1 and load more increments it; a failed or rejected
 * load-more steps it back. A tapped row's name and recruit id go back according to flag: with 0 to
 * the first sign screen that has a live relationHandler, with 1 to AddHonor's Handler, and with 2
 * as a RelationEvent on EventBus. With flag 1 a confirmed "no linked activity" choice also sends
 * id "0" to AddHonor.
 */
package com.teltator.zyh_admin.activity.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.teltator.zyh_admin.activity.AddHonor;
import com.teltator.zyh_admin.adapter.RelationActAdapter;
import com.teltator.zyh_admin.bean.RelationActBean;
import com.teltator.zyh_admin.event.RelationEvent;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * @ClassName: RelationActivityList
 * 
 */
public class RelationActivityList extends BaseActivity implements SmoothListView.ISmoothListViewListener{
	public static Handler mHandler;
	private TextView title_textView;
	private ImageView btn_return, tv_add;
	private LinearLayout lin_relation_activity, llNoData, llNoWifi;
	private TextView wifi_again, tv_return;
	private SmoothListView smoothListView;
	private RelationActAdapter adapter;
	private Dialog dialog;
	private String deptid = "", year;
	/**
	 * On a refresh this list is replaced by the response's list, and on load more the new rows are
	 * appended; the adapter is given the list again after each change.
	 */
	List<RelationActBean.DataBean> list = new ArrayList<RelationActBean.DataBean>();
	/**
	 * page starts at 1 and is sent as is; filterViewPosition is overwritten in onCreate.
	 */
	private int filterViewPosition = 4, page = 1, flag;
	private boolean isScrollIdle = true;

	private List mArrayList = new ArrayList();
	LinearLayout serviceBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relation_activity);
		Bundle bundle = getIntent().getExtras();
		deptid = bundle.getString("deptid");
		// flag decides where a picked row is sent, and only flag 1 shows the option to add hours
		// without linking an activity.
		flag = bundle.getInt("flag");
		lin_relation_activity = (LinearLayout) findViewById(R.id.lin_relation_activity);
		if (flag == 1){
			lin_relation_activity.setVisibility(View.VISIBLE);
		}
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("关联招募活动");
		lin_relation_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UiCommon.INSTANCE.showDialog6(RelationActivityList.this, "不关联活动添加荣誉时数将由管理员审核，请确保你添加的时数真实有效，确认即代表你对该时数真实性担保。", listener3,"取消","确认");

			}
		});
		tv_add = (ImageView) findViewById(R.id.tv_add);
		tv_add.setVisibility(View.GONE);
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RelationActivityList.this, AddHonor.class);
				startActivity(intent);
			}
		});
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_return = (TextView) findViewById(R.id.tv_return);
		tv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		smoothListView = (SmoothListView) findViewById(R.id.listView);
		llNoData = (LinearLayout) findViewById(R.id.lin_nodata);
		llNoWifi = (LinearLayout) findViewById(R.id.lin_nowifi);
		wifi_again = (TextView) findViewById(R.id.wifi_again);
		wifi_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				llNoWifi.setVisibility(View.GONE);
				smoothListView.setVisibility(View.VISIBLE);
				update(true, false);
			}
		});
		adapter = new RelationActAdapter(RelationActivityList.this, list);
		smoothListView.setAdapter(adapter);
		smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
				// For flag 0 the sign screens are checked in fixed order and only the first with a
				// non-null relationHandler is told; the screen closes even if none is found.
				if (flag == 0) {
					if (AddSign.relationHandler != null) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// The code treats position 0 as a header row, so the row's data is at
						// position - 1; tapping the first activity arrives as position 1 and reads
						// list.get(0).
						bundle.putString("name", list.get(position - 1).getName());
						bundle.putString("id", list.get(position - 1).getRecruitid());
						msg.setData(bundle);
						AddSign.relationHandler.sendMessage(msg);
					} else if (RejectSign.relationHandler != null) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("name", list.get(position - 1).getName());
						bundle.putString("id", list.get(position - 1).getRecruitid());
						msg.setData(bundle);
						RejectSign.relationHandler.sendMessage(msg);
					}else if (ExaSign.relationHandler != null) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("name", list.get(position - 1).getName());
						bundle.putString("id", list.get(position - 1).getRecruitid());
						msg.setData(bundle);
						ExaSign.relationHandler.sendMessage(msg);
					}else if (SubSign.relationHandler != null) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("name", list.get(position - 1).getName());
						bundle.putString("id", list.get(position - 1).getRecruitid());
						msg.setData(bundle);
						SubSign.relationHandler.sendMessage(msg);
					}
					finish();
				}else if (flag == 1) {
					// For flag 1 the screen closes only after AddHonor's Handler receives the
					// pick.
					if (AddHonor.relationHandler != null) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("name", list.get(position - 1).getName());
						bundle.putString("id", list.get(position - 1).getRecruitid());
						msg.setData(bundle);
						AddHonor.relationHandler.sendMessage(msg);
						finish();
					}
				}else if (flag == 2) {
					EventBus.getDefault().post(
							new RelationEvent(list.get(position - 1).getName(),
									list.get(position - 1).getRecruitid()));
					finish();
				}
			}
		});
		// This is the index of the last header row, as counted by the list view.
		filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
		smoothListView.setRefreshEnable(true);
		smoothListView.setLoadMoreEnable(true);
		smoothListView.setSmoothListViewListener(this);
		smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
			@Override
			public void onSmoothScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isScrollIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

			}
		});

		// The first load shows the loading dialog; refresh and load more rely on the list's own
		// indicators.
		update(true, false);
	}

	/**
	 * b shows the blocking loading dialog, and loadMore selects appending to list over replacing
	 * it.
	 */
	private void update(final Boolean b, final Boolean loadMore) {
		if (b) {
			DialogToast.showLoadingDialog(RelationActivityList.this);
		}
		String url = VApp.BASE_RUL
				+ VApp.me.getResources().getString(R.string.appactivity_recruitlist);
		HashMap<String, String> params = new HashMap<>();
		// The login value comes from shared preferences and is sent as null when nothing is stored
		// under that key.
		params.put("userid", VApp.me.mSharedPreferences
				.getString("KEY_LOGIN_INFO", null));
		params.put("deptid", deptid);
		params.put("page", page + "");
		params.put("rows", "10");
		OkGo.post(url).tag(this)
				.params(MyHttp.getPostRequest(params))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						llNoWifi.setVisibility(View.GONE);
						// A null body skips all list updates, and only the dialog is dismissed.
						if (s != null) {
							Gson gson = new Gson();
							RelationActBean judgeBean = gson.fromJson(s, RelationActBean.class);
							// Only errCode "0000" counts as success; any other code leaves list
							// unchanged.
							if (judgeBean.getErrCode().equals("0000")) {
								if (loadMore) {
									// An empty page during load more shows a toast and keeps the
									// rows already loaded.
									if (judgeBean.getData().size() == 0) {
										DialogToast.showFailureToastShort("没有更多了");
									} else {
										list.addAll(judgeBean.getData());
										adapter.setList(list);
									}
									smoothListView.stopLoadMore();
								} else {
									// The list reference is swapped here, so later load-more pages
									// append to the response's list.
									list = judgeBean.getData();
									llNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
									adapter.setList(list);
									smoothListView.stopRefresh();
								}
								// A refresh that returns 7 rows calls setNoMore(0), and one that
								// returns 10 calls setNoMore(1); an empty result with an empty
								// list also takes setNoMore(1).
								if (judgeBean.getData().size() < 10 && list.size() > 0) {
									smoothListView.setNoMore(0);
								} else {
									smoothListView.setNoMore(1);
								}
								smoothListView.stopRefresh();
							} else if (loadMore) {
								// A rejected load-more steps page back, so the next attempt asks
								// for the same page again.
								page--;
								smoothListView.stopLoadMore();
							} else {
								smoothListView.stopRefresh();
							}
						}
						// The loading dialog is dismissed after every response, whatever its
						// outcome.
						DialogToast.dialogdismiss();
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// A failed first load or refresh shows the retry view and clears list. A
						// failed load-more steps the page back, closes the footer and keeps the
						// rows already loaded.
						if (!loadMore) {
							llNoWifi.setVisibility(View.VISIBLE);
							llNoData.setVisibility(View.GONE);
							list.clear();
							adapter.setList(list);
							smoothListView.stopRefresh();
						} else {
							page--;
							smoothListView.stopLoadMore();
						}
						DialogToast.dialogdismiss();
					}
				});
	}

	@Override
	public void onRefresh() {
		smoothListView.setRefreshTime("");
		// A refresh always restarts from page 1 and sets an empty refresh-time label.
		page = 1;
		update(false, false);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request; both failure paths in update lower it again.
		page++;
		update(false, true);
	}
	//关联的回调监听
	DialogListener1 listener3 = new DialogListener1() {

		@Override
		public void onCancl(Dialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onConfirm(Dialog dialog) {
			// The placeholder name and id "0" are sent only for flag 1 and only while AddHonor's
			// Handler exists; the dialog is cancelled in every case.
			if (flag == 1){
				if (AddHonor.relationHandler != null) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("name", "历史时数添加，暂不关联活动");
					bundle.putString("id", "0");
					msg.setData(bundle);
					AddHonor.relationHandler.sendMessage(msg);
					finish();
				}
			}
			dialog.cancel();
		}
	};
}
