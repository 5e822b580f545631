/*
 * Reads an algorithm name, a local port and up to five HOST:PORT peers from the command line,
 * builds the hop or interval counting algorithm on them, then starts one count for each line read
 * from standard input; a malformed argument ends the process with a usage line and status 1.
 */
package Algorithm;

import Algorithm.HopCounting.HopCountingAlgorithm;
import Algorithm.IntervalCounting.IntervalCountingAlgorithm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;

public class Client {

	public static void main(String[] args) throws IOException {
		InetSocketAddress [] members = new InetSocketAddress[5];
		int serverPort;
		try {
			if (args.length < 2 || args.length > 7 || !(args[0].equals("hop") || args[0].equals("interval")))
				throw new IllegalArgumentException();
			serverPort = Integer.parseInt(args[1]);
			if (serverPort < 1 || serverPort > 65535)
				throw new IllegalArgumentException();
			//up to five known members, given as HOST:PORT
			for (int i = 2; i < args.length; i++) {
				// With no colon, lastIndexOf gives -1 and substring throws, so a peer without a
				// port also reaches the usage branch, as does a port that is not a number.
				int colon = args[i].lastIndexOf(':');
				members[i - 2] = new InetSocketAddress(args[i].substring(0, colon), Integer.parseInt(args[i].substring(colon + 1)));
			}
		} catch (RuntimeException e) {
			System.err.println("Usage: java -jar gossip.jar hop|interval PORT [HOST:PORT ...] (up to five peers)");
			System.exit(1);
			// Never reached after exit, but needed so the compiler sees serverPort as assigned on
			// the path below.
			return;
		}

		GossipAlgorithm alg;
		if (args[0].equals("hop"))
			alg = new HopCountingAlgorithm(members, serverPort);
		else
			alg = new IntervalCountingAlgorithm(members, serverPort);

		//each line read starts a count; the server thread keeps the node running after input ends
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (in.readLine() != null)
			alg.startCounting();
	}
}
