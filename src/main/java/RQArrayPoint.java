/**
 * Holds two package-visible ints, index and rnumber, set by the constructor.
 */
public class RQArrayPoint {
	int index = 0;
	int rnumber = 0;
	
	public RQArrayPoint(int in, int rn) {
		index = in;
		rnumber = rn;
	}
}
