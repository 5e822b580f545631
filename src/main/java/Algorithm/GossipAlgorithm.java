package Algorithm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public abstract class GossipAlgorithm {

	protected Server server;

	public abstract void startCounting();

	public abstract void receiveMessage(GossipMessage g) throws UnknownHostException;

	/* Serializes the gossip message at the call and sends it as one datagram
	* to the given address, from a socket of its own.
	*/
	public void sendMessage(InetSocketAddress address, GossipMessage g) {
		try (DatagramSocket socket = new DatagramSocket()) {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(byteStream);
			os.writeObject(g);
			os.close();
			byte[] data = byteStream.toByteArray();
			socket.send(new DatagramPacket(data, data.length, address));
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
