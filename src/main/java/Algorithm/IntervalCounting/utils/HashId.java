package Algorithm.IntervalCounting.utils;

import java.io.Serializable;

/**
 * Identifiers are compared as fixed-position character strings; all methods iterate over this
 * object's length, so the other value must be at least as long.
 */
public class HashId implements Serializable {

	private String hexValue;

	// ------------------------------------------------------------------------------------
	//
	// Constructors
	//
	// ------------------------------------------------------------------------------------

	/*
	 * Constructor for Creating a HashId from a hexadecimal string
	 */
	public HashId(String hex) {
		hexValue = new String(hex);
	}

	// ------------------------------------------------------------------------------------
	//
	// Getters
	//
	// ------------------------------------------------------------------------------------

	/*
	 * Getter method for retrieving the string value of an hash id
	 */
	public String getValue() {
		return hexValue;
	}

	// ------------------------------------------------------------------------------------
	//
	// Main Methods
	//
	// ------------------------------------------------------------------------------------

	/*
	 * Method returns true if the value of the HashId passed as argument is equal
	 * (has the same chars in the same order) as the value of the calling object 
	 */
	public boolean equals(HashId aId) {
		// Overloads rather than overrides Object.equals, so only calls with a HashId argument
		// reach this. Extra trailing characters in the argument are ignored, and an empty value
		// matches anything.
		for(int i = 0; i < hexValue.length(); i++) {
			if(hexValue.charAt(i) != aId.getValue().charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Method returns true if the calling object should be ordered after
	 * the hex string received as argument, algorithm:
	 * 		- for each pair of chars from the same position from both ids
	 * 		- starting with the ones in the most significant position
	 * 			if the calling object char follows the arg one:
	 * 				object > argument
	 * 			if the calling object char precedes the arg one:
	 * 				object < argument
	 * 			if they are the same check next positions
	 * 		- if all pairs are equal, the ids are equal and should be ordered the same 
	 */
	private boolean isEqualOrGreaterThan(String aHexValue) {
		// Chars compare by UTF-16 code, so '9' < 'A' < 'a'; mixing upper- and lower-case hex
		// breaks numeric order.
		for(int i = 0; i < hexValue.length(); i++) {
			if(hexValue.charAt(i) > aHexValue.charAt(i)) {
				return true;  
			}
			if(hexValue.charAt(i) < aHexValue.charAt(i)) {
				return false;  
			}
		} // if they are equal check the following pairs
		return true;
	}

	/*
	 * Method returns true if the calling object should be ordered before
	 * the hex string received as argument, algorithm:
	 * 		- for each pair of chars from the same position from both ids
	 * 		- starting with the ones in the most significant position
	 * 			if the calling object char precedes the arg one:
	 * 				object < argument
	 * 			if the calling object char follows the arg one:
	 * 				object > argument
	 * 			if they are the same check next positions
	 * 		- if all pairs are equal, the ids are equal and should be ordered the same 
	 * The only difference between this and the previous method is that
	 * when a pair of chars are different the result is the opposite one
	 */
	private boolean isEqualOrLessThan(String aHexValue) {
		for(int i = 0; i < hexValue.length(); i++) {
			if(hexValue.charAt(i) < aHexValue.charAt(i)) {
				return true;
			}
			if(hexValue.charAt(i) > aHexValue.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Method returns true if the calling object belongs on the interval that is passed as argument
	 * i.e., if it is ordered after the low limit of the interval and before the high limit of the interval  
	 */
	public boolean isWithin(Interval aInterval) {
		// Both limits are inclusive: an id equal to low or high is within.
		if(isEqualOrGreaterThan(aInterval.getLow()) && isEqualOrLessThan(aInterval.getHigh())) {
			return true;
		}
		return false;
	}

}
