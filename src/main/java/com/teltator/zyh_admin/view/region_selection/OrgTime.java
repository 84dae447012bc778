/*
 * Shows a full-screen popup anchored to the bottom, with three linked wheels for choosing a signed
 * decimal amount. The left wheel holds a direction label, the middle an integer part and the right
 * a two-digit fraction, capped by the Builder's limits shang (for 增加) and xia (for 扣减). The
 * private constructor, reached through Builder.build(), copies the settings, inflates
 * R.layout.pop_time, styles the title bar and precomputes every wheel's items into mProvinceDatas,
 * mCitisDatasMap and mDistrictDatasMap. show() fills the wheels through setUpData, and onChanged
 * then keeps the three mCurrent* fields in step with the wheels. Confirm passes those fields to
 * the registered listener and hides the popup; cancel notifies the listener and hides it.
 */
package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.view.region_selection.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own OnWheelChangedListener for all three wheels, so onChanged must tell them apart
 * by reference.
 */
public class OrgTime implements CanShow, OnWheelChangedListener {
    private Context context;
    /**
     * Left-wheel labels, one or two entries, in the same order as the local list built in
     * initProvinceDataJson, so index i addresses both.
     */
    protected String[] mProvinceDatas;
    /**
     * Maps a direction label to its integer strings, "0" up to the whole part of that direction's
     * limit.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * Keyed by direction label plus integer string, e.g. "扣减3", giving that integer's two-digit
     * fraction strings.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    /**
     * The three mCurrent* fields are what the confirm button reports; updateCities, updateAreas
     * and onChanged rewrite them.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEF_VISIBLE_ITEMS = 5;

    private PopupWindow popwindow;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isProvinceCyclic = false;
    private boolean isCityCyclic = false;
    private int padding = 5;
    private String cancelTextColorStr="#A7A7A7";
    private String confirmTextColorStr="#50B08C";
    private String titleBackgroundColorStr="#E9E9E9";
    private String titleTextColorStr="#E9E9E9";
    /**
     * These initial values are overwritten in the constructor by the Builder's values, so only the
     * Builder defaults take effect.
     */
    private String defaultProvinceName="河北省";
    private String defaultCityName="石家庄市";
    private String defaultDistrict="井陉县";
    private boolean showProvinceAndCity=false;
    private String mTitle="选择地区";
    private int backgroundPop=0xA0000000;
    /**
     * Limits per direction: a value of 0 or below leaves that direction out of the left wheel.
     */
    private double shang=5;
    private double xia=5;
    private View popview;//视图
    private WheelView mViewProvince;//左
    private WheelView mViewCity;//中
    private WheelView mViewDistrict;//右
    private TextView mTvOK;//确认
    private TextView mTvTitle;//标题
    private TextView mTvCancel;//取消
    private RelativeLayout mRelativeTitleBg;//标题背景


    /**
     * Called from both buttons without a null check, so it must be set before the user taps either
     * one.
     */
    private OnCityItemClickListener listener;

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }





    /**
     * Collects settings and hands them to the private constructor, which copies each field once;
     * later Builder changes do not reach an already built popup.
     */
    public static class Builder {
        public static final int DEFAULT_TEXT_COLOR = 0xFF585858;

        public static final int DEFAULT_TEXT_SIZE = 16;

        private static final int DEF_VISIBLE_ITEMS = 5;

        private int textColor = DEFAULT_TEXT_COLOR;
        private int textSize = DEFAULT_TEXT_SIZE;
        private double shang=5;
        private double xia=5;
        private int visibleItems = DEF_VISIBLE_ITEMS;
        private boolean isProvinceCyclic = false;
        private boolean isCityCyclic = false;
        private int padding = 5;
        private String cancelTextColorStr="#A7A7A7";
        private String confirmTextColorStr="#50B08C";
        private String titleBackgroundColorStr="#E9E9E9";
        private String titleTextColorStr="#E9E9E9";
        /**
         * Matched by substring against wheel items. "江苏" occurs in neither direction label, so the
         * left wheel is not moved unless province() is given one of the labels.
         */
        private String defaultProvinceName="江苏";
        private String defaultCityName="常州";
        private String defaultDistrict="新北区";
        private String mTitle="选择地区";
        private boolean showProvinceAndCity=false;
        private int backgroundPop=0xA0000000;
        private Context mContext;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder backgroundPop(int color){
            this.backgroundPop = color;
            return this;
        }
        /**
         * Color strings go to Color.parseColor, which throws IllegalArgumentException on an
         * unparseable value; an empty string skips styling instead.
         */
        public Builder titleBackgroundColor(String color){
            this.titleBackgroundColorStr = color;
            return this;
        }
        public Builder titleTextColor(String color){
            this.titleTextColorStr = color;
            return this;
        }
        public Builder title(String title){
            this.mTitle = title;
            return this;
        }


        public Builder province(String province) {
            this.defaultProvinceName = province;
            return this;
        }

        public Builder city(String city) {
            this.defaultCityName = city;
            return this;
        }

        public Builder district(String district) {
            this.defaultDistrict = district;
            return this;
        }

        public Builder confirTextColor(String confirTextColor) {
            this.confirmTextColorStr = confirTextColor;
            return this;
        }
        public Builder cancelTextColor(String cancelTextColor) {
            this.cancelTextColorStr = cancelTextColor;
            return this;
        }


        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder visibleItemsCount(int visibleItems) {
            this.visibleItems = visibleItems;
            return this;
        }

        public Builder provinceCyclic(boolean isProvinceCyclic) {
            this.isProvinceCyclic = isProvinceCyclic;
            return this;
        }


        public Builder itemPadding(int padding) {
            this.padding = padding;
            return this;
        }
        /**
         * Upper limit for 增加, e.g. 3.25 allows 0.00 up to 3.25; itemxia does the same for 扣减.
         */
        public Builder itemshang(double shang) {
            this.shang = shang;
            return this;
        }
        public Builder itemxia(double xia) {
            this.xia = xia;
            return this;
        }

        /**
         * Each call inflates a new view tree and rebuilds all wheel data.
         */
        public OrgTime build() {
            return new OrgTime(this);
        }
    }

    /**
     * onSelected receives direction label, integer string and fraction string, all three always
     * passed.
     */
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    /**
     * Required by CanShow; the type is ignored here.
     */
    @Override
    public void setType(int type) {

    }

    private OrgTime(Builder builder) {
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.visibleItems = builder.visibleItems;
        this.isProvinceCyclic = builder.isProvinceCyclic;
        this.context = builder.mContext;
        this.padding = builder.padding;
        this.mTitle=builder.mTitle;
        this.shang=builder.shang;
        this.xia=builder.xia;
        this.titleBackgroundColorStr=builder.titleBackgroundColorStr;
        this.confirmTextColorStr=builder.confirmTextColorStr;
        this.cancelTextColorStr=builder.cancelTextColorStr;
        this.defaultDistrict=builder.defaultDistrict;
        this.defaultCityName=builder.defaultCityName;
        this.defaultProvinceName=builder.defaultProvinceName;
        this.showProvinceAndCity=builder.showProvinceAndCity;
        this.backgroundPop=builder.backgroundPop;
        this.titleTextColorStr=builder.titleTextColorStr;

        popview = LayoutInflater.from(context).inflate(R.layout.pop_time, null);
        //绑定id
        mViewProvince = (WheelView) popview.findViewById(R.id.id_province);
        mViewCity = (WheelView) popview.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) popview.findViewById(R.id.id_district);
        mRelativeTitleBg=(RelativeLayout)popview.findViewById(R.id.rl_title);
        mTvOK = (TextView) popview.findViewById(R.id.tv_confirm);
        mTvTitle = (TextView) popview.findViewById(R.id.tv_title);
        mTvCancel = (TextView) popview.findViewById(R.id.tv_cancel);
        // MATCH_PARENT in both directions lets the backgroundPop ColorDrawable dim the whole
        // screen behind the panel; the default 0xA0000000 is black with alpha 0xA0.
        popwindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popwindow.setBackgroundDrawable(new ColorDrawable(backgroundPop));
        popwindow.setAnimationStyle(R.style.AnimBottom);

        popwindow.setTouchable(true);

        popwindow.setOutsideTouchable(false);

        popwindow.setFocusable(true);

        // Each styling step runs only for a non-empty string, so passing "" keeps the layout's own
        // look.
        if (!TextUtils.isEmpty(titleBackgroundColorStr)){
            mRelativeTitleBg.setBackgroundColor(Color.parseColor(titleBackgroundColorStr));
        }
        if (!TextUtils.isEmpty(mTitle)){
            mTvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(titleTextColorStr)){
            mTvTitle.setTextColor(Color.parseColor(titleTextColorStr));
        }
        if (!TextUtils.isEmpty(confirmTextColorStr)){
            mTvOK.setTextColor(Color.parseColor(confirmTextColorStr));
        }
        if (!TextUtils.isEmpty(cancelTextColorStr)){
            mTvCancel.setTextColor(Color.parseColor(cancelTextColorStr));
        }


        // Data must exist before setUpData runs in show(); listeners are attached only after it is
        // built.
        initProvinceDataJson(context);
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        //取消按钮
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                hide();
            }
        });
        //确认按钮
        mTvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen direction, integer and fraction go to onSelected, in that order.
                listener.onSelected(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);

                hide();
            }
        });
    }

    /**
     * Rebuilds all three adapters from the precomputed data and applies defaults; called on every
     * show().
     */
    private void setUpData() {
        int provinceIndex = -1;
        // First label containing defaultProvinceName wins; with no match the left wheel is not
        // repositioned.
        if (!TextUtils.isEmpty(defaultProvinceName) && mProvinceDatas.length > 0) {
            for (int j = 0; j < mProvinceDatas.length; j++) {
                if (mProvinceDatas[j].contains(defaultProvinceName)) {
                    provinceIndex = j;
                    break;
                }
            }
        }


        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mProvinceDatas);
        mViewProvince.setViewAdapter(adapter);
        if (-1 != provinceIndex) {
            mViewProvince.setCurrentItem(provinceIndex);
        }

        // The middle and right wheels share isCityCyclic, which has no Builder setter and stays
        // false.
        mViewProvince.setVisibleItems(visibleItems);
        mViewCity.setVisibleItems(visibleItems);
        mViewDistrict.setVisibleItems(visibleItems);
        mViewProvince.setCyclic(isProvinceCyclic);
        mViewCity.setCyclic(isCityCyclic);
        mViewDistrict.setCyclic(isCityCyclic);

        // Padding, colour and size apply only to the left-wheel adapter here; the other wheels get
        // theirs in updateCities and updateAreas.
        adapter.setPadding(padding);
        adapter.setTextColor(textColor);
        adapter.setTextSize(textSize);

        // updateCities already ends by calling updateAreas, so the fraction wheel is rebuilt twice
        // here.
        updateCities();
        updateAreas();
    }

    // Builds the wheel data: direction (增加/扣减), integer part up to the limit, and two-digit fraction
    protected void initProvinceDataJson(Context context) {
        List<String> province=new ArrayList<String>();
        context.getAssets();
        // Whole parts come from truncation: shang 3.25 gives 3, so the middle wheel offers "0" to
        // "3".
        final int shangzheng = (int)shang;
        final int xiazheng = (int)xia;
        // Rounding before % 100 keeps a floating-point product just below a whole number from
        // losing a cent; 3.25 gives 325 % 100 = 25.
        final int shangxiaoshu = (int)Math.round(shang*100) % 100;
        final int xiaxiaoshu = (int)Math.round(xia*100) % 100;
        // 增加 always comes before 扣减 when both limits are positive.
        if (shang>0 && xia>0){
            province.add("增加");
            province.add("扣减");}
        else if (shang >0){
            province.add("增加");


        } else if (xia >0){
            province.add("扣减");


        }
        // The first label becomes the starting direction before any wheel is touched.
        if (!province.isEmpty()){
            mCurrentProviceName=province.get(0);
        }

        // mProvinceDatas is filled with the same labels in the same order as the local list.
        if (shang >0 && xia>0){

            mProvinceDatas=new String[2];
            mProvinceDatas[0]="增加";
            mProvinceDatas[1]="扣减";


        } else if (shang >0 ){
            mProvinceDatas=new String[1];
            mProvinceDatas[0]="增加";


        } else if (xia >0 ){
            mProvinceDatas=new String[1];
            mProvinceDatas[0]="扣减";


        }



        // Each direction gets its own integer list and one fraction array per integer, using that
        // direction's limit.
        for (int i=0;i<mProvinceDatas.length;i++){
            if (mProvinceDatas[i].equals("扣减")){
                List<String> city=new ArrayList<>();
                // xiazheng + 1 entries so the whole part of the limit itself is selectable, e.g.
                // xia 5 gives "0" to "5".
                String[] city1= new String[xiazheng+1];
                for (int j=0;j<city1.length;j++){
                    city1[j]=j+"";
                    city.add(j+"");
                    List<String> dis=new ArrayList<>();
                    // Only the top integer has a capped fraction: xia 2.40 gives "00" to "40" for
                    // "2", while "0" and "1" get all 100 values.
                    if (j==xiazheng){
                        String[] dis1= new String[xiaxiaoshu+1];
                        for (int t=0;t<dis1.length;t++){
                            // Values below 10 get a leading zero so every fraction shows two
                            // digits.
                            if (t<10){
                                dis1[t]="0"+t;
                                dis.add("0"+t);
                            }else {
                                dis1[t]=t+"";
                                dis.add(t+"");
                            }
                        }
                        // With a zero fraction the array holds one entry, so the top integer
                        // allows only "00".
                        if (xiaxiaoshu==0){
                            dis1[0]="00";
                            dis.add("00");
                        }
                        // Key is label plus integer, e.g. "扣减2", matching the lookup in
                        // updateAreas.
                        mDistrictDatasMap.put(province.get(i)+city1[j],dis1);
                    }else {
                        // Integers below the cap get the full "00" to "99" range.
                        String[] dis1= new String[100];
                        for (int t=0;t<dis1.length;t++){
                            if (t<10){
                                dis1[t]="0"+t;
                                dis.add("0"+t);
                            }else {
                                dis1[t]=t+"";
                                dis.add(t+"");
                            }
                        }
                        mDistrictDatasMap.put(province.get(i)+city1[j],dis1);
                    }

                }
                mCitisDatasMap.put(province.get(i), city1);
            }else {
                // Same construction for 增加, driven by shang instead of xia.
                List<String> city=new ArrayList<>();
                String[] city1= new String[shangzheng+1];
                for (int j=0;j<city1.length;j++){
                    city1[j]=j+"";
                    city.add(j+"");
                    List<String> dis=new ArrayList<>();
                    if (j==shangzheng){
                        String[] dis1= new String[shangxiaoshu+1];
                        for (int t=0;t<dis1.length;t++){
                            if (t<10){
                                dis1[t]="0"+t;
                                dis.add("0"+t);
                            }else {
                                dis1[t]=t+"";
                                dis.add(t+"");
                            }
                        }
                        if (shangxiaoshu==0){
                            dis1[0]="00";
                            dis.add("00");
                        }
                        mDistrictDatasMap.put(province.get(i)+city1[j],dis1);
                    }else {
                        String[] dis1= new String[100];
                        for (int t=0;t<dis1.length;t++){
                            if (t<10){
                                dis1[t]="0"+t;
                                dis.add("0"+t);
                            }else {
                                dis1[t]=t+"";
                                dis.add(t+"");
                            }
                        }
                        mDistrictDatasMap.put(province.get(i)+city1[j],dis1);
                    }

                }
                mCitisDatasMap.put(province.get(i), city1);
            }

        }
    }


    /**
     * Refreshes the fraction wheel for the current direction and the integer chosen on the middle
     * wheel.
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // Relies on mCurrentProviceName already matching the left wheel, which updateCities
        // ensures by running first.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];

        String[] areas = mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName);
        // A missing key falls back to a single empty entry so the adapter never gets null.
        if (areas == null) {
            areas = new String[]{""};
        }

        int areaCurrentItem = -1;
        // The first fraction containing defaultDistrict is preselected; "新北区" never matches a
        // two-digit string, so the builder default leads to index 0.
        if (!TextUtils.isEmpty(defaultDistrict) && areas.length > 0) {
            for (int j = 0; j < areas.length; j++) {
                if (areas[j].contains(defaultDistrict)) {
                    areaCurrentItem = j;
                    break;
                }
            }
        }

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, areas);
        adapter.setTextColor(textColor);
        adapter.setTextSize(textSize);
        mViewDistrict.setViewAdapter(adapter);

        if (-1 != areaCurrentItem) {
            mViewDistrict.setCurrentItem(areaCurrentItem);
            // On a match the stored name is defaultDistrict itself, not the matched array entry.
            mCurrentDistrictName = defaultDistrict;
        } else {
            mViewDistrict.setCurrentItem(0);

            // With no array for the key, the reported fraction is "不存在区" rather than the empty
            // wheel item.
            if (mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName) == null) {
                mCurrentDistrictName = "不存在区";
            } else {
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName)[0];
            }
        }

        adapter.setPadding(padding);
    }

    /**
     * Syncs the current direction to the left wheel, then rebuilds the integer wheel and, through
     * updateAreas, the fraction wheel.
     */
    private void updateCities() {

        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }

        int cityCurrentItem = -1;
        // Substring match picks the first hit: city("3") with entries "0" to "15" selects "3", not
        // "13".
        if (!TextUtils.isEmpty(defaultCityName) && cities.length > 0) {
            for (int j = 0; j < cities.length; j++) {
                if (cities[j].contains(defaultCityName)) {
                    cityCurrentItem = j;
                    break;
                }
            }
        }


        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, cities);
        adapter.setTextColor(textColor);
        adapter.setTextSize(textSize);
        mViewCity.setViewAdapter(adapter);

        if (-1 != cityCurrentItem) {
            mViewCity.setCurrentItem(cityCurrentItem);
        } else {
            // Without a match the integer wheel returns to "0" on every direction change or
            // show().
            mViewCity.setCurrentItem(0);
        }
        adapter.setPadding(padding);
        updateAreas();
    }



    @Override
    public void show() {
        // Skipped while visible so an open popup's selection is not reset; each new show()
        // reapplies the defaults.
        if (!isShow()) {
            setUpData();
            // Gravity.BOTTOM with zero offsets anchors the window to the screen bottom; the
            // AnimBottom style set in the constructor animates it.
            popwindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
        }

    }

    @Override
    public void hide() {
        if (isShow()) {
            popwindow.dismiss();
        }

    }

    @Override
    public boolean isShow() {
        return popwindow.isShowing();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A direction change invalidates both lower wheels; updateCities already rebuilds the
        // fractions, and updateAreas runs once more.
        if (wheel == mViewProvince) {
            updateCities();
            updateAreas();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // newValue indexes the fraction array for the current direction and integer, so this
            // relies on both mCurrent fields being up to date.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName)[newValue];
        }
    }




}
