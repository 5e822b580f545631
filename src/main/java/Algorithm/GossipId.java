/*
 * Identifies one gossip round by the originating node's socket address plus a sequence number.
 * Equals and hashCode both use exactly those two parts, so ids rebuilt from the same host, port
 * and number match as map keys. It is Serializable so it can travel inside each GossipMessage.
 */
package Algorithm;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class GossipId implements Serializable {

	private InetSocketAddress address;
	private int seqNumber;
	
	public GossipId(InetAddress ip, int p, int sqNum) {
		address = new InetSocketAddress(ip, p);
		seqNumber = sqNum;
	}
	
	/**
	 * InetSocketAddress(String, int) tries to resolve the host name; if that fails, getIP returns
	 * null.
	 */
	public GossipId(String ip, int p, int sqNum) {
		address = new InetSocketAddress(ip, p);
		seqNumber = sqNum;
	}
	
	public InetSocketAddress getAddress() {
		return address;
	}
	
	public InetAddress getIP() {
		return address.getAddress();
	}
	
	public int getPort() {
		return address.getPort();
	}
	
	public int getSeqNumber() {
		return seqNumber;
	}
	
	public int hashCode() {
		// XOR of the two parts that equals compares keeps equal ids on equal hash codes.
		return address.hashCode() ^ seqNumber;	
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof GossipId))
			return false;
		GossipId other = (GossipId)o;
		return ((this.address.equals(other.address)) && (this.seqNumber == other.seqNumber));
	}
}
