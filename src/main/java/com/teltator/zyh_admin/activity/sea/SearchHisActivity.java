/*
 * Provides a shared search screen that lists past terms for the calling screen's type, read from
 * the "Number" extra, and narrows that list as the user types. A search can start from the right
 * button, the keyboard search action or a tapped history row; each one stores the term and hands
 * it to the calling screen's static Handler in a "searchcontent" bundle. The name field holds the
 * current text and is kept in step by the text watcher. The call order in onCreate matters:
 * setupView creates db and the adapter before initListener attaches the watcher and checkDB("")
 * loads the full list.
 */
package com.teltator.zyh_admin.activity.sea;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.chat.ChatVolunteerList;
import com.teltator.zyh_admin.activity.volunteer.VolunteerList;
import com.teltator.zyh_admin.bean.History;
import com.teltator.zyh_admin.fragment.RecruitController;
import com.teltator.zyh_admin.fragment.SignController;
import com.teltator.zyh_admin.fragment.VolunteerController;
import com.teltator.zyh_admin.util.DialogToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: SearchHisActivity
 * @Description:公共搜索界面
 * type:1志愿者查找界面搜索
 * type:2（招募信息界面）
 * type:3签到管理界面搜索
 * type：4志愿者列表
 * type：5处罚管理志愿者列表
 * 
 */
public class SearchHisActivity extends BaseActivity implements
        View.OnClickListener {

	/**
	 * Created in setupView, and must exist before any checkDB call or text change.
	 */
	private Database db;
	private SearchHistoryAdapter adapter;
	private ImageView ivDel,ivBack;
	private ListView myList,myPeopleList;
	/**
	 * Holds the current search text; it is null until the watcher first fires or a row is tapped,
	 * which is why the search paths test it with TextUtils.isEmpty.
	 */
	private String name;
	private List<History> histories = new ArrayList<History>();
	private InputMethodManager imm;
	private TextView tvClearAll;
	private EditText etSearch;
	private static final int MSG_REFERSH = 4656;
	private int type;
	private LinearLayout rl;

    /**
     * @Description:根据搜索框内容动态查询查询历史
     * */
	private MyTextWatcher.WatchListener listener = new MyTextWatcher.WatchListener() {
		@Override
		public void onChanged() {
		}

		@Override
		public void afterChanged(Editable s) {
			// Every change, including clearing the box, requeries history with the new text as a
			// prefix filter; empty text shows all of this type's terms.
			name = s.toString();
			if (!TextUtils.isEmpty(name)) {
				ivDel.setVisibility(View.VISIBLE);

			} else {
				ivDel.setVisibility(View.INVISIBLE);
			}
			// A failure during the lookup is printed and not rethrown, so typing goes on working.
			try {
				checkDB(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 
	 * @Title: onCreate
	 * @Description: 用type传值，表明是哪个界面需要搜索
	 * type:1志愿者查找界面搜索
	 * type:2（招募信息界面）
	 * type:3签到界面搜索
	 * type：4，志愿者列表
	 * type：5，处罚管理志愿者列表
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_his);
		Bundle bundle = getIntent().getExtras();
		// type picks both the history rows shown and, in doSearch, which screen receives the
		// result; a value outside 1 to 5 still stores history, but doSearch sends nothing and the
		// screen stays open.
		type = bundle.getInt("Number");
		setupView();
		initListener();
		checkDB("");
	}

	/**
	 * 初始化布局
	 */
	public void setupView() {
		rl =  findViewById(R.id.rl);
		ivBack = findViewById(R.id.btnLeft);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etSearch = findViewById(R.id.search_edit_text);
		findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty box is refused with a toast, and nothing is stored or sent.
				if (TextUtils.isEmpty(name)){
					DialogToast.showFailureToastShort("请输入搜索关键字");
				}else {
					// Each screen (type) keeps its own history list.
					db.addSearchHistory(name, type);
					doSearch(name);
				}
			}
		});
		ivDel = findViewById(R.id.ivDel);
		ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                etSearch.setText("");
                name = "";
            }
        });
		myList = findViewById(R.id.myList);
		View footView = LayoutInflater.from(this).inflate(
                R.layout.textview_clearall, null);
		tvClearAll = footView.findViewById(R.id.tvClearAll);
		myList.addFooterView(footView);
		adapter = new SearchHistoryAdapter(this);
		myList.setAdapter(adapter);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		db = new DatabaseImpl(this);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Tapping a row puts its term in the box with the cursor at the end, moves its
				// time forward and searches right away.
				History object = (History) parent.getItemAtPosition(position);
				name = object.getSearchname();
				etSearch.setText(name);
				etSearch.setSelection(name.length());
				db.addSearchHistory(name, type);
				doSearch(name);
			}
		});
		tvClearAll.setOnClickListener(this);

		findViewById(R.id.search_box).setOnClickListener(this);
	}

	/**
	 * 数据库加载数据，显示数据条数
	 * */
	private void checkDB(String filter) {
		// The clear-all footer is shown only while at least one stored term matches the filter.
		histories = db.getAllHistory(filter,type);
		adapter.setList(histories);
		if (histories.size() != 0) {
			tvClearAll.setVisibility(View.VISIBLE);
		} else {
			tvClearAll.setVisibility(View.GONE);
		}
	}

    /**
     * 不同type搜索不同
     * */
	private void doSearch(String filter) {
		// The list is reloaded before sending. The screen closes only when the target Handler is
		// non-null, so if that screen has no live Handler the search is stored but nothing is
		// sent.
		checkDB(filter);
		if (type == 1) {
			if (VolunteerController.mHandler != null) {
				// The message carries no what code; the receiver reads the term from the
				// "searchcontent" key.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("searchcontent", filter);
				msg.setData(bundle);
				VolunteerController.mHandler
						.sendMessage(msg);
				finish();
			}
		} else if (type == 2) {
			if (RecruitController.mHandler != null) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("searchcontent", filter);
				msg.setData(bundle);
				RecruitController.mHandler
						.sendMessage(msg);
				finish();
			}
		} else if (type == 3) {
			if (SignController.mHandler != null) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("searchcontent", filter);
				msg.setData(bundle);
				SignController.mHandler
						.sendMessage(msg);
				finish();
			}
		}else if (type == 4) {
			if (VolunteerList.mHandler != null) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("searchcontent", filter);
				msg.setData(bundle);
				VolunteerList.mHandler
						.sendMessage(msg);
				finish();
			}
		}else if (type == 5) {
			if (ChatVolunteerList.mHandler != null) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("searchcontent", filter);
				msg.setData(bundle);
				ChatVolunteerList.mHandler
						.sendMessage(msg);
				finish();
			}
		}
	}

	/**
	 * 输入框监听和确定键监听
	 */
	private void initListener() {
		// The watcher passes each edit to listener, which keeps name and the history list up to
		// date.
		MyTextWatcher holder = new MyTextWatcher(etSearch, 20);
		holder.setListener(listener);
		etSearch.addTextChangedListener(holder);
		etSearch.setOnEditorActionListener(onEditorActionListener);
	}

	private android.widget.TextView.OnEditorActionListener onEditorActionListener = new android.widget.TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// 3: search action
			if (actionId != 3) {
				return false;
			}
			// This applies the same empty-text rule as the right button.
			if (TextUtils.isEmpty(name)){
				DialogToast.showFailureToastShort("请输入搜索关键字");
			}else {
				db.addSearchHistory(name, type);
				doSearch(name);
			}
			// Returning true consumes the search action even when the text was empty and the
			// search refused.
			return true;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_box:
			// Tapping the search box toggles the soft keyboard.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tvClearAll:
			// Deletes only this screen's rows.
			db.deleteAllHistory(type);
			// The in-memory list is emptied and the adapter notified without a new query, because
			// the table no longer has rows for this type.
			histories.clear();
			tvClearAll.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
