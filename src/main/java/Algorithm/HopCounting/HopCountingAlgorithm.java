package Algorithm.HopCounting;

import Algorithm.GossipAlgorithm;
import Algorithm.GossipId;
import Algorithm.GossipMessage;
import Algorithm.Server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HopCountingAlgorithm extends GossipAlgorithm {

    public final int MIN_HOP_REPORT = 4;
    private int serverPort;

    private long size = 0, sizeS = 0;
    private InetSocketAddress [] members = new InetSocketAddress[5];
	private Map<String, HopGossipInfo> hashMap;
	private int gossipSeqNumber;
	
	public HopCountingAlgorithm(InetSocketAddress[] members) {
		this(members, 32000);
	}

	public HopCountingAlgorithm(InetSocketAddress[] members, int serverPort) {
		hashMap = new ConcurrentHashMap<>(100, 0.75F);
		this.members = members;
		this.serverPort = serverPort;
		server = new Server(serverPort, this);
		server.start();
	}
	
	public String getKey(GossipId g) {
		return new String(g.getIP().toString() + g.getPort() + g.getSeqNumber());
	}
	
	/* Sends the gossip message to the first two known members to start
	* counting. Creates gossip information entry and puts it in the hashmap.
	*/
	public void startCounting() {
		gossipSeqNumber ++;
		System.out.println("\nStarting gossip with sequence number: " + gossipSeqNumber + "\n");

		try {
			//create GossipId
			GossipId gossipId = new GossipId(InetAddress.getLocalHost().getHostAddress(), serverPort, gossipSeqNumber);
			GossipMessage gossipMessage = new GossipMessage(gossipId, 0, false);

			//save gossip info
			HopGossipInfo gInfo = new HopGossipInfo(0, 0, 0);
			//put entry in hashmap before any reply can come back
			hashMap.put(getKey(gossipId), gInfo);

			//send gossipMessage to the first two known members
			int i = 0, k = 0;
			while (i < 2 && k < 5) {
				if (members[k] != null) {
					sendMessage(members[k], gossipMessage);
					gInfo.incNumberOfMessagesSent();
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
		String key = getKey(gId);

		if (hashMap.containsKey(key)) { //gossip message already received

			if (gId.getIP().equals(InetAddress.getLocalHost()) && gId.getPort() == serverPort) {//this client owns gossip message
				HopGossipInfo gInfo = hashMap.get(key);

				if (g.getReport()) { //this is report from client;
					gInfo.addReport(g.getHopDistance());
					size = gInfo.estimateSizeAv(2, MIN_HOP_REPORT);
					sizeS = gInfo.estimateSizeSample(2, MIN_HOP_REPORT);
					System.out.println("Gossip sequence number: " + gId.getSeqNumber());
					System.out.println("Network size: " + size);
					System.out.println("Network size(S): " + sizeS + "\n");

				} else { //gossip message was bounced back by one of its subscribers
					gInfo.incNumberOfMessagesReceived();
					hashMap.put(key, gInfo);
				}

			} else {  //gossip message comes from another client

				g.incHopDistance(); //increment hop count

				HopGossipInfo gInfo = hashMap.get(key);
				gInfo.incNumberOfMessagesReceived();
				//store hop distance if smaller
				gInfo.setHopDistance(Math.min(gInfo.getHopDistance(), g.getHopDistance()));
				hashMap.put(key, gInfo);
			}

		} else {  //if gossip message has not been seen

			//increment hop count
			g.incHopDistance();
			//store hop distance
			int hDist = g.getHopDistance();
			//save gossip info
			HopGossipInfo gInfo = new HopGossipInfo(hDist, 1, 0);
			hashMap.put(key, gInfo);

			//send gossipMessage to the first two known members
			int i = 0, k = 0;
			while (i < 2 && k < 5) {
				if (members[k] != null) {
					sendMessage(members[k], g);
					gInfo.incNumberOfMessagesSent();
					++i;
				}
				k++;
			}
			
			//always report within MIN_HOP_REPORT hops, beyond that with probability 2^(MIN_HOP_REPORT - hDist)
			if ((hDist <= MIN_HOP_REPORT) || ((hDist > MIN_HOP_REPORT) && Math.random() < Math.pow(2, MIN_HOP_REPORT - hDist))) {
				g.setReport(true);
				sendMessage(g.getGossipId().getAddress(), g);
			}
		}
	}
	
	public long getSize() {
		return size;
	}
	
	public long getSizeS() {
		return sizeS;
	}
	
}
