package com.teltator.zyh_admin.activity;

/**
 * 扫码打开的网页：与 WebActivity 相同的参数（title、url）
 */
public class ScanWebActivity extends WebActivity {
}
