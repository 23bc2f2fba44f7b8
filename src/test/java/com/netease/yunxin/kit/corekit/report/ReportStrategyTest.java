/*
 * Checks when ReportStrategy lets an event through. A strategy must be set and enabled, the
 * event's app key must equal the constructor's key, and the flag for the event's priority must be
 * on. The kit name must also be off the blacklist and, when the whitelist is not empty, on it.
 * Each test sets a fresh strategy on one instance and checks the answer right after it.
 */
package com.netease.yunxin.kit.corekit.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class ReportStrategyTest {
  private static final List<String> NONE = Collections.emptyList();

  @Test
  public void nothingIsReportedBeforeAStrategyIsSetOrWhenDisabled() {
    ReportStrategy strategy = new ReportStrategy("key");
    assertFalse(strategy.shouldReportEvent("key", "CallKit", EventPriority.HIGH));
    // Strategy's arguments are enabled, then the low, normal and high priority flags, then the
    // blacklist and the whitelist. With enabled false, the high flag here does not let a HIGH
    // event through.
    strategy.setStrategy(new Strategy(false, true, true, true, NONE, NONE));
    assertFalse(strategy.shouldReportEvent("key", "CallKit", EventPriority.HIGH));
  }

  @Test
  public void reportNeedsSameAppKeyAndThePriorityFlag() {
    ReportStrategy strategy = new ReportStrategy("key");
    strategy.setStrategy(new Strategy(true, false, false, true, NONE, NONE));
    assertTrue(strategy.shouldReportEvent("key", "CallKit", EventPriority.HIGH));
    // The key given to the constructor must match the event's key; "other" fails even though the
    // priority flag passes.
    assertFalse(strategy.shouldReportEvent("other", "CallKit", EventPriority.HIGH));
    assertFalse(strategy.shouldReportEvent("key", "CallKit", EventPriority.NORMAL));
    assertFalse(strategy.shouldReportEvent("key", "CallKit", EventPriority.LOW));
    strategy.setStrategy(new Strategy(true, true, false, false, NONE, NONE));
    assertTrue(strategy.shouldReportEvent("key", "CallKit", EventPriority.LOW));
    // The flags are per priority, not a threshold: turning on only low lets LOW through and still
    // blocks HIGH.
    assertFalse(strategy.shouldReportEvent("key", "CallKit", EventPriority.HIGH));
  }

  @Test
  public void blacklistBlocksAndNonEmptyWhitelistLimits() {
    ReportStrategy strategy = new ReportStrategy("key");
    strategy.setStrategy(
        new Strategy(true, false, true, false, Collections.singletonList("CallKit"), NONE));
    assertFalse(strategy.shouldReportEvent("key", "CallKit", EventPriority.NORMAL));
    assertTrue(strategy.shouldReportEvent("key", "IMKit", EventPriority.NORMAL));
    strategy.setStrategy(
        new Strategy(true, false, true, false, NONE, Collections.singletonList("IMKit")));
    // A whitelist naming only IMKit rejects CallKit, which is not on it, even with the normal flag
    // on.
    assertFalse(strategy.shouldReportEvent("key", "CallKit", EventPriority.NORMAL));
    assertTrue(strategy.shouldReportEvent("key", "IMKit", EventPriority.NORMAL));
    // A server strategy that leaves both lists out blocks and limits nothing.
    strategy.setStrategy(
        new Gson().fromJson("{enabled:true,normalPriorityEnabled:true}", Strategy.class));
    assertTrue(strategy.shouldReportEvent("key", "CallKit", EventPriority.NORMAL));
  }
}
