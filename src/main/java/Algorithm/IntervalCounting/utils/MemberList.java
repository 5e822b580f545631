package Algorithm.IntervalCounting.utils;

import java.io.Serializable;

public class MemberList implements Serializable {
	public final int maxmemory = 100;
	public final int minmemory = 5;
	public ListEntry[] entries;
	private int size;

	// ------------------------------------------------------------------------------------
	//
	// Constructors
	//
	// ------------------------------------------------------------------------------------

	public MemberList() {
		// Fixed capacity of 500 with no growth; adding the 501st entry throws.
		entries = new ListEntry[500];
		size = 0;
	}

	// ------------------------------------------------------------------------------------
	//
	// Getters / Setters
	//
	// ------------------------------------------------------------------------------------

	public ListEntry[] getEntries() {
		return entries;
	}

	public int getSize() {
		return size;
	}

	// ------------------------------------------------------------------------------------
	//
	// Main Methods
	//
	// ------------------------------------------------------------------------------------

	public int contains(HashId aId) {
		for(int i = 0; i < size; i++) {
			// Uses the HashId.equals(HashId) overload, so ids match by characters, not by
			// reference.
			if(entries[i].getPid().equals(aId)) {
				return i;
			}
		}
		return -1;
	}

	public void add(ListEntry aEntry) {
		entries[size] = aEntry;
		size++;
	}

	public void delete(int index) {
		// Shifts every slot up to the array end, not just up to size. Slots at or past size are
		// overwritten by add before they are read.
		for(int i = index; i < (entries.length - 1); i++) {
			entries[i] = entries[i+1];
		}
		size--;
	}

	/**
	 * Method for updating the membership list with another membership list
	 * received as argument
	 * 
	 * unknown entries are added, known entries are updated with the heartbeat
	 * and lastModified of the received entry when it is fresher
	 */
	public void mergeWith(MemberList aList) {
		for(int i = 0; i < aList.getSize(); i++) {
			ListEntry current = aList.entries[i];
			int pos = contains(current.getPid());
			if(pos == -1) {
				// Stores the received entry object itself, so this list and aList share it
				// afterwards.
				add(current);
			} else if(current.isFresherThan(entries[pos])) {
				entries[pos].update(current.getHeartbeat(), current.getLastModified());
			}
		}
	}

	/**
	 * Removes every entry that is redundant at the given round
	 */
	public void clear(int rounds) {
		for(int i = 0; i < size; i++) {
			if(entries[i].isRedundant(rounds)) {
				delete(i);
				// Step back so the entry shifted into slot i is examined next.
				i--; // the next entry has moved into this position
			}
		}
	}

}
