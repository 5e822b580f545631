package Algorithm.IntervalCounting.utils;

import java.io.Serializable;

public class ListEntry implements Serializable {
	/**
	 * Number of rounds without modification that an entry may go before it counts as redundant.
	 */
	private final int timeout = 100;
	private HashId pId;
	private int heartbeat;
	private int lastModified; // aging information of entry

	// ------------------------------------------------------------------------------------
	//
	// Constructors
	//
	// ------------------------------------------------------------------------------------

	/**
	 * Constructor for creating an entry from a process id, its heartbeat
	 * and the round it was last modified in
	 */
	public ListEntry(HashId id, int hrtbeat, int last) {
		pId = id;
		heartbeat = hrtbeat;
		lastModified = last;
	}

	// ------------------------------------------------------------------------------------
	//
	// Getters
	//
	// ------------------------------------------------------------------------------------

	public HashId getPid() {
		return pId;
	}
	public int getHeartbeat() {
		return heartbeat;
	}
	public int getLastModified() {
		return lastModified;
	}

	// ------------------------------------------------------------------------------------
	//
	// Setters
	//
	// ------------------------------------------------------------------------------------

	public void update(int newHeartbeat, int newLastModified) {
		heartbeat = newHeartbeat;
		lastModified = newLastModified;
	}

	// ------------------------------------------------------------------------------------
	//
	// Main Methods
	//
	// ------------------------------------------------------------------------------------

	public boolean isFresherThan(ListEntry aEntry) {
		// Only a strictly higher heartbeat is fresher; equal heartbeats leave the existing entry
		// unchanged.
		if(heartbeat > aEntry.getHeartbeat()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Whenever the last modified value is stuck in value for too long we know
	 * that process is in fact a redundant process, i.e. whenever
	 * local rounds - lastModified is greater than the timeout
	 */
	public boolean isRedundant(int rounds) {
		// Strictly greater: with lastModified 100, round 200 keeps the entry and round 201 marks
		// it redundant.
		if(rounds - lastModified > timeout) {
			return true;
		}
		return false;
	}

}
