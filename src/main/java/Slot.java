/**
 * Holds one building tile's image index, row, lane, position and burnt flag.
 */
class Slot {
	int tile;
	int row,lane;
	int x, y;
	boolean filled;

}
