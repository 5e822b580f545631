/*
 * Holds the bookkeeping for one gossip: the smallest hop distance seen so far and how many copies
 * were received and sent. Callers overwrite the distance through its setter or bump the counters
 * through the increment methods, one message at a time. Fields are plain ints with no
 * synchronization.
 */
package Algorithm.HopCounting;

public class GossipInfo {

		private int hopDistance;
        private int numberOfMessagesReceived;
        private int numberOfMessagesSent;
        
        /**
         * Package-private, so only classes in this package, such as the hop-counting subclass, can
         * create instances.
         */
        GossipInfo (int hDist, int msgRcv, int msgSent) {
        	hopDistance = hDist;
        	numberOfMessagesReceived = msgRcv;
        	numberOfMessagesSent = msgSent;
        }
        
        public int getHopDistance() {
        	return hopDistance;
        }
        
        public void setHopDistance(int hDist) {
        	hopDistance = hDist;
        }
        
        public int getNumberOfMessagesReceived() {
        	return numberOfMessagesReceived;
        }
        
        public void setNumberOfMessagesReceived(int msgRcv) {
        	numberOfMessagesReceived = msgRcv;
        }
        
        public void incNumberOfMessagesReceived() {
        	numberOfMessagesReceived++;
        }
        
        public int getNumberOfMessagesSent() {
        	return numberOfMessagesSent;
        }
        
        public void setNumberOfMessagesSent(int msgSent) {
        	numberOfMessagesSent = msgSent;
        }
        
        public void incNumberOfMessagesSent() {
        	numberOfMessagesSent++;
        }
        
}
