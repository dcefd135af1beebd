/*
 * Parses region records from JSON text with org.json. jsonToList reads the array under the key
 * "list" and hands each element to jsonToEntity on a new instance. jsonToEntity copies regionId,
 * regionName, parentId, regionType and flag into that instance. Errors are printed, not thrown.
 */
package com.bradavik.recins.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReginXmlInfo {
	public String parentId;
	public String regionId;
	public String regionName;
	public String regionType;
	public int flag;
	public String type;

	public int getFlag() {
		return flag;
	}

	public String getParentId() {
		return parentId;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getRegionType() {
		return regionType;
	}

	public String getType() {
		return type;
	}

	/**
	 * Keys are read in order, and a missing or mistyped key stops the copy there. Fields set
	 * before that key keep their new values, later fields keep their old values, and type is not
	 * set here.
	 */
	public void jsonToEntity(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			setRegionId(jsonObject.getString("regionId"));
			setRegionName(jsonObject.getString("regionName"));
			setParentId(jsonObject.getString("parentId"));
			setRegionType(jsonObject.getString("regionType"));
			setFlag(jsonObject.getInt("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not read or change the instance it is called on. An element with a bad key is still
	 * added with its partial fields. If the outer text or the "list" key fails, the result is an
	 * empty list.
	 */
	public List<ReginXmlInfo> jsonToList(String json) {
		List<ReginXmlInfo> infos = new ArrayList<ReginXmlInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					ReginXmlInfo regionInfo = new ReginXmlInfo();
					regionInfo.jsonToEntity(jsonArray.getString(i));
					infos.add(regionInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setRegionType(String regionType) {
		this.regionType = regionType;
	}

	public void setType(String type) {
		this.type = type;
	}

}
