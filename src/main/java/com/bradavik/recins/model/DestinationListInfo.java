/*
 * Groups DestinationInfo records into three separate lists, listpro, listcity and listcounty, each
 * null until its setter runs. The class only stores the lists; it does not filter or link them.
 */
package com.bradavik.recins.model;

import java.util.List;

public class DestinationListInfo {
	private List<DestinationInfo> listcity;
	private List<DestinationInfo> listcounty;
	private List<DestinationInfo> listpro;

	public List<DestinationInfo> getListcity() {
		return listcity;
	}

	public List<DestinationInfo> getListcounty() {
		return listcounty;
	}

	public List<DestinationInfo> getListpro() {
		return listpro;
	}

	public void setListcity(List<DestinationInfo> listcity) {
		this.listcity = listcity;
	}

	public void setListcounty(List<DestinationInfo> listcounty) {
		this.listcounty = listcounty;
	}

	public void setListpro(List<DestinationInfo> listpro) {
		this.listpro = listpro;
	}
}
