/*
 * Checks the interval, hash id and member list helpers on hand-built values: growing and moving an
 * interval within positions 0 to 40, inclusive limits, merging member lists by heartbeat and
 * dropping stale entries.
 */
package Algorithm.IntervalCounting.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilsTest {

	/**
	 * Builds a 40-digit id; the expected values show position p written as 40 − p zeros followed
	 * by Fs.
	 */
	static String id(int zeros, String rest) {
		return "0".repeat(zeros) + rest;
	}

	@Test
	void intervalChangeSize() {
		Interval i = new Interval(20, 19, 21);
		// Size 2 grows by 2 to 4, moving each limit out by one: low 19 to 18, high 21 to 22,
		// written with 22 and 18 zeros.
		assertEquals(4, i.changeSize(2));
		assertEquals(id(22, "F".repeat(18)), i.getLow());
		assertEquals(id(18, "F".repeat(22)), i.getHigh());
		assertEquals(-1, i.changeSize(40)); //low would go below 0
		assertEquals(4, i.getSize());

		Interval top = new Interval(35, 30, 39);
		assertEquals(-1, top.changeSize(4)); //high would go past 40, both limits stay
		assertEquals(9, top.getSize());
		assertEquals(id(10, "F".repeat(30)), top.getLow());
	}

	@Test
	void intervalChangePositionTo() {
		Interval i = new Interval(20, 10, 30);
		// Moving the centre from 20 to 25 shifts both limits by 5, keeping the width of 20; a move
		// to 35 or 5 would push a limit past 40 or below 0.
		assertEquals(25, i.changePositionTo(25));
		assertEquals(id(25, "F".repeat(15)), i.getLow());
		assertEquals(id(5, "F".repeat(35)), i.getHigh());
		assertEquals(id(15, "F".repeat(25)), i.getCentre());
		assertEquals(-1, i.changePositionTo(35));
		assertEquals(-1, i.changePositionTo(5));
		assertEquals(id(25, "F".repeat(15)), i.getLow());
	}

	@Test
	void hashIdIsWithinBothLimits() {
		Interval i = new Interval(20, 10, 30);
		assertTrue(new HashId(i.getLow()).isWithin(i));
		assertTrue(new HashId(i.getHigh()).isWithin(i));
		assertFalse(new HashId(id(31, "F".repeat(9))).isWithin(i));
		// A 1 after nine zeros lies just above the high limit's ten zeros and Fs.
		assertFalse(new HashId(id(9, "1" + "0".repeat(30))).isWithin(i));
	}

	@Test
	void memberListMergeWith() {
		HashId a = new HashId("A"), b = new HashId("B"), c = new HashId("C");
		MemberList mine = new MemberList();
		mine.add(new ListEntry(a, 1, 0));
		mine.add(new ListEntry(b, 5, 0));
		MemberList received = new MemberList();
		// A fresh HashId with the same text, so entries are matched by value, not by being the
		// same object.
		received.add(new ListEntry(new HashId("A"), 3, 7));
		received.add(new ListEntry(new HashId("B"), 2, 9));
		ListEntry unknown = new ListEntry(c, 1, 1);
		received.add(unknown);

		mine.mergeWith(received);
		assertEquals(3, mine.getSize());
		assertEquals(3, mine.getEntries()[0].getHeartbeat()); //fresher entry updated
		assertEquals(7, mine.getEntries()[0].getLastModified());
		assertEquals(5, mine.getEntries()[1].getHeartbeat()); //older entry kept
		assertEquals(0, mine.getEntries()[1].getLastModified());
		assertSame(unknown, mine.getEntries()[mine.contains(c)]); //unknown entry added
	}

	@Test
	void memberListClearRemovesRedundantEntries() {
		MemberList list = new MemberList();
		list.add(new ListEntry(new HashId("A"), 0, 0));
		list.add(new ListEntry(new HashId("B"), 0, 0));
		list.add(new ListEntry(new HashId("C"), 0, 1));
		list.add(new ListEntry(new HashId("D"), 0, 0));
		// At round 101, the entry last modified at 1 is 100 rounds old and stays; those at 0 are
		// 101 old.
		list.clear(101); //entries last modified 100 rounds ago stay, older ones go
		assertEquals(1, list.getSize());
		assertEquals(0, list.contains(new HashId("C")));
	}
}
