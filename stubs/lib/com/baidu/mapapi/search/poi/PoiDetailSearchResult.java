// Stand-in for the Baidu PoiDetailSearchResult (the newer SDKs' detail answer; the stand-in answers with PoiDetailResult).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
