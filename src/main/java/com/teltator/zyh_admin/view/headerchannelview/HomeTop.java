/*
 * Adds a ListView header showing an organization's portrait and name, and updates it later.
 * fillView builds the header only when a head URL is given; getView inflates it, loads the image
 * with Glide and opens AboutOrganization on a portrait tap. dealWithTheView, showAuthSuccess and
 * hideAuthSuccess work on the views kept from getView, so they need fillView to have returned true
 * first.
 */
package com.teltator.zyh_admin.view.headerchannelview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.AboutOrganization;
import com.teltator.zyh_admin.view.CircleImageView;

public class HomeTop {
    protected Activity mActivity;
    protected LayoutInflater mInflate;
    /**
     * The inflated header, kept for showAuthSuccess and hideAuthSuccess.
     */
    View view ;
    private CircleImageView head_portrait;
    private TextView orgname;

    public HomeTop(Activity context) {
        this.mActivity=context;
        mInflate = LayoutInflater.from(mActivity);

    }

    protected void getView(String photo,String org_name,ListView mListView) {

        view = mInflate.inflate(R.layout.toubu, mListView ,false);
        ButterKnife.bind(this,view);//绑定
        head_portrait = view.findViewById(R.id.head_portrait);

        // An empty string loads the bundled org_head_icon; any other value is loaded as a URL,
        // with that icon shown until the image arrives.
        if("".equals(photo)){
            Glide.with(VApp.me).load(R.drawable.org_head_icon).into(head_portrait);
        }else {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.org_head_icon);
            Glide.with(VApp.me).load(photo).apply(options).into(head_portrait);
        }


        orgname = view.findViewById(R.id.name);
        orgname.setText(org_name);
        mListView.addHeaderView(view); //进行addheadview
        head_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(mActivity, AboutOrganization.class);
               mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 处理view的逻辑
     */
    public void dealWithTheView(String head_url,String org_name) {
        // Reuses orgname and head_portrait from getView instead of inflating again, so the header
        // stays a single list row.
        orgname.setText(org_name);
        if("".equals(head_url)){
            Glide.with(VApp.me).load(R.drawable.org_head_icon).into(head_portrait);
        }else {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.org_head_icon);
            Glide.with(VApp.me).load(head_url).apply(options).into(head_portrait);
        }
    }

    /**
     * Returns false and adds nothing when head_url is null; an empty URL still builds the header,
     * with the default icon.
     */
    public boolean fillView(String head_url,String org_name,ListView mListView){
        if (head_url==null){
            return false;
        }
        getView(head_url,org_name,mListView);
        return true;
    }

    public void showAuthSuccess(){
        view.findViewById(R.id.auth_success).setVisibility(View.VISIBLE);
    }

    public void hideAuthSuccess(){
        view.findViewById(R.id.auth_success).setVisibility(View.GONE);
    }
}
