// Stand-in for Baidu's GeoCodeResult (forward geocoding); the stand-in GeoCoder never produces one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
