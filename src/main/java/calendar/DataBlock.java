package calendar;

public final class DataBlock {
	int offset;
	int length;
	int flags;
	byte[] bytes;
	public DataBlock( int aOffset, int aLength, int aFlags, byte[] aBytes ) {
		offset = aOffset;
		length = aLength;
		flags = aFlags;
		bytes = aBytes;
	}
}
