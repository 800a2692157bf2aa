/**
 * Holds one falling bomb's lane index, vertical position, per-update speed and key digit.
 */
final class LavaBomb {
	int lane;
	int y;
	int speed;
	int digit;
	public LavaBomb(LAVALAVA_S2 app, int lane, int y, int speed, int digit) {
        this.digit=digit;
        this.speed=speed;
		this.lane=lane;
		this.y=y;
	}

}
