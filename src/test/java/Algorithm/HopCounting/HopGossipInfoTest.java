/*
 * Checks the two size estimates of HopGossipInfo against hand-worked numbers, with reports all
 * below the minimum hop and with reports reaching past it.
 */
package Algorithm.HopCounting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HopGossipInfoTest {

	@Test
	void estimatesFromReportsWithinMinHopRep() {
		HopGossipInfo info = new HopGossipInfo(0, 0, 0); //the starter counts itself at hop 0
		info.addReport(1);
		info.addReport(1);
		info.addReport(2);
		assertEquals(2, info.estimateSizeAv(2, 4)); //2^(4 hops / 4 reports)
		assertEquals(4, info.estimateSizeSample(2, 4));
	}

	@Test
	void estimatesWeightReportsFromMinHopRepOn() {
		HopGossipInfo info = new HopGossipInfo(0, 0, 0);
		info.addReport(1);
		info.addReport(2);
		info.addReport(3);
		// The exponent 9/5 gives 2^1.8, about 3.48, which the estimate returns as 3.
		assertEquals(3, info.estimateSizeAv(2, 2)); //2^((1 + 2 + 3*2) / (1 + 1 + 1 + 2))
		assertEquals(5, info.estimateSizeSample(2, 2)); //1 + 1 + 1 + 1*2

		HopGossipInfo capped = new HopGossipInfo(0, 0, 0);
		for (int i = 0; i < 3; i++)
			capped.addReport(1);
		// Only two of the three hop-1 reports count, plus one for the starter at hop 0.
		assertEquals(3, capped.estimateSizeSample(2, 1)); //three reports at hop 1 capped at the sample size 2
	}
}
