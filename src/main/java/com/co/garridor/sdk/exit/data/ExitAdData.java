/*
 * Holds the parsed exit ads, their selection policy and an integration flag; only the policy and
 * the list can be read back.
 */
package com.co.garridor.sdk.exit.data;

import com.co.garridor.sdk.model.AdBasicDTO;

import java.util.ArrayList;

/** The exit ads; orderBy is the selection policy (1 random, 2 first). */
public class ExitAdData {

	private int orderBy;
	/**
	 * Starts empty, so a failed parse still yields an empty list.
	 */
	private ArrayList<AdBasicDTO> adList = new ArrayList<AdBasicDTO>();
	private boolean integrationEnabled;

	public int getSelectionPolicy() { return orderBy; }
	public void setOrderBy(int orderBy) { this.orderBy = orderBy; }
	public ArrayList<AdBasicDTO> getAdList() { return adList; }
	public void setAdList(ArrayList<AdBasicDTO> adList) { this.adList = adList; }
	public void setIntegrationEnabled(boolean integrationEnabled) { this.integrationEnabled = integrationEnabled; }
}
