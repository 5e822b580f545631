/*
 * Carries one gossip between nodes. The first constructor fills the hop-count fields; the second
 * fills the peer list and interval. Fields that a constructor does not set keep their defaults (0,
 * false, null). Receivers change this object in place with incHopDistance, setReport or
 * setPeerList, then forward it or send it back to the originator.
 */
package Algorithm;

import Algorithm.IntervalCounting.utils.Interval;
import Algorithm.IntervalCounting.utils.MemberList;

import java.io.Serializable;

public class GossipMessage implements Serializable {

	private GossipId gossipId;
	private int hopDistance;
	/**
	 * Stays false for messages built with the interval constructor.
	 */
	private boolean report = false;
	private MemberList peerList;
	private Interval interval;
	
	public GossipMessage(GossipId gId, int hDist, boolean rep) {
		gossipId = gId;
		hopDistance = hDist;
		report = rep;
	}
	
	public GossipMessage(GossipId gId, MemberList pList, Interval intv) {
		gossipId = gId;
		peerList = pList;
		interval = intv;
	}
	
	public GossipId getGossipId() {
		return gossipId;
	}
	
	public MemberList getPeerList() {
		return peerList;
	}
	
	public void setPeerList(MemberList l) {
		peerList = l;
	}
	
	public Interval getInterval() {
		return interval;
	}
	
	public void setInterval(Interval i) {
		interval = i;
	}
	
	public int getHopDistance() {
		return hopDistance;
	}
	
	/**
	 * The receiver calls this once per hop before recording the distance, so the first receiver
	 * sees 1.
	 */
	public void incHopDistance() {
		hopDistance++;
	}
	
	public boolean getReport() {
		return report;
	}
	
	public void setReport(boolean r) {
		report = r;
	}
}
