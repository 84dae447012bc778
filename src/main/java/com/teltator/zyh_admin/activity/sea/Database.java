package com.teltator.zyh_admin.activity.sea;

import com.teltator.zyh_admin.bean.History;

import java.util.List;

/**
 * @Action 数据库访问接口类
 * 
 */

public interface Database {

	/**
	 * 添加历史纪录
	 * */
	public void addSearchHistory(String name,int type);

	/**
	 * 获取历史纪录
	 * */
	public List<History> getAllHistory(String filter,int type);

	/**
	 * 清空历史纪录
	 * */
	public void deleteAllHistory(int type);

}
