package Algorithm.IntervalCounting.utils;

import Algorithm.GossipId;

/**
 * Fields are public, and update replaces all three together, keeping them from one message.
 */
public class ReportEntry {
	public GossipId gossipId; 	// the id of the last gossip message received in this round
	public int listSize; 		// the size of the source's membership list
	public int intervalSize; 	// the size of the source's interval estimation

	public ReportEntry(GossipId gId, int lSize, int iSize) {
		gossipId = gId;
		listSize = lSize;
		intervalSize = iSize;
	}

	public void update(GossipId gId, int lSize, int iSize) {
		gossipId = gId;
		listSize = lSize;
		intervalSize = iSize;
	}

}
