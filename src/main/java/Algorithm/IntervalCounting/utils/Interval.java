package Algorithm.IntervalCounting.utils;

import java.io.Serializable;

/**
 * Limits are 40-character strings of '0's followed by trailing 'F's. A range is then an integer
 * count of units between 0 and 40.
 */
public class Interval implements Serializable {

	private String centre;
	private String low;
	private String high;

	// ------------------------------------------------------------------------------------
	//
	// Constructors
	//
	// ------------------------------------------------------------------------------------

	public Interval(String c, String l, String h) {
		centre = new String(c);
		low = new String(l);
		high = new String(h);
	}

	public Interval(int c, int l, int h) {
		centre = new String(unitNumToString(c));
		low = new String(unitNumToString(l));
		high = new String(unitNumToString(h));
	}

	// ------------------------------------------------------------------------------------
	//
	// Converters
	//
	// ------------------------------------------------------------------------------------

	/*
	 * Number of units in an ID:
	 * 		- characters are checked starting from the least significant position
	 * 		- the number of characters before the first '0' is the number of units
	 * 		- for example 000...00FF is 2 units
	 * 	An ID without any '0' holds all 40 units
	 */
	private int stringToUnitNum(String aIntervalArg) {
		// Only trailing non-'0' characters count, so "00F0" gives 0 units. A string of any length
		// without a '0' gives 40.
		for(int i = (aIntervalArg.length()-1); i >= 0; i--) {
			if(aIntervalArg.charAt(i) == '0') {
				return ((aIntervalArg.length()-1) - i); // characters after this '0' are the units
			}
		} // if there is no '0' every position is a unit
		return 40;
	}

	/*
	 * The conversion is done as follows:
	 * 		- units are added from least to most significant positions
	 * 		- therefore for x units the x least significant positions
	 * 		  will be 'F' and the remaining 40-x most significant positions will be '0'
	 * 	In the end it is a chain of Fs and zeros
	 */
	private String unitNumToString(int units) {
		// Units above 40 index below 0 and throw. Zero or negative units give all '0's, e.g. 3
		// units gives 37 '0's then "FFF".
		char[] hv = new char[40];
		int i;
		for(i = 0; i < units; i++) {
			hv[(39-i)] = 'F';
		}
		for(int j = i; j < 40; j++) {
			hv[(39-j)] = '0';
		}
		return new String(hv);
	}

	// ------------------------------------------------------------------------------------
	//
	// Getters
	//
	// ------------------------------------------------------------------------------------

	/*
	 * Returns the ID in the centre of the interval's range
	 */
	public String getCentre() {
		return centre;
	}

	/*
	 * Returns the ID that represents the low limit of the interval's range
	 */
	public String getLow() {
		return low;
	}

	/*
	 * Returns the ID that represents the high limit of the interval's range
	 */
	public String getHigh() {
		return high;
	}

	/*
	 * Returns the size of the ID range which is obtained through subtracting the
	 * number of units in the low ID from the number of units in the high ID
	 */
	public int getSize() {
		// For example, low 10 units and high 30 units give size 20. A negative result means low
		// lies above high.
		return (stringToUnitNum(high) - stringToUnitNum(low));
	}

	// ------------------------------------------------------------------------------------
	//
	// Setters
	//
	// ------------------------------------------------------------------------------------

	/*
	 * Given an integer argument (considered to be the number of units to add to 0), it
	 * converts it into the respective ID
	 */
	public void setCentre(int units) {
		centre = new String(unitNumToString(units));
	}

	public void setLow(int units) {
		low = new String(unitNumToString(units));
	}

	public void setHigh(int units) {
		high = new String(unitNumToString(units));
	}

	// ------------------------------------------------------------------------------------
	//
	// Main Methods
	//
	// ------------------------------------------------------------------------------------

	/*
	 * Method is used to change the size of the interval by removing (if the integer
	 * is negative) or adding (if the integer is positive) the respective number of units
	 */
	public int changeSize(int step) {
		// Integer division truncates toward zero: step 5 grows the size by 4, step 1 changes
		// nothing, step -3 shrinks it by 2. Centre is left unchanged.
		int offset = step/2;

		int newLow = (stringToUnitNum(low) - offset); // low and high limits of the range
		if(newLow >= 0) {
			int newHigh = (stringToUnitNum(high) + offset);
			if(newHigh <= 40) {
				setLow(newLow);
				setHigh(newHigh);
				return getSize(); // if it worked the success is highlighted by getting the size of the new range
			}
			return -1; // if it doesn't work is highlighted by getting a negative value for the size of the new range
		}
		return -1;
	}

	/*
	 * Method is used to move the centre of the interval to the given number of units
	 * from zero, keeping the size of the range; returns -1 if the range would go out of bounds
	 */
	public int changePositionTo(int position) {
		// An odd size loses a unit: size 21 gives offset 10 and a new size of 20. For example,
		// size 20 at position 25 gives low 15 and high 35.
		int offset = getSize() / 2;
		if(position - offset >= 0 && position + offset <= 40) {
			setCentre(position);
			setLow(position - offset);
			setHigh(position + offset);
			return position;
		} else {
			return -1;
		}
	}

}
