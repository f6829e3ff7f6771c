// Stand-in support for the Baidu location and geocoding stand-ins: the small gazetteer of
// stubs/data/gazetteer.txt (loaded from the class path), searched for the place nearest a point.
package com.baidu.stub;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

public class Gazetteer {
	public static class Place {
		public LatLng location;
		public String province, city, district, address;
		public List<PoiInfo> pois = new ArrayList<PoiInfo>();
	}

	private static List<Place> sPlaces;

	public static synchronized List<Place> places() {
		if (sPlaces == null) {
			List<Place> places = new ArrayList<Place>();
			try {
				InputStream in = Gazetteer.class.getResourceAsStream("/gazetteer.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t");
					Place p = new Place();
					p.location = new LatLng(Double.parseDouble(f[0]), Double.parseDouble(f[1]));
					p.province = f[2];
					p.city = f[3];
					p.district = f[4];
					p.address = f[5];
					if (f.length > 6) {
						for (String s : f[6].split(";")) {
							String[] poi = s.split("\\|");
							String[] ll = poi[2].split(",");
							PoiInfo info = new PoiInfo();
							info.uid = p.city + "-" + poi[0];
							info.name = poi[0];
							info.address = poi[1];
							info.city = p.city;
							info.location = new LatLng(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
							p.pois.add(info);
						}
					}
					places.add(p);
				}
				reader.close();
			} catch (Exception e) {
				android.util.Log.e("Gazetteer", "gazetteer.txt not readable", e);
			}
			sPlaces = places;
		}
		return sPlaces;
	}

	/** The place nearest the point, or null when the gazetteer is empty. */
	public static Place nearest(LatLng point) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : places()) {
			double d = DistanceUtil.getDistance(point, p.location);
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		return best;
	}
}
