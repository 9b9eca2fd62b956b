/*
 * Holds two strings fixed at construction and exposes them through getters only.
 */
package app.model;

public class StringPair {

	private String first;
	private String second;
	
	public StringPair (String nameOneOfPair, String nameSecondPair) {
		first = nameOneOfPair;
		second = nameSecondPair;		
	}
	
	public String getFirst() {
		return first;
	}
	
	public String getSecond() {
		return second;
	}
	
}
