package Algorithm.IntervalCounting;

import Algorithm.GossipAlgorithm;
import Algorithm.GossipId;
import Algorithm.GossipMessage;
import Algorithm.IntervalCounting.utils.HashId;
import Algorithm.IntervalCounting.utils.Interval;
import Algorithm.IntervalCounting.utils.ListEntry;
import Algorithm.IntervalCounting.utils.MemberList;
import Algorithm.IntervalCounting.utils.ReportEntry;
import Algorithm.Server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IntervalCountingAlgorithm extends GossipAlgorithm {

	private int serverPort;
	private InetSocketAddress [] members = new InetSocketAddress[5];
	private HashId pId;
	private MemberList peerList;
	private Interval interval;
	private ReportEntry report;
	private int sizeEstimate = 0;
	private int maxEstimate = 0;
	private int heartbeat = 0;
	private int round;
	private int receives;
	private int gossipSeqNumber;
	private int maxSeqNumber = 0;

	public IntervalCountingAlgorithm(InetSocketAddress[] members) {
		this(members, 32000);
	}

	public IntervalCountingAlgorithm(InetSocketAddress[] members, int serverPort) {
		this.members = members;
		this.serverPort = serverPort;
		server = new Server(serverPort, this);
		server.start();

		try {
			//generate hashID
			pId = new HashId(shaHash(InetAddress.getLocalHost(), serverPort));
		} catch (UnknownHostException e) {
		}

		peerList = new MemberList();
		//set the initial interval
		interval = new Interval(20 , 19, 21);
		round = 0;
	}
	
	public String shaHash(InetAddress ip, int port) {
		String s = new StringBuffer().append(ip).append(port).toString();
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			System.out.println("No such algorithm");
		}
		byte[] byteArray = s.getBytes();
		byte[] hashArray = md.digest(byteArray); //hashing
		int val, sym1, sym2;
		String hexHash = "";
		for (int i=0; i<hashArray.length; i++) {
			val = hashArray[i];
			if (val < 0)
				val += 256;
			sym1 = val%16;
			sym2 = val/16;
			if (sym2<10)
				hexHash += (char)('0' + sym2);
			else
				hexHash += (char)('A' + (sym2 - 10));
			if (sym1<10)
				hexHash += (char)('0' + sym1);
			else
				hexHash += (char)('A' + (sym1 - 10));
		}
		hexHash = hexHash.substring(0, 40);
		return hexHash;
	}

	public void startCounting() {
		gossipSeqNumber++;
		receives = 0;
		System.out.println("\nStarting gossip with sequence number: " + gossipSeqNumber + "\n");

		try {
			//create GossipId
			GossipId gossipId = new GossipId(InetAddress.getLocalHost(), serverPort, gossipSeqNumber);
			GossipMessage gossipMessage = new GossipMessage(gossipId, peerList, interval);

			//check to see if self - add self to list
			if (pId.isWithin(interval) && peerList.contains(pId) == -1) {
				peerList.add(new ListEntry(pId, heartbeat, round));
			}

			//record the report entry for this gossip
			report = new ReportEntry(gossipId, peerList.getSize(), interval.getSize());

			//send gossipMessage to the first two known members
			int i = 0, k = 0;
			while (i < 2 && k < 5) {
				if (members[k] != null) {
					sendMessage(members[k], gossipMessage);
					++i;
				}
				k++;
			}

		} catch (UnknownHostException e) {
			System.err.println(e);
		}
	}

	public void receiveMessage(GossipMessage g) throws UnknownHostException {

		GossipId gId = g.getGossipId();

		//as long as it is not my own message, get the interval
		peerList.mergeWith(g.getPeerList());
		if (!gId.getIP().equals(InetAddress.getLocalHost()) || gId.getPort() != serverPort) 
			interval = g.getInterval();
		//check to see if in the new interval
		//add me to the list if not already there
		if (pId.isWithin(interval) && peerList.contains(pId) == -1) {
			peerList.add(new ListEntry(pId, heartbeat + 1, round));
		}
		g.setPeerList(peerList);		
					
		if (gId.getIP().equals(InetAddress.getLocalHost()) && gId.getPort() == serverPort) {//this client owns gossip message
			if (maxSeqNumber <= gId.getSeqNumber())
				maxSeqNumber = gId.getSeqNumber();
			round++;
			sizeEstimate = peerList.getSize() * 40 / interval.getSize();
			//with fewer than 100 known peers, widen the interval by two units and restart counting,
			//as long as the interval is below 40 and this is the latest gossip
			if ((peerList.getSize() < peerList.maxmemory) && interval.getSize() < 40 && gId.getSeqNumber() == gossipSeqNumber) { 
				interval.changeSize(2);
				startCounting();
			} else {
				//if this is the latest gossip, report the value
				if (maxSeqNumber <= gId.getSeqNumber())
					reportResults(0, gId);

				if (gossipSeqNumber == maxSeqNumber && sizeEstimate >= maxEstimate) {
					reportResults(1, gId);
					maxEstimate = sizeEstimate;
				}
			}
		} else {  //gossip message comes from another client
			if (maxSeqNumber < gId.getSeqNumber()) {
				report = new ReportEntry(gId, g.getPeerList().getSize(), g.getInterval().getSize());
				maxSeqNumber = gId.getSeqNumber();
				receives = 0;
			}
			
			//forward on the first receive, or when the message differs from the stored report and is not older than the latest gossip
			if ((receives <= 0 || !report.gossipId.getIP().equals(gId.getIP()) ||
								 report.gossipId.getPort() != gId.getPort() ||
								 report.gossipId.getSeqNumber() != gId.getSeqNumber() ||
								 report.listSize != g.getPeerList().getSize() ||
								 report.intervalSize != g.getInterval().getSize()) &&
								 (receives <= 0 || maxSeqNumber <= gId.getSeqNumber())) {
								 
				receives++;
				
				if (receives > 1) {
					//update entry with a new list size
					report.update(gId, g.getPeerList().getSize(), g.getInterval().getSize());
				}
				
				int i = 0, k = 0;
				while (i < 2 && k < 5) {
					if (members[k] != null) {
						sendMessage(members[k], g);
						++i;
					}
					k++;
				}
			}
		}
	}

	public void reportResults(int mode, GossipId gId) {
		if (mode == 0) {
			//do nothing 
		}
		else if (mode == 1) {
			//noisy report of network size
			System.out.println("Network size estimation report\n" +
							   "Gossip sequence number: " + gId.getSeqNumber() + "\n" +
							   "Network size estimate: " + sizeEstimate + "\n");
		}
	}

	public long getSize() {
		return sizeEstimate;
	}

}
