package Algorithm.HopCounting;

public class HopGossipInfo extends GossipInfo {

        private final int MAX_NUMBER_OF_HOPS = 50; //the end of the recording list
        private int[] reportTable = new int[MAX_NUMBER_OF_HOPS];
       
        HopGossipInfo (int hDist, int msgRcv, int msgSent) {
        	super(hDist, msgRcv, msgSent);
        	reportTable[0]=1;
        }
        
        
        /**
         * Estimates size of the network using average number of hops reported by peers.
         * Reports from minHopRep hops and beyond are weighted by base to the power
         * of their distance past minHopRep, since those peers report only with
         * reduced probability.
         * @param base The base of the exponent
         * @param minHopRep The minimal number of hops
         * @return estimated size
         */
		public long estimateSizeAv(int base, int minHopRep) {
			double hopsTotal = 0; //total of hops reported by clients
			double clientReportsTotal = 0; //total of reports from clients at all considered hops
			for (int i=0; i<minHopRep; i++) {
				hopsTotal += reportTable[i]*i;
				clientReportsTotal += reportTable[i];
			}
			for (int i=minHopRep; i<MAX_NUMBER_OF_HOPS; i++) {
				double clHopNumber = reportTable[i]*Math.pow(base, i-minHopRep);
				hopsTotal += clHopNumber*i;
				clientReportsTotal += clHopNumber;
			}
			//return base to the power of the average number of hops
			return Math.round(Math.pow(base, hopsTotal/clientReportsTotal));
		}
		
		
		/**
         * Estimates size of the network by extrapolating number of reports
         * received from the nodes at the minHopRep hop distance from
         * source if the same distribution is maintained for large numbers
		 * @param base The base of the exponent
		 * @param minHopRep The minumum number of hops
		 * @return estimated size
		 */		
        public long estimateSizeSample(int base, int minHopRep) {
        	int sampleSize =  (int) Math.pow(base, minHopRep);
        	//number of reports reported above minHopRep hops
        	int sum = 0;
        	// first get number of reports from hops<minHopRep
        	for (int i=0; i<minHopRep; i++)
        		sum += reportTable[i];
        	//now get extrapolated number of reports from hops>=minHopRep, assuming constistent distribution
        	for (int i=minHopRep; i<MAX_NUMBER_OF_HOPS; i++) {
        		//if this or the next hop reaches the sample size...
        		if (reportTable[i]>sampleSize || (i+1<MAX_NUMBER_OF_HOPS && reportTable[i+1]>=sampleSize))
        			//cap this hop's count at the sample size
        			reportTable[i]=sampleSize;
        		sum += (int)(reportTable[i]*Math.pow(base, i-minHopRep));
        	}
        	return sum;
        }
        
        public void addReport(int i) {
        	reportTable[i]++;
        }
        
}
