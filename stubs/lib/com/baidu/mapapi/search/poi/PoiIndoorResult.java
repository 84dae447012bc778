// Stand-in for the Baidu PoiIndoorResult (indoor search is not offered by the stand-in).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
