/*
 * Lazily loads province, city and district lists from the local database and caches each list
 * under its parent id. Repeated calls return the same list objects, so any selection state set on
 * their items is kept. All three getters are synchronized on the helper, so concurrent first
 * requests for one key run a single query.
 */
package com.bradavik.recins.util;

import android.content.Context;

import com.bradavik.recins.model.City;
import com.bradavik.recins.model.Country;
import com.bradavik.recins.model.Province;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省、市、区县列表，从本地地区表读出后留在内存中，同一对象上的选中标记随之保留。
 */
public class DeliverAddressHelper {
    private final RecInsDatabase database;
    private List<Province> provinces;
    /**
     * Keyed by province id; each query result is stored as returned and reused on later calls.
     */
    private final Map<String, List<City>> cities = new HashMap<String, List<City>>();
    private final Map<String, List<Country>> countries = new HashMap<String, List<Country>>();

    public DeliverAddressHelper(Context context) {
        database = RecInsDatabase.getInstance(context);
    }

    public synchronized List<Province> getProvinces() {
        if (provinces == null) {
            provinces = database.queryProvinces();
        }
        return provinces;
    }

    public synchronized List<City> getCities(String provinceId) {
        List<City> list = cities.get(provinceId);
        if (list == null) {
            list = database.queryCities(provinceId);
            cities.put(provinceId, list);
        }
        return list;
    }

    public synchronized List<Country> getCountries(String cityId) {
        List<Country> list = countries.get(cityId);
        if (list == null) {
            list = database.queryCountries(cityId);
            countries.put(cityId, list);
        }
        return list;
    }
}
