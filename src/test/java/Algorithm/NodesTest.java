/*
 * Starts gossip nodes in this JVM, each serving on its own loopback port, and checks that counts
 * reach the expected sizes, that an interval estimate scales by the share of ids covered, that
 * malformed datagrams and a taken port are reported on standard error without stopping a node, and
 * that the client counts per input line and refuses an unknown algorithm. Each test uses ports of
 * its own, so servers left running by earlier tests do not clash, and results that arrive
 * asynchronously are polled through repeatUntil.
 */
package Algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Algorithm.HopCounting.HopCountingAlgorithm;
import Algorithm.IntervalCounting.IntervalCountingAlgorithm;
import Algorithm.IntervalCounting.utils.HashId;
import Algorithm.IntervalCounting.utils.ListEntry;
import Algorithm.IntervalCounting.utils.MemberList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/* Nodes on loopback ports of their own, in one JVM. */
class NodesTest {

	static InetSocketAddress local(int port) {
		return new InetSocketAddress("127.0.0.1", port);
	}

	/* Acts, then polls for the result; acts again when none comes, since a server
	* thread just started may not have opened its socket yet. */
	static boolean repeatUntil(Runnable act, BooleanSupplier done) throws InterruptedException {
		// At most five rounds of acting and three seconds of polling every 20 ms each, so a
		// missing result fails after about 15 seconds instead of hanging.
		for (int tries = 0; tries < 5; tries++) {
			act.run();
			for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20))
				if (done.getAsBoolean())
					return true;
		}
		return false;
	}

	/**
	 * Serializes the object the same way sendMessage does, so any serializable value can be sent,
	 * not only gossip messages; I/O errors become unchecked so lambdas can call this.
	 */
	static void send(int port, Object o) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try (ObjectOutputStream os = new ObjectOutputStream(byteStream)) {
			os.writeObject(o);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		send(port, byteStream.toByteArray());
	}

	/**
	 * Sends raw bytes as one datagram, so the server can also be handed data that is not an object
	 * stream at all.
	 */
	static void send(int port, byte[] data) {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(data, data.length, local(port)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	void hopCountReachesEveryNode() throws Exception {
		int nodes = 4, base = 39201;
		HopCountingAlgorithm[] algs = new HopCountingAlgorithm[nodes];
		// A ring of four: node i knows the next two ports, wrapping around through the modulo, so
		// a count started at node 0 must reach all four.
		for (int i = 0; i < nodes; i++)
			algs[i] = new HopCountingAlgorithm(new InetSocketAddress[] {
					local(base + (i + 1) % nodes), local(base + (i + 2) % nodes), null, null, null }, base + i);
		assertTrue(repeatUntil(algs[0]::startCounting, () -> algs[0].getSizeS() == nodes));
	}

	@Test
	void intervalCountFindsBothNodes() throws Exception {
		IntervalCountingAlgorithm a = new IntervalCountingAlgorithm(new InetSocketAddress[] { local(39212), null, null, null, null }, 39211);
		new IntervalCountingAlgorithm(new InetSocketAddress[] { local(39211), null, null, null, null }, 39212);
		assertTrue(repeatUntil(a::startCounting, () -> a.getSize() == 2));
	}

	@Test
	void intervalEstimateScalesByTheShareOfIdsCovered() throws Exception {
		IntervalCountingAlgorithm a = new IntervalCountingAlgorithm(new InetSocketAddress[5], 39251);
		MemberList peers = new MemberList();
		for (String id : new String[] { "A", "B", "C" })
			peers.add(new ListEntry(new HashId(id), 0, 0));
		a.startCounting();
		for (int seq = 1; seq <= 2; seq++) //own gossip back: the interval widens from 2 to 4, then 6 units
			a.receiveMessage(new GossipMessage(new GossipId(InetAddress.getLocalHost(), 39251, seq), new MemberList(), null));
		a.receiveMessage(new GossipMessage(new GossipId(InetAddress.getLocalHost(), 39251, 1), peers, null)); //a late copy
		// Three ids over six of the forty units scale up to 3 * 40 / 6 = 20 nodes.
		assertEquals(3 * 40 / 6, a.getSize());
	}

	@Test
	void badDatagramsAndATakenPortAreReportedAndTheNodeKeepsServing() throws Exception {
		HopCountingAlgorithm a = new HopCountingAlgorithm(new InetSocketAddress[] { local(39222), null, null, null, null }, 39221);
		new HopCountingAlgorithm(new InetSocketAddress[] { local(39221), null, null, null, null }, 39222);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldErr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			assertTrue(repeatUntil(() -> {
				// A serializable value of the wrong class, a String, and bytes with no stream
				// header, each expected to raise a different report.
				send(39221, BigInteger.ONE);
				send(39221, "not a gossip message");
				send(39221, "not a stream".getBytes());
			}, () -> err.toString().contains("REJECTED") && err.toString().contains("ClassCastException")
					&& err.toString().contains("StreamCorruptedException")));
			// Binding a second node to 39221 must fail with a BindException while node a keeps its
			// socket, as the final count of 2 shows.
			new HopCountingAlgorithm(new InetSocketAddress[5], 39221);
			assertTrue(repeatUntil(() -> {}, () -> err.toString().contains("BindException")));
		} finally {
			System.setErr(oldErr);
		}
		assertTrue(repeatUntil(a::startCounting, () -> a.getSizeS() == 2));
	}

	@Test
	void clientStartsACountFromEachLine() throws Exception {
		new HopCountingAlgorithm(new InetSocketAddress[] { local(39231), null, null, null, null }, 39232);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		PipedOutputStream lines = new PipedOutputStream();
		// Standard input becomes a pipe, so each newline written below is a line Client.main reads
		// and turns into a count.
		System.setIn(new PipedInputStream(lines));
		System.setOut(new PrintStream(out, true));
		Thread client = new Thread(() -> {
			try {
				Client.main(new String[] { "hop", "39231", "127.0.0.1:39232" });
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		try {
			client.start();
			assertTrue(repeatUntil(() -> {
				try {
					lines.write('\n');
					lines.flush();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}, () -> out.toString().contains("Network size(S): 2")));
			// Closing the pipe makes readLine return null, so main returns and the thread can be
			// joined.
			lines.close();
			client.join(5000);
		} finally {
			System.setOut(oldOut);
		}
	}

	@Test
	void clientRefusesAnUnknownAlgorithm() throws Exception {
		// Run as a separate process, since the usage branch calls System.exit and would end this
		// test JVM.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "Algorithm.Client", "flood", "39241").start();
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(1, p.exitValue());
		assertTrue(new String(p.getErrorStream().readAllBytes()).startsWith("Usage:"));
	}
}
