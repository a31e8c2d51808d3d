/*
 * Holds one message ID as a type, id and timestamp. compareTo orders by timestamp, then type, then
 * id, and returns a long whose sign gives the order.
 */
package unnamed;

/**
 * 消息ID
 */
public final class MsgId {
	long timestamp;
	int type;
	long id;
	
	public MsgId() {}
	
	public MsgId(int type, long id, long timestamp) {
		this.type = type;
		this.id = id;
		this.timestamp = timestamp;
	}

	public final long compareTo(MsgId compareMsgId) {
		long result = this.timestamp - compareMsgId.timestamp;
		if (result == 0) {
			result = (long)this.type - compareMsgId.type;
			if (result == 0) {
				result = this.id - compareMsgId.id;
			}
		}
		return result;
	}
	
	@Override
	public final String toString() {
		return "(" + type + " " + id + " " + timestamp + ")";
	}
}
