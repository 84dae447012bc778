/*
 * Reports an API path as a TCAgent event under the application context.
 */
package com.teltator.zyh_admin;

import com.tendcloud.tenddata.TCAgent;

/**
 * 接口调用统计
 */
public class StatisticsPoint {
    public static void StatisticsPoint(String apiPath) {
        TCAgent.onEvent(VApp.me, apiPath);
    }
}
