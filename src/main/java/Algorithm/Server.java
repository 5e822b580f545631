/*
 * Runs a background thread that listens on a UDP port, turns each datagram into a GossipMessage
 * and passes it to the algorithm given to the constructor. The constructor only records the port
 * and the algorithm, and run opens the socket. A datagram that cannot be read as a message is
 * logged and the loop goes on. A failure to open the socket or to receive ends the thread and
 * closes the socket.
 */
package Algorithm;

import Algorithm.HopCounting.HopCountingAlgorithm;
import Algorithm.IntervalCounting.IntervalCountingAlgorithm;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Server extends Thread {

	/**
	 * Allows classes under the Algorithm packages, the socket address classes, java.lang and
	 * java.util types. The trailing !* rejects every other class, so readObject throws an
	 * IOException that is caught below.
	 */
	private static final ObjectInputFilter MESSAGE_FILTER = ObjectInputFilter.Config.createFilter(
			"Algorithm.**;java.net.SocketAddress;java.net.InetSocketAddress;java.net.InetAddress;java.net.Inet4Address;"
			+ "java.net.Inet6Address;java.lang.*;java.util.**;!*");

	public int serverPort;
	public DatagramSocket datagramSocket;
	public GossipAlgorithm alg;

	public Server(int port, Object o) {
		serverPort = port;
		// When o is neither algorithm type, alg stays null.
		if (o instanceof HopCountingAlgorithm)
			alg = (HopCountingAlgorithm)o;
		else if (o instanceof IntervalCountingAlgorithm)
				 alg = (IntervalCountingAlgorithm)o;
		System.out.println("Server thread created\n");
	}

	public void run() {

		try {
			System.out.println("Server IP: " + InetAddress.getLocalHost());
			System.out.println("Server port: " + serverPort + "\n");

			// 65536 bytes is enough for the largest UDP payload, so a full message is not cut
			// short.
			byte buffer[] = new byte[65536];
			DatagramPacket incoming = new DatagramPacket(buffer, buffer.length);
			datagramSocket = new DatagramSocket(serverPort);

			while(true) {
				/************ RECEIVE GOSSIP MESSAGE *********************/

				datagramSocket.receive(incoming);
				// getData returns the same array each time, so leftover bytes from longer packets
				// stay in it. The stream reads only the first object, so those bytes are not read.
				buffer = incoming.getData();

				ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);

                try {
                	ObjectInputStream is = new ObjectInputStream(new BufferedInputStream(byteStream));
                	is.setObjectInputFilter(MESSAGE_FILTER);
                	Object o = is.readObject();
                    is.close();
                    // A non-message object raises ClassCastException. An UnknownHostException from
                    // receiveMessage is an IOException, so it is caught here too and the loop
                    // keeps running.
                    alg.receiveMessage((GossipMessage)o);
                } catch (ClassNotFoundException e) {
                    System.err.println(e);
                } catch (ClassCastException e) {
                	System.err.println(e);
                } catch (IOException e) {
                	System.err.println(e);
                }
			}
		}
		catch(IOException e) {
			System.err.println(e);
			return;
		}
		finally {
			if (datagramSocket != null)
				datagramSocket.close();
		}
	}
}
